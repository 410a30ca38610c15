/*
 * Builds the options screen: background, title, sound effect and music toggles, and back and pay
 * table buttons, all placed with Global's screen size and scaling helpers. The toggle callbacks
 * save the chosen state to shared preferences and set the sound engine volume at once. onEnter
 * reads the same "effect" and "bgm" keys, defaulting to true, so the toggles show the saved state.
 * Back replaces the scene with a fresh title layer, while the pay table opens as an overlay child
 * of this layer.
 */
package com.FenroMex.PirateTreasureLord;

import com.chartboost.sdk.Chartboost;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class OptionsLayer extends BaseLayer {
	public void onEnter() {
		super.onEnter();

		CCSprite sprBg = CCSprite.sprite("common_bg.jpg");
		addChild(sprBg);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);
		
		CCSprite sprTitle = CCSprite.sprite("txtOptionsTitle.png");
		addChild(sprTitle);
		sprTitle.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(450));
		
		// The item order fixes what the index means: index 0 is the off image and index 1 the on
		// image, and both callbacks rely on this.
		CCMenuItemToggle effectToggle = CCMenuItemToggle.item(this, "menuEffect", CCMenuItemImage.item("btnSoundOff.png", "btnSoundOff.png"), CCMenuItemImage.item("btnSoundOn.png", "btnSoundOn.png"));
		if (Global.getSharedPrefers("effect", true))
			effectToggle.setSelectedIndex(1);
		else
			effectToggle.setSelectedIndex(0);
		effectToggle.setScaleX(Global.scaleX);
		effectToggle.setScaleY(Global.scaleY);
		effectToggle.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(330));
		
		CCMenuItemToggle bgmToggle = CCMenuItemToggle.item(this, "menuBGM", CCMenuItemImage.item("btnMusicOff.png", "btnMusicOff.png"), CCMenuItemImage.item("btnMusicOn.png", "btnMusicOn.png"));
		if (Global.getSharedPrefers("bgm", true))
			bgmToggle.setSelectedIndex(1);
		else
			bgmToggle.setSelectedIndex(0);
		bgmToggle.setScaleX(Global.scaleX);
		bgmToggle.setScaleY(Global.scaleY);
		bgmToggle.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(280));
		
		
		CCMenuItemImage backImg = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "menuBack");
		backImg.setScaleX(Global.scaleX);
		backImg.setScaleY(Global.scaleY);
		backImg.setPosition(Global.iDevPixelX(30), Global.iDevPixelY(450));
		
		CCMenuItemImage achievementBtn =  CCMenuItemImage.item("btnAchievement.png", "btnAchievement.png", this, "onAchievement");
		achievementBtn.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(380));
		 
		CCMenuItemImage payTableBtn =  CCMenuItemImage.item("btnPayTable.png", "btnPayTable.png", this, "onPayTable");
		payTableBtn.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(230));
		payTableBtn.setScaleX(Global.scaleX);
		payTableBtn.setScaleY(Global.scaleY);
		
		CCMenu menu = CCMenu.menu(effectToggle, bgmToggle, backImg, payTableBtn);
		// A menu places its items relative to itself, so pinning it at the origin makes the item
		// positions above plain screen coordinates.
		menu.setPosition(CGPoint.zero());
		addChild(menu);
	}

	public void menuBGM(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		// The toggle has already advanced its index when this callback runs, so 1 means the player
		// just switched music on; the saved flag and the volume of 1.0 or 0.0 follow that.
		if (((CCMenuItemToggle) sender).selectedIndex() == 1) {
			Global.saveSharedPrefers("bgm", true);
			SoundEngine.sharedEngine().setSoundVolume(1.0f);
		} else {
			Global.saveSharedPrefers("bgm", false);
			SoundEngine.sharedEngine().setSoundVolume(0.0f);
		}
	}

	public void menuEffect(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		if (((CCMenuItemToggle) sender).selectedIndex() == 1) {
			Global.saveSharedPrefers("effect", true);
			SoundEngine.sharedEngine().setEffectsVolume(1.0f);
		} else {
			Global.saveSharedPrefers("effect", false);
			SoundEngine.sharedEngine().setEffectsVolume(0.0f);
		}
	}

	public void menuBack(Object sender) {
		// Shows a Chartboost interstitial before leaving, then fades over 0.5 seconds into a new
		// scene that holds only a title layer.
		Chartboost.sharedChartboost().showInterstitial();
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene pScene = CCScene.node();
		pScene.addChild(new TitleLayer(), -1);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, pScene));
	}
	
	public void onAchievement(Object sender){
		//play effect
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
	}
	public void onPayTable(Object sender){
		//play effect
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		// The pay table is added on top of this layer as a child and removes itself on back, so
		// the options screen stays underneath.
		addChild(new PayTableLayer());
	}	
	
	public void onRestorePurchase(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.mBillingMgr.RestoreTransactions();
	}
	
	public void onExit(){
		super.onExit();
		// Children are removed first so their textures become unused and removeUnusedTextures can
		// release them.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
