/*
 * Shows the pay table image as a full-screen overlay with a single back button. Pressing it plays
 * a click and removes the layer from its parent, and on exit the layer drops its children and
 * frees textures nothing else uses.
 */
package com.FenroMex.PirateTreasureLord;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class PayTableLayer extends BaseLayer {
	public void onEnter() {
		super.onEnter();
		CCSprite sprBg = CCSprite.sprite("imgPayTable.jpg");
		addChild(sprBg);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);

		CCMenuItemImage backImg = CCMenuItemImage.item("btnBack.png",
				"btnBack.png", this, "onBack");
		backImg.setScaleX(Global.scaleX);
		backImg.setScaleY(Global.scaleY);
		backImg.setPosition(CGPoint.ccp(Global.iDevPixelX(50),
				Global.iDevPixelY(450)));

		CCMenu menu = CCMenu.menu(backImg);
		addChild(menu);
		menu.setPosition(CGPoint.zero());
	}

	public void onBack(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		// Passing cleanup true also stops this layer's actions and schedules as it leaves its
		// parent, and leaving the running tree triggers onExit.
		removeFromParentAndCleanup(true);
	}

	public void onExit() {
		super.onExit();
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
