/*
 * Shows the payout for a match: a dimmed mask, a spray of 200 coins, the earned amount, a 2X mark
 * when the ninja powerup is active, and an extra-coin bonus when that upgrade is bought. initInfo
 * reads the bet and score tables and GameLayer's shared instance. It credits the total to
 * GameLayer, bumps powerup counters for special matches and schedules its own removal after 3
 * seconds. createCoin is driven by actions on the layer itself, and onExit decrements GameLayer's
 * matched pair count.
 */
package com.FenroMex.PirateTreasureLord;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class SuccessEffectLayer extends BaseLayer {
	public void initInfo(int nCompareIndex, boolean bSameAllCards, boolean bDifferentAll) {
		Global.playSystemEffect(Global._EFFECT_ID.E_MATCH);
		
		CCSprite sprMask = CCSprite.sprite("imgMask.png");
		addChild(sprMask);
		sprMask.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);
		
		// Each of the 200 sequences is a separate action on the layer, so createCoin fires every 5
		// ms, the last one at 0.995 s.
		for(int i = 0; i < 200; i++){
			runAction(CCSequence.actions(CCDelayTime.action(0.005f*i), CCCallFuncN.action(this, "createCoin")));
		}
		
		// With a bet of 10 and a score of 5 this is 50; the label below is made before any
		// doubling, so it shows 50 even when the ninja bonus raises the credit.
		int nEarnedCoin = Global.g_nBets[GameLayer.sharedInstance().m_Eng.m_nBetIndex] * Global.g_nAryScores[nCompareIndex];
		CCSprite sprCoin = CCSprite.sprite("imgCoin.png");
		addChild(sprCoin, 1);
		sprCoin.setPosition(Global.iDevPixelX(80), Global.SCREEN_HEIGHT/2.0f);
		
		CCLabel lblScore = CCLabel.makeLabel(String.format("%d", nEarnedCoin), "BOD_B.ttf", Global.iDevPixelX(40));
		addChild(lblScore, 1);
		lblScore.setPosition(Global.SCREEN_WIDTH/2.0f + Global.iDevPixelX(30), Global.SCREEN_HEIGHT/2.0f);
		lblScore.setColor(ccColor3B.ccYELLOW);
		lblScore.setScale(0.1f);
		lblScore.runAction(CCScaleTo.action(0.5f, 1.5f));
		
		if(GameLayer.sharedInstance().m_bUsedNinja){
			CCLabel lblDouble = CCLabel.makeLabel("2X", "BOD_B.ttf", Global.iDevPixelX(40));
			addChild(lblDouble, 1);
			lblDouble.setPosition(Global.SCREEN_WIDTH/2.0f, Global.iDevPixelY(180));
			lblDouble.setColor(ccColor3B.ccGREEN);
			// The powerup is reset here, so the doubling applies to this match only.
			nEarnedCoin *= 2;
			//disable ninja power up
			GameLayer.sharedInstance().resetNinjaPowerup();
		}
		
		// Each upgrade level adds 25 coins, so level 2 shows 50 and adds 50 to the credit below.
		if(Global.g_nUpgradedExtraCoinLevel > 0){
			CCSprite sprGem = CCSprite.sprite("imgGem.png");
			addChild(sprGem, 1);
			sprGem.setPosition(Global.iDevPixelX(80), Global.iDevPixelY(120));
			
			CCLabel lblExtraCoin = CCLabel.makeLabel(String.format("%d", 25*Global.g_nUpgradedExtraCoinLevel), "BOD_B.ttf", Global.iDevPixelX(40));
			addChild(lblExtraCoin, 1);
			lblExtraCoin.setPosition(Global.iDevPixelX(190), Global.iDevPixelY(120));
			lblExtraCoin.setColor(ccColor3B.ccGREEN);
		}
		
		if(bSameAllCards || bDifferentAll){
			// Only indexes 9 to 16 on an all-same or all-different result show a badge, and each
			// pair of indexes bumps one of four counters.
			if(nCompareIndex >= 9){
				String str = "";
				if(nCompareIndex == 9 || nCompareIndex == 10){
					str = "imgStrikeKnight.png";
					Global.g_nStrickCount++;
				} else if(nCompareIndex == 11 || nCompareIndex == 12){
					str = "imgNinJump.png";
					Global.g_nNinjaCount++;
				} else if(nCompareIndex == 13 || nCompareIndex == 14){
					str = "imgBuganoids.png";
					Global.g_nSpaceDudeCount++;
				} else if(nCompareIndex == 15 || nCompareIndex == 16){
					str = "imgNinJumpDeluxe.png";
					Global.g_nWitchCount++;
				}
				
				CCSprite spr = CCSprite.sprite(str);
				addChild(spr);
				spr.setPosition(Global.SCREEN_WIDTH/2.0f, Global.SCREEN_HEIGHT/2.0f + Global.iDevPixelY(60));
			}
		}
		// Labels are refreshed after the counters change. For example, a bet of 10 with a score of
		// 5, the ninja powerup and upgrade level 2 credits 100 + 50 = 150.
		GameLayer.sharedInstance().refreshPowerupCountsLabels();
		GameLayer.sharedInstance().increaseCoin(Global.g_nUpgradedExtraCoinLevel*25 + nEarnedCoin);
		schedule("removeThis", 3.0f);
	}
	
	public void createCoin(Object sender){
		String str = "imgCoin.png";
		int nKindCount = 2;
		if(Global.g_nUpgradedExtraCoinLevel > 0)
			nKindCount = 3;
		// Gems join the mix only with the extra coin upgrade, which widens the kinds from 0 to 1
		// into 0 to 2.
		int nKind = MathLib.random(0, nKindCount-1);
		if(nKind == 0){
			str = "imgCoin.png";
		} else if(nKind == 1){
			str = "imgCoinRest.png";
		} else if(nKind == 2){
			str = "imgGem.png";
		}
		
		BonusCoin bonus = new BonusCoin();
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(str);
		bonus.setTexture(texture);
		bonus.setTextureRect(CGRect.make(0,0,texture.getWidth(), texture.getHeight()));
		// The horizontal speed is 0 to 9 steps of iDevPixelX(1). The vertical speed is 1 to 20
		// steps of iDevPixelY(1) on top of iDevPixelY(30), so every coin moves upward from the
		// bottom centre, and the random sign below spreads coins left or right.
		CGPoint ptVel = CGPoint.ccp(MathLib.random(0, 9) * Global.iDevPixelX(1), MathLib.random(1, 20) * Global.iDevPixelY(1) + Global.iDevPixelY(30));
		if(MathLib.random(0, 1) == 0){
			ptVel = CGPoint.ccp(-ptVel.x, ptVel.y);
		}
		bonus.initWithVel(ptVel);
		addChild(bonus);
		bonus.setPosition(Global.SCREEN_WIDTH/2.0f, 0);
		bonus.setScaleX(Global.scaleX);
		bonus.setScaleY(Global.scaleY);
	}
	
	public void removeThis(float t) {
		// Unscheduling first makes the 3 second timer fire only once.
		unschedule("removeThis");
		removeAllChildren(true);
		removeFromParentAndCleanup(true);
	}
	
	public void onExit() {
		super.onExit();
		
		// This runs on every exit, including the removal done by removeThis.
		GameLayer.sharedInstance().m_nMatchedPairCount--;
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
