package com.FenroMex.PirateTreasureLord;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

/**
 * Sprite that falls along an arc once initWithVel starts a 30-per-second update, removing itself
 * after it drops below y 0.
 */
public class BonusCoin extends CCSprite {
	CGPoint m_ptVel;
	int m_nDirectionSymbol;
	
	public void initWithVel(CGPoint ptVel){
		m_ptVel = ptVel;
		if (m_ptVel.x < 0)
			m_nDirectionSymbol = -1;
		else if (m_ptVel.x == 0)
			m_nDirectionSymbol = 0;
		else
			m_nDirectionSymbol = 1;
		
		schedule("onTime", 1.0f / 30);
	}
	
	public void onTime(float dt){
		// Each tick widens horizontal speed by iDevPixelX(0.3) in the sign of the starting x
		// velocity, so zero stays zero, and lowers vertical speed by iDevPixelY(2.8).
		m_ptVel = CGPoint.ccp(m_ptVel.x + m_nDirectionSymbol * Global.iDevPixelX(0.3f), m_ptVel.y - Global.iDevPixelY(2.8f));
		
		setPosition(CGPoint.ccpAdd(getPosition(), m_ptVel));
		
		if (getPosition().y < 0){
			unschedule("onTime");
			removeFromParentAndCleanup(true);
		}
	}
	
	@Override
	public void onExit() {
		super.onExit();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
