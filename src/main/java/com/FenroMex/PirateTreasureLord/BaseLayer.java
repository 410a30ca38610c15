/*
 * Layer that scales each plain sprite added to it by the global X and Y factors before attaching
 * it.
 */
package com.FenroMex.PirateTreasureLord;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class BaseLayer extends CCLayer {

	@Override
    public CCNode addChild( CCNode node )
    {
        return addChild( node, 0);
    }
    
	@Override
    public CCNode addChild( CCNode node, int z  )
    {
    	// An exact class match, so sprite subclasses such as BonusCoin are attached unscaled.
    	if (node.getClass() == CCSprite.class){
    		node.setScaleX(Global.scaleX);
    		node.setScaleY(Global.scaleY);
    	}
		return super.addChild(node, z);
    }

}
