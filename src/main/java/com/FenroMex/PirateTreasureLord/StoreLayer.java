/*
 * Builds the store screen: a background, a back button and five purchase buttons for three coin
 * packs and two item packs. Each purchase handler plays a click and hands one product constant
 * from Global to the shared billing manager. Any purchase result is handled outside this layer.
 * Back fades to a new scene holding a title layer. On exit the layer removes its children and
 * frees unused textures before running the base class exit.
 */
package com.FenroMex.PirateTreasureLord;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class StoreLayer extends BaseLayer {
	public void onEnter() {
		super.onEnter();
		CCSprite sprMask = CCSprite.sprite("store_bg.png");
		addChild(sprMask);
		sprMask.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f));

		CCMenuItemImage backImg = CCMenuItemImage.item("btnBack.png",
				"btnBack.png", this, "onBack");
		backImg.setScaleX(Global.scaleX);
		backImg.setScaleY(Global.scaleY);
		backImg.setPosition(CGPoint.ccp(Global.iDevPixelX(35),
				Global.iDevPixelY(450)));

		CCMenuItemImage coinImg1 = CCMenuItemImage.item("btnBuyCoin1.png",
				"btnBuyCoin1.png", this, "onBuyCoin1");
		coinImg1.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(410));
		coinImg1.setScaleX(Global.scaleX);
		coinImg1.setScaleY(Global.scaleY);

		CCMenuItemImage coinImg2 = CCMenuItemImage.item("btnBuyCoin2.png",
				"btnBuyCoin2.png", this, "onBuyCoin2");
		coinImg2.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(340));
		coinImg2.setScaleX(Global.scaleX);
		coinImg2.setScaleY(Global.scaleY);

		CCMenuItemImage coinImg3 = CCMenuItemImage.item("btnBuyCoin3.png",
				"btnBuyCoin3.png", this, "onBuyCoin3");
		coinImg3.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(250));
		coinImg3.setScaleX(Global.scaleX);
		coinImg3.setScaleY(Global.scaleY);

		CCMenuItemImage itemImg20 = CCMenuItemImage.item("btnBuy20Items.png",
				"btnBuy20Items.png", this, "onBuy20Items");
		itemImg20.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(160));
		itemImg20.setScaleX(Global.scaleX);
		itemImg20.setScaleY(Global.scaleY);

		CCMenuItemImage itemImg200 = CCMenuItemImage.item("btnBuy200Items.png",
				"btnBuy200Items.png", this, "onBuy200Items");
		itemImg200
				.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(65));
		itemImg200.setScaleX(Global.scaleX);
		itemImg200.setScaleY(Global.scaleY);

		CCMenu menu = CCMenu.menu(backImg, coinImg1, coinImg2, coinImg3,
				itemImg20, itemImg200);
		addChild(menu);
		// Setting the menu at the origin makes the item positions above act as screen coordinates.
		menu.setPosition(CGPoint.zero());
	}

	public void onBack(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene pScene = CCScene.node();
		pScene.addChild(new TitleLayer(), -1);
		// The new title layer goes into a fresh scene at z -1, and the 0.5 second fade replaces
		// this whole scene.
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, pScene));
	}

	public void onBuyCoin1(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		// Each button maps to exactly one product constant through its selector name, so moving a
		// button does not change what it buys.
		Global.mBillingMgr.Purchase(Global.IAP_COIN1);
	}

	public void onBuyCoin2(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mBillingMgr.Purchase(Global.IAP_COIN2);
	}

	public void onBuyCoin3(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mBillingMgr.Purchase(Global.IAP_COIN3);
	}

	public void onBuy20Items(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mBillingMgr.Purchase(Global.IAP_ITEM1);
	}

	public void onBuy200Items(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mBillingMgr.Purchase(Global.IAP_ITEM2);
	}

	public void onExit() {
		// Children are removed before freeing textures so their textures count as unused; here
		// this runs before the base class exit, unlike the other layers.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
