// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/** Starts centred on the screen; CCDirector activates its items on touches. */
public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		CGSize win = CCDirector.sharedDirector().winSize();
		menu.setPosition(win.width / 2, win.height / 2);
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	/** The topmost visible item whose box holds the point, or null. */
	public CCMenuItem itemAt(CGPoint p) {
		for (int i = children.size() - 1; i >= 0; i--) {
			CCNode child = children.get(i);
			if (child.getVisible() && child instanceof CCMenuItem && ((CCMenuItem) child).contains(p))
				return (CCMenuItem) child;
		}
		return null;
	}
}
