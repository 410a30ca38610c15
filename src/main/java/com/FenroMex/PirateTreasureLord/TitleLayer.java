/*
 * Builds the title screen when the layer enters: it starts the title music, asks two ad SDKs to
 * show interstitials, centers a background, and stacks image buttons in a column, each scaled by
 * Global.scaleX and Global.scaleY. It relies on Global screen size and scale values that the logo
 * constructor sets before this layer is created. Each button callback plays a click effect, puts a
 * new layer into a fresh scene and fades to it over half a second through the shared director. On
 * exit the layer removes its children and frees textures that are no longer referenced.
 */
package com.FenroMex.PirateTreasureLord;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class TitleLayer extends BaseLayer {
	CCLabel m_lblScore;
	CCLabel m_lblEndedGameCount;
	CCLabel m_lblBettedCoin;
	CCMenuItemImage m_btnBonus;
	CCLabel m_lblBonusTime;
	CCSprite m_sprProgress;
	float m_fProgressBarWidth;
	@Override
	public void onEnter() {
		super.onEnter();
		Global.playBackground(Global._BGM_ID.B_TITLE);
		Chartboost.sharedChartboost().showInterstitial();
		AppLovinInterstitialAd.show(CCDirector.sharedDirector().getActivity()); 
		// The background is centered at half the screen size and is not scaled, unlike the
		// buttons.
		CCSprite sprBg = CCSprite.sprite("mainmenu_bg.jpg");
		addChild(sprBg);
		sprBg.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2));
		// The callback is looked up by the method name "onPlay" on this layer, so renaming the
		// method also means changing this string.
		CCMenuItemImage btnPlay = CCMenuItemImage.item("btnPlay.png", "btnPlay.png", this, "onPlay");
		// X is always screen center, while Y goes through Global.iDevPixelY, so the values 280,
		// 232, 189 and 90 place the buttons from top to bottom.
		btnPlay.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2 , Global.iDevPixelY(280)));
		btnPlay.setScaleX(Global.scaleX);
		btnPlay.setScaleY(Global.scaleY);
		CCMenuItemImage btnPrizes = CCMenuItemImage.item("btnPrizes.png", "btnPrizes.png", this, "onPrizes");
		btnPrizes.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(232)));
		btnPrizes.setScaleX(Global.scaleX);
		btnPrizes.setScaleY(Global.scaleY);
		CCMenuItemImage btnOptions = CCMenuItemImage.item("btnOptions.png", "btnOptions.png", this, "onOption");
		btnOptions.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(189)));
		btnOptions.setScaleX(Global.scaleX);
		btnOptions.setScaleY(Global.scaleY);
		CCMenuItemImage btnMoreGames = CCMenuItemImage.item("btnMoreGames.png", "btnMoreGames.png", this, "onMoreGames");
		btnMoreGames.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(90)));
		btnMoreGames.setScaleX(Global.scaleX);
		btnMoreGames.setScaleY(Global.scaleY);
		
		// Only items passed here receive touches and are drawn.
		CCMenu menu = CCMenu.menu(btnPlay, btnPrizes, btnOptions);
		addChild(menu);
		// Placing the menu at the origin makes each item's position a screen coordinate instead of
		// an offset from the menu's own position.
		menu.setPosition(CGPoint.zero());	
	}
	
	public void onPlay(Object sender) { 
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		// The new layer goes in at z-order -1 inside a scene built just for this transition.
		scene.addChild(new GameLayer(), -1);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}

	public void onPrizes (Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene=CCScene.node();
		scene.addChild(new PrizesLayer(),-1);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}

	public void onOption (Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene=CCScene.node();
		scene.addChild(new OptionsLayer(),-1);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}

	public void onMoreGames (Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
	}

	@Override
	public void onExit() {
		super.onExit();
		// Removing the children with cleanup first means their sprites no longer hold textures, so
		// the cache call below can release them.
		this.removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
