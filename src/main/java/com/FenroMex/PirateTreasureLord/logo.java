/*
 * Splash layer that also sets the global screen metrics the later screens use. scene() shows an
 * interstitial and wraps a new logo in a scene, and its constructor derives the scale factors.
 * onEnter shows the logo image and schedules logoTimer, which fades to the title screen after
 * three seconds.
 */
package com.FenroMex.PirateTreasureLord;

import com.chartboost.sdk.Chartboost;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class logo extends BaseLayer {
	public static CCScene scene(){	 
		Chartboost.sharedChartboost().showInterstitial();
		CCScene scene = CCScene.node();
		logo layer = new logo();
		scene.addChild(layer);
		return scene;
	}
	
	public logo()
	{
		Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;
		// The scale factors compare against a 1536 by 2048 reference, so a 768 by 1024 screen
		// gives 0.5 for both.
		Global.scaleY = Global.SCREEN_HEIGHT / 2048.0f;
		Global.scaleX = Global.SCREEN_WIDTH / 1536.0f;
		
		// The convert factors multiply each axis scale by the Global.IPHONE_X and IPHONE_Y
		// constants.
		Global.convertX = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		CCSprite sprLogo = CCSprite.sprite("logo.jpg");
		sprLogo.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2));
		addChild(sprLogo);
		
		schedule("logoTimer", 3.0f);
	}
	
	public void logoTimer(float dt){
		// Unscheduling first makes the timer fire once; otherwise it would try to replace the
		// scene every three seconds.
		unschedule("logoTimer");
		CCScene scene = CCScene.node();
		scene.addChild(new TitleLayer(), -1);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}
	
	@Override
	public void onExit() {
		super.onExit();
		this.removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
