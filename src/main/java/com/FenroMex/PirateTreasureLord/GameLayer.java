/*
 * Runs the slot-machine game screen. On entry it builds the background, the reel icons, the
 * buttons, the labels and the powerup animations. A 0.03 s onTime tick then moves the reels
 * through the Engine, shows matched lines, counts down the timed coin bonus and resolves used
 * powerups. A spin deducts lines times bet from the shared coin total and marks every column
 * spinning; runSlot stops the columns one by one and schedules compareCards, whose results
 * displayMatchResult animates in turn. Reel cells and rule lines are not child nodes: draw
 * positions and visits shared sprites for them every frame. Every button handler refuses to act
 * while a spin runs, and most also while matched cards are on screen.
 */
package com.FenroMex.PirateTreasureLord;

import static com.FenroMex.PirateTreasureLord.Global.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.javolution.MathLib;

public class GameLayer extends BaseLayer
{
	/**
	 * Set in onEnter to the layer being shown, so sharedInstance returns the running game screen.
	 */
	static GameLayer	m_instance = null;
	public static GameLayer sharedInstance() { return m_instance; }
	
	CCSprite				m_sprCoinBg;
	CCLabel					m_lblCoins;
	CCLabel					m_lblTotalBet;
	CCLabel					m_lblLines;
	CCLabel					m_lblBetUnit;
	CCLabel					m_lblBonusCoin;
	CCLabel					m_lblWitchCount;
	CCLabel					m_lblNinjaCount;
	CCLabel					m_lblSpaceDudeCount;
	CCLabel					m_lblStrikeCount;			

	/**
	 * Grid geometry in device pixels: cell (row, col) is drawn at CARD_START_X +
	 * col*CARD_BETWEEN_X, CARD_START_Y - row*CARD_BETWEEN_Y, so rows go down the screen.
	 */
	final float CARD_START_X = iDevPixelX(84);
	final float CARD_START_Y = iDevPixelY(333);
	final float CARD_BETWEEN_X = iDevPixelX(79);
	/**
	 * Not final because it is computed in initVariables and handed to the Engine there.
	 */
	float CARD_BETWEEN_Y;
		
	CCSprite								m_sprBg;	
	/**
	 * One sprite per card type, never added as a child; draw repositions and visits the same
	 * sprite for every cell that shows that type.
	 */
	CCSprite[]								m_sprIcons = new CCSprite[CARD_COUNT];
	CCMenuItem								m_btnWitch;
	CCMenuItem								m_btnNinja;
	CCMenuItem								m_btnSpaceDude;
	CCMenuItem								m_btnStrick;
	CCSprite								m_sprWitchCountBg;
	CCSprite								m_sprNinjaCountBg;
	CCSprite								m_sprSpaceDudeCountBg;
	CCSprite								m_sprKnightCountBg;
	CCSprite								m_sprPowerupAnim1;
	CCSprite								m_sprPowerupAnim2;
	CCSprite								m_sprPowerupAnim3;
	CCSprite								m_sprPowerupAnim4;
	CCSprite								m_imgLinePiece;	
	CCRepeatForever							m_animWitch;
	CCRepeatForever							m_animNinja;
	CCRepeatForever							m_animSpaceDude;
	CCRepeatForever							m_animStrike;
	
	/**
	 * Counts onTime calls; the bonus countdown acts once every 30 of them.
	 */
	int										m_nTick;
	/**
	 * -1 while no spin timer runs; onSpin sets it to 0 and runSlot advances it to stop the columns
	 * in order.
	 */
	int										m_nSlotTick;
	public int								m_nThemeIndex;
	/**
	 * Countdown to the next free coin bonus, shown in m_lblBonusCoin and saved on exit.
	 */
	int										m_nBonusTime;
	int										m_nTargetBettedCoin;
	/**
	 * Horizontal scale of the rule line sprite; draw grows it each frame, and the line buttons
	 * reset it to 0.1 so the lines animate in again.
	 */
	float									m_fScaleRuleLine;	
	/**
	 * Coins won but not yet moved into g_nCoin; animCoinLabel drains it a chunk per tick so the
	 * coin label counts up.
	 */
	int										m_nIncreasingCoin;
	/**
	 * True while idle: draw shows the rule lines and skips the row above the grid. onSpin clears
	 * it.
	 */
	boolean									m_bDrawRuleLine;	
	int										m_nDrawTick;
	/**
	 * Set once runSlot has scheduled compareCards for the stopped reels, so that comparison is
	 * scheduled only once.
	 */
	public boolean							m_bCardComparing;
	boolean									m_bCanCheckPowerups; // if some powerups is used
	public Engine							m_Eng;
	public int								m_nMatchedPairCount; // for drawing pair cards
	int										m_nAdsCount; // for showing ADs
	
	boolean									m_bUsedWitch; // is the powerup used in this round
	public boolean							m_bUsedNinja; // is the powerup used in this round
	boolean									m_bUsedSpaceDude; // is the powerup used in this round
	public boolean							m_bUsedKnightStrike; // is the powerup used in this round
	
	/**
	 * Tag of the PayTableLayer child; while it exists, no second pay table opens and draw renders
	 * no cards or lines.
	 */
	final int PAY_TABLE_TAG = 1091;
	boolean									m_bComparing = false;
	/**
	 * Fills entries 0 to 4 of ptRuleLinePos with design-space start and end points. The array is
	 * declared further down, but as a field initializer it is already allocated when this body
	 * runs. Entries 0 to 2 are horizontal and entries 3 and 4 are the diagonals that draw rotates
	 * by 41 degrees.
	 */
	public GameLayer()
	{
		ptRuleLinePos[0][0] = CGPoint.ccp(38, 261);
		ptRuleLinePos[0][1] = CGPoint.ccp(290, 261);
		ptRuleLinePos[1][0] = CGPoint.ccp(38, 193);
		ptRuleLinePos[1][1] = CGPoint.ccp(290, 193);
		ptRuleLinePos[2][0] = CGPoint.ccp(38, 333);
		ptRuleLinePos[2][1] = CGPoint.ccp(290, 333);
		ptRuleLinePos[3][0] = CGPoint.ccp(38, 375);
		ptRuleLinePos[3][1] = CGPoint.ccp(290, 146);
		ptRuleLinePos[4][0] = CGPoint.ccp(34, 149);
		ptRuleLinePos[4][1] = CGPoint.ccp(290, 375);
	}
	
	@Override
	public void onEnter() 
	{
		super.onEnter();
				
		// The instance is published first. initVariables must run before initLabels because the
		// labels read the line count and bet index from the new Engine.
		m_instance = this;
		initVariables();
		initImages();
		initButtons();
		initLabels();
		// Restores the countdown saved by onExit before the tick that decrements it is scheduled.
		calculateBonusWhileOut();
		// onTime then runs about 33 times per second and drives the reels, the results, the bonus
		// and the powerups.
		schedule("onTime", 0.03f);
	}
	/**
	 * Resets per-visit state and creates a fresh Engine each time the layer is entered.
	 */
	void initVariables()
	{
		m_nTick = 0;
		m_fScaleRuleLine = 0.1f;
		m_nIncreasingCoin = 0;
		m_nMatchedPairCount = 0;
		m_bCardComparing = false;
		
		// Computed here and then passed to the Engine, so the reel movement uses the same row
		// spacing as draw.
		CARD_BETWEEN_Y = iDevPixelY(65);
				
		m_Eng = new Engine();
		
		m_Eng.SetCardBetweenY(CARD_BETWEEN_Y);
		
		m_bDrawRuleLine = true;
		m_nSlotTick = -1;
		m_nDrawTick = 0;
		m_bCanCheckPowerups = false;
	}	
	public void initImages()
	{
		m_sprBg = CCSprite.sprite("game_bg.png");		
		// At z -1 the background is visited before this layer's draw, so the cards and rule lines
		// drawn there appear on top of it.
		addChild(m_sprBg,-1);
		m_sprBg.setPosition(CGPoint.ccp(SCREEN_WIDTH/2, SCREEN_HEIGHT/2));
		
		int i = 0;
		// Icon files are numbered from 1, so card type t uses icon(t+1).png. Both axes use scaleX
		// so the icon keeps its aspect ratio.
		for(i = 0; i< CARD_COUNT; i++)
		{
			m_sprIcons[i] = CCSprite.sprite(String.format("icon%d.png", i+1));
			m_sprIcons[i].setScaleX(scaleX);
			m_sprIcons[i].setScaleY(scaleX);
		}
		
		m_sprCoinBg = CCSprite.sprite("coin_bg.png");
		addChild(m_sprCoinBg, 11);
		m_sprCoinBg.setPosition(CGPoint.ccp(SCREEN_WIDTH/2, iDevPixelY(72)));
		
		//for count of powerup
		m_sprWitchCountBg = CCSprite.sprite("upgrade_lbl_bg.png");
		addChild(m_sprWitchCountBg, 2);
		m_sprWitchCountBg.setPosition(CGPoint.ccp(iDevPixelX(85), iDevPixelY(390)));
		
		m_sprNinjaCountBg = CCSprite.sprite("upgrade_lbl_bg.png");
		addChild(m_sprNinjaCountBg, 2);
		m_sprNinjaCountBg.setPosition(CGPoint.ccp(iDevPixelX(149), iDevPixelY(390)));
		
		m_sprSpaceDudeCountBg = CCSprite.sprite("upgrade_lbl_bg.png");
		addChild(m_sprSpaceDudeCountBg, 2);
		m_sprSpaceDudeCountBg.setPosition(CGPoint.ccp(iDevPixelX(213), iDevPixelY(390)));
		
		m_sprKnightCountBg = CCSprite.sprite("upgrade_lbl_bg.png");
		addChild(m_sprKnightCountBg, 2);
		m_sprKnightCountBg.setPosition(CGPoint.ccp(iDevPixelX(277), iDevPixelY(390)));
		
		m_sprPowerupAnim1 = CCSprite.sprite("witch_anim1.png");
		addChild(m_sprPowerupAnim1, 1);
		m_sprPowerupAnim1.setVisible(false);
		m_sprPowerupAnim2 = CCSprite.sprite("ninja_anim1.png");
		addChild(m_sprPowerupAnim2, 1);
		m_sprPowerupAnim2.setVisible(false);
		m_sprPowerupAnim3 = CCSprite.sprite("spaceDude_anim1.png");
		addChild(m_sprPowerupAnim3, 1);
		m_sprPowerupAnim3.setVisible(false);
		m_sprPowerupAnim4 = CCSprite.sprite("knight_anim1.png");
		addChild(m_sprPowerupAnim4, 1);
		m_sprPowerupAnim4.setVisible(false);
		
		// Not a child either; draw rotates, scales and visits it once per active rule line.
		m_imgLinePiece = CCSprite.sprite("imgLinePiece.png");
		m_imgLinePiece.setScaleX(scaleX);
		m_imgLinePiece.setScaleY(scaleY);
		
		//Witch animation
		CCAnimation anim1 = CCAnimation.animation("witch_anim");
		for(i = 0; i < 4; i++)
			anim1.addFrame(String.format("witch_anim%d.png", i+1));
		// Four frames over one second, repeated forever; the action is kept so onWitch can run it
		// on the animation sprite.
		m_animWitch = CCRepeatForever.action(CCAnimate.action(1, anim1, false));
		//Ninja animation
		CCAnimation anim2 = CCAnimation.animation("ninja_anim");
		for(i = 0; i < 4; i++)
			anim2.addFrame(String.format("ninja_anim%d.png", i+1));
		m_animNinja = CCRepeatForever.action(CCAnimate.action(1, anim2, false));
		//Spacedude Animation
		CCAnimation anim3 = CCAnimation.animation("spaceDude_anim");
		for(i = 0; i < 4; i++)
			anim3.addFrame(String.format("spaceDude_anim%d.png", i+1));
		m_animSpaceDude = CCRepeatForever.action(CCAnimate.action(1, anim3, false));
		//Knight Strike Animation
		CCAnimation anim4 = CCAnimation.animation("knight_anim");
		for(i = 0; i < 4; i++)
			anim4.addFrame(String.format("knight_anim%d.png", i+1));
		m_animStrike = CCRepeatForever.action(CCAnimate.action(1, anim4, false));
				
	}
	/**
	 * Puts every button in one menu placed at the origin, so item positions are layer coordinates.
	 * Each item uses the same image for normal and pressed states and calls the named handler on
	 * this layer.
	 */
	public void initButtons()
	{
		CCMenuItemImage btnPayTable = CCMenuItemImage.item("btnGPayTable.png", "btnGPayTable.png", this, "onPayTable");
		btnPayTable.setScaleX(scaleX);
		btnPayTable.setScaleY(scaleY);
		btnPayTable.setPosition(CGPoint.ccp(iDevPixelX(40), iDevPixelY(465)));
		
		CCMenuItemImage btnPrizes = CCMenuItemImage.item("btnGPrizes.png", "btnGPrizes.png", this, "onPrizes");
		btnPrizes.setScaleX(scaleX);
		btnPrizes.setScaleY(scaleY);
		btnPrizes.setPosition(CGPoint.ccp(iDevPixelX(280), iDevPixelY(462)));
		
		CCMenuItemImage btnExit = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onExitGamePlay");
		btnExit.setScaleX(scaleX);
		btnExit.setScaleY(scaleY);
		btnExit.setPosition(CGPoint.ccp(iDevPixelX(50), iDevPixelY(110)));
		
		CCMenuItemImage btnGo = CCMenuItemImage.item("btnGo.png", "btnGo.png", this, "onSpin");
		btnGo.setScaleX(scaleX);
		btnGo.setScaleY(scaleY);
		btnGo.setPosition(CGPoint.ccp(iDevPixelX(265), iDevPixelY(100)));
		
		CCMenuItemImage btnLineDecrease = CCMenuItemImage.item("btnMinus.png", "btnMinus.png", this, "onLineDecrease");
		btnLineDecrease.setScaleX(scaleX);
		btnLineDecrease.setScaleY(scaleY);
		btnLineDecrease.setPosition(CGPoint.ccp(iDevPixelX(34), iDevPixelY(18)));
		
		CCMenuItemImage btnLineIncrease = CCMenuItemImage.item("btnPlus.png", "btnPlus.png", this, "onLineIncrease");
		btnLineIncrease.setScaleX(scaleX);
		btnLineIncrease.setScaleY(scaleY);
		btnLineIncrease.setPosition(CGPoint.ccp(iDevPixelX(89), iDevPixelY(18)));
		
		CCMenuItemImage btnBetDecrease = CCMenuItemImage.item("btnMinus.png", "btnMinus.png", this, "onBetDecrease");
		btnBetDecrease.setScaleX(scaleX);
		btnBetDecrease.setScaleY(scaleY);
		btnBetDecrease.setPosition(CGPoint.ccp(iDevPixelX(117), iDevPixelY(18)));
		
		CCMenuItemImage btnBetIncrease = CCMenuItemImage.item("btnPlus.png", "btnPlus.png", this, "onBetIncrease");
		btnBetIncrease.setScaleX(scaleX);
		btnBetIncrease.setScaleY(scaleY);
		btnBetIncrease.setPosition(CGPoint.ccp(iDevPixelX(204), iDevPixelY(18)));
		
		
		// powerups
		m_btnWitch = CCMenuItemImage.item("gWitch.png", "gWitch.png", this, "onWitch");
		m_btnWitch.setScaleX(scaleX);
		m_btnWitch.setScaleY(scaleY);
		m_btnWitch.setPosition(CGPoint.ccp(iDevPixelX(64), iDevPixelY(410)));
		
		m_btnNinja = CCMenuItemImage.item("gNinja.png", "gNinja.png", this, "onNinja");
		m_btnNinja.setScaleX(scaleX);
		m_btnNinja.setScaleY(scaleY);
		m_btnNinja.setPosition(CGPoint.ccp(iDevPixelX(128), iDevPixelY(410)));
		
		m_btnSpaceDude = CCMenuItemImage.item("gSpaceDude.png", "gSpaceDude.png", this, "onSpaceDude");
		m_btnSpaceDude.setScaleX(scaleX);
		m_btnSpaceDude.setScaleY(scaleY);
		m_btnSpaceDude.setPosition(CGPoint.ccp(iDevPixelX(192), iDevPixelY(410)));
		
		m_btnStrick = CCMenuItemImage.item("gKnightStrike.png", "gKnightStrike.png", this, "onKnightStrike");
		m_btnStrick.setScaleX(scaleX);
		m_btnStrick.setScaleY(scaleY);
		m_btnStrick.setPosition(CGPoint.ccp(iDevPixelX(256), iDevPixelY(410)));
		
		CCMenu menu = CCMenu.menu(btnPayTable, btnPrizes, btnExit, btnGo, btnLineDecrease, btnLineIncrease, btnBetDecrease, btnBetIncrease, m_btnWitch, m_btnNinja, m_btnSpaceDude, m_btnStrick);
		addChild(menu, 1);
		menu.setPosition(CGPoint.zero());		
	}
	/**
	 * Creates the coin, line, bet and total labels from the Engine's current line count and bet
	 * index. The bonus countdown and powerup count labels are placed over their backgrounds.
	 */
	public void initLabels()
	{
		m_lblCoins = CCLabel.makeLabel("0", CGSize.make(iDevPixelX(90), iDevPixelY(20)), CCLabel.TextAlignment.CENTER, "BOD_B.ttf", iDevPixelX(14));
		addChild(m_lblCoins,11);
		m_lblCoins.setPosition(CGPoint.ccp(SCREEN_WIDTH/2, iDevPixelY(72)));
		
		m_lblLines = CCLabel.makeLabel(String.format("%d",  m_Eng.m_nRuleLineCount), "BOD_B.ttf", iDevPixelX(16));
		addChild(m_lblLines,1);
		m_lblLines.setPosition(CGPoint.ccp(iDevPixelX(62), iDevPixelY(18)));
		
		m_lblBetUnit = CCLabel.makeLabel(String.format("%d", Global.g_nBets[ m_Eng.m_nBetIndex]), "BOD_B.ttf", iDevPixelX(16));
		addChild(m_lblBetUnit,1);
		m_lblBetUnit.setPosition(CGPoint.ccp(iDevPixelX(158), iDevPixelY(18)));
		
		// The total bet is the bet unit times the active lines; a bet of 10 on 3 lines shows 30.
		// onSpin deducts the same product.
		m_lblTotalBet = CCLabel.makeLabel(String.format("%d", Global.g_nBets[ m_Eng.m_nBetIndex]*m_Eng.m_nRuleLineCount), "BOD_B.ttf", iDevPixelX(16));
		addChild(m_lblTotalBet,1);
		m_lblTotalBet.setPosition(CGPoint.ccp(iDevPixelX(256), iDevPixelY(18)));
		
		m_lblBonusCoin = CCLabel.makeLabel("0", "BOD_B.ttf", iDevPixelX(12));
		addChild(m_lblBonusCoin, 1);
		m_lblBonusCoin.setPosition(CGPoint.ccp(iDevPixelX(40), iDevPixelY(70)));
		m_lblBonusCoin.setColor(ccColor3B.ccBLACK);
				
		m_lblWitchCount = CCLabel.makeLabel(String.format("%d", Global.g_nWitchCount), "BOD_B.ttf", iDevPixelX(12));
		addChild(m_lblWitchCount, 2);
		m_lblWitchCount.setPosition(CGPoint.ccp(iDevPixelX(85), iDevPixelY(390)));
		
		m_lblNinjaCount = CCLabel.makeLabel(String.format("%d", Global.g_nNinjaCount), "BOD_B.ttf", iDevPixelX(12));
		addChild(m_lblNinjaCount, 2);
		m_lblNinjaCount.setPosition(CGPoint.ccp(iDevPixelX(149), iDevPixelY(390)));
		
		m_lblSpaceDudeCount = CCLabel.makeLabel(String.format("%d", Global.g_nSpaceDudeCount), "BOD_B.ttf", iDevPixelX(12));
		addChild(m_lblSpaceDudeCount, 2);
		m_lblSpaceDudeCount.setPosition(CGPoint.ccp(iDevPixelX(213), iDevPixelY(390)));
		
		m_lblStrikeCount = CCLabel.makeLabel(String.format("%d", Global.g_nStrickCount), "BOD_B.ttf", iDevPixelX(12));
		addChild(m_lblStrikeCount, 2);
		m_lblStrikeCount.setPosition(CGPoint.ccp(iDevPixelX(277), iDevPixelY(390)));
	}
	
	/**
	 * A saved value of 0, which is also the default when nothing was saved, starts a full period
	 * of BONUS_TIME plus the adjustment for the current time upgrade level. Any other value
	 * resumes the countdown.
	 */
	void calculateBonusWhileOut()
	{
		m_nBonusTime = Global.getSharedPrefers(BONUS_TIME_SAVE_LABEL,0);
		
		if(m_nBonusTime == 0)
		{
			m_nBonusTime = BONUS_TIME + g_nReduceTimes[g_nUpgradedTimeLevel];
		}
	}
	
	// On witch is clicked for powerup
	public void onWitch(Object sender)
	{
		// A powerup cannot start while the reels spin or matched cards are still shown, and it
		// needs a positive stock. The count is taken at once, before the effect runs.
		if(m_Eng.m_bStartSlot || m_nMatchedPairCount > 0)
			return;
		
		if(g_nWitchCount <= 0)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		g_nWitchCount--;
		
		// Effect types 0 to 3 go to the witch, ninja, space dude and knight handlers in that
		// order.
		PowerupEffectLayer peLayer = new PowerupEffectLayer();
		peLayer.initWithType(0);
		addChild(peLayer, 2);
		
		
		// compareCards reads this to arm checkPowerups, which re-spins and restores the button
		// once the round's results have been shown.
		m_bUsedWitch = true;	
		
		//show the powerup animation instead of its button
		m_sprPowerupAnim1.setVisible(true);
		m_sprPowerupAnim1.setPosition(CGPoint.ccp(iDevPixelX(64), iDevPixelY(410)));
		m_sprPowerupAnim1.stopAllActions();
		m_sprPowerupAnim1.runAction(m_animWitch);
		
		// The button, the count label and its background stay hidden until checkPowerups puts them
		// back.
		m_btnWitch.setVisible(false);
		m_lblWitchCount.setVisible(false);
		m_sprWitchCountBg.setVisible(false);
		
		// Refreshes all four counts, though only this one changed.
		refreshPowerupCountsLabels();
	}
	// On ninja is clicked for powerup
	public void onNinja(Object sender)
	{  
		if(m_Eng.m_bStartSlot || m_nMatchedPairCount > 0)
			return;
		
		if(g_nNinjaCount <= 0)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		g_nNinjaCount--;
		
		PowerupEffectLayer peLayer = new PowerupEffectLayer();
		peLayer.initWithType(1);
		addChild(peLayer, 2);
		
		// Cleared by resetNinjaPowerup once checkPowerups runs with no witch pending.
		m_bUsedNinja = true;
		
		//show the powerup animation instead of its button
		m_sprPowerupAnim2.setVisible(true);
		m_sprPowerupAnim2.setPosition(CGPoint.ccp(iDevPixelX(128), iDevPixelY(410)));
		m_sprPowerupAnim2.stopAllActions();
		m_sprPowerupAnim2.runAction(m_animNinja);
		
		m_btnNinja.setVisible(false);
		m_lblNinjaCount.setVisible(false);
		m_sprNinjaCountBg.setVisible(false);
		
		refreshPowerupCountsLabels();
	}
	// On space dude is clicked for powerup
	public void onSpaceDude(Object sender)
	{
		if(m_Eng.m_bStartSlot || m_nMatchedPairCount > 0)
			return;
		
		if(g_nSpaceDudeCount <= 0)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		g_nSpaceDudeCount--;
		
		PowerupEffectLayer peLayer = new PowerupEffectLayer();
		peLayer.initWithType(2);
		addChild(peLayer, 2);
		
		// checkPowerups reads this and pays 1000 coins for each card of type 19 on the grid once
		// the round's results are shown.
		m_bUsedSpaceDude = true;
		
		//show the powerup animation instead of its button
		m_sprPowerupAnim3.setVisible(true);
		m_sprPowerupAnim3.setPosition(CGPoint.ccp(iDevPixelX(192), iDevPixelY(410)));
		m_sprPowerupAnim3.stopAllActions();
		m_sprPowerupAnim3.runAction(m_animSpaceDude);
		
		m_btnSpaceDude.setVisible(false);
		m_lblSpaceDudeCount.setVisible(false);
		m_sprSpaceDudeCountBg.setVisible(false);
		
		refreshPowerupCountsLabels();
	}
	// On knight strike is clicked for powerup
	public void onKnightStrike(Object sender)
	{
		if(m_Eng.m_bStartSlot || m_nMatchedPairCount > 0)
			return;
		
		if(g_nStrickCount <= 0)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		
		g_nStrickCount--;
		
		PowerupEffectLayer peLayer = new PowerupEffectLayer();
		peLayer.initWithType(3);
		addChild(peLayer, 2);
		
		// checkPowerups later turns the type 25 cards back into types 13 to 15.
		m_bUsedKnightStrike = true;
		
		//show the powerup animation instead of its button
		m_sprPowerupAnim4.setVisible(true);
		m_sprPowerupAnim4.setPosition(CGPoint.ccp(iDevPixelX(256), iDevPixelY(410)));
		m_sprPowerupAnim4.stopAllActions();
		m_sprPowerupAnim4.runAction(m_animStrike);
		
		m_btnStrick.setVisible(false);
		m_lblStrikeCount.setVisible(false);
		m_sprKnightCountBg.setVisible(false);
		
		//make cards 13 to 15 advanced cards
		for(int i = 0; i < ROW_; i++)
		{
			for(int j = 0; j < COL_; j++)
			{
				if(m_Eng.m_nArrCards[i][j] == 13 || m_Eng.m_nArrCards[i][j] == 14 || m_Eng.m_nArrCards[i][j] == 15)
				{
					m_Eng.m_nArrCards[i][j] = 25;
				}
			}
		}
		
		refreshPowerupCountsLabels();
	}
	
	/**
	 * Writes the four global powerup counts into their labels.
	 */
	void refreshPowerupCountsLabels()
	{
		m_lblWitchCount.setString(String.format("%d", g_nWitchCount));
		m_lblNinjaCount.setString(String.format("%d", g_nNinjaCount));
		m_lblSpaceDudeCount.setString(String.format("%d", g_nSpaceDudeCount));
		m_lblStrikeCount.setString(String.format("%d", g_nStrickCount));
	}
	
	public void onExitGamePlay(Object sender)
	{
		// Leaving is refused during a spin or while results are displayed. When the fade replaces
		// the scene, this layer's onExit saves the state.
		if(m_Eng.m_bStartSlot || m_nMatchedPairCount > 0)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		// goto title layer
		CCScene scene = CCScene.node();
		scene.addChild(new TitleLayer(), -1);
		
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.7f, scene));
	}
	
	public void onLineDecrease(Object sender)
	{
		if(m_Eng.m_bStartSlot)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		// Resetting the scale and turning the rule lines back on makes draw grow them again from
		// 0.1, showing the new selection.
		m_fScaleRuleLine = 0.1f;
		m_bDrawRuleLine = true;
		// Clamped to at least 1 line; pressing minus at 1 leaves 1.
		m_Eng.m_nRuleLineCount--;
		if(m_Eng.m_nRuleLineCount < 1)
			m_Eng.m_nRuleLineCount = 1;
		
		m_lblLines.setString(String.format("%d", m_Eng.m_nRuleLineCount));
		
		// The total is recomputed from the clamped values, so it matches what onSpin would deduct.
		m_lblTotalBet.setString(String.format("%d", Global.g_nBets[ m_Eng.m_nBetIndex]*m_Eng.m_nRuleLineCount));
		
		// onSpin moves the background to z 0; putting it back at -1 lets the cards and lines drawn
		// in draw show over it again.
		reorderChild(m_sprBg, -1);
	}
	public void onLineIncrease(Object sender)
	{
		if(m_Eng.m_bStartSlot)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		m_fScaleRuleLine = 0.1f;
		m_bDrawRuleLine = true;
		m_Eng.m_nRuleLineCount++;
		// Clamped to RULE_LINE_COUNT, which is also the row count of ptRuleLinePos that draw
		// indexes.
		if(m_Eng.m_nRuleLineCount > Global.RULE_LINE_COUNT)
			m_Eng.m_nRuleLineCount = Global.RULE_LINE_COUNT;
		
		m_lblLines.setString(String.format("%d", m_Eng.m_nRuleLineCount));
		
		m_lblTotalBet.setString(String.format("%d", Global.g_nBets[ m_Eng.m_nBetIndex]*m_Eng.m_nRuleLineCount));
		
		reorderChild(m_sprBg, -1);
	}
	public void onBetDecrease(Object sender)
	{
		if(m_Eng.m_bStartSlot)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		// The index never goes below 0, the first entry of g_nBets.
		m_Eng.m_nBetIndex--;
		if(m_Eng.m_nBetIndex < 0)
			m_Eng.m_nBetIndex = 0;
		
		m_lblBetUnit.setString(String.format("%d", Global.g_nBets[ m_Eng.m_nBetIndex]));
		
		m_lblTotalBet.setString(String.format("%d", Global.g_nBets[ m_Eng.m_nBetIndex]*m_Eng.m_nRuleLineCount));
	}
	public void onBetIncrease(Object sender)
	{
		if(m_Eng.m_bStartSlot)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		m_Eng.m_nBetIndex++;
		// The usable bets are the first DEFAULT_BET_COUNT entries plus one per upgrade level. For
		// example, with 3 default bets and upgrade level 2 the index stops at 4.
		if(m_Eng.m_nBetIndex >= g_nUpgradedBetLevel + DEFAULT_BET_COUNT)
			m_Eng.m_nBetIndex = g_nUpgradedBetLevel + DEFAULT_BET_COUNT - 1;
		
		m_lblBetUnit.setString(String.format("%d", Global.g_nBets[ m_Eng.m_nBetIndex]));
		m_lblTotalBet.setString(String.format("%d", Global.g_nBets[ m_Eng.m_nBetIndex]*m_Eng.m_nRuleLineCount));
	}
	
	public void onPayTable(Object sender)
	{
		if(m_Eng.m_bStartSlot)
			return;
		
		// The tag lookup keeps a single pay table open. Unlike most handlers, this one also works
		// while matched cards are shown.
		CCNode node = getChildByTag(PAY_TABLE_TAG);
		if(node == null)
		{
			playSystemEffect(_EFFECT_ID.E_CLICK);
			PayTableLayer ptlayer = new PayTableLayer();
			// z 12 places the pay table over the coin background and label at z 11.
			addChild(ptlayer, 12, PAY_TABLE_TAG);
		}
	}
	
	public void onPrizes(Object sender)
	{
		if(m_Eng.m_bStartSlot || m_nMatchedPairCount > 0)
			return;
		
		playSystemEffect(_EFFECT_ID.E_CLICK);
		
		// An interstitial is requested from Chartboost before the scene changes to the prizes
		// screen.
		Chartboost.sharedChartboost().showInterstitial();
		
		CCScene scene = CCScene.node();
		scene.addChild(new PrizesLayer(), -1);
		
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}
	
	/**
	 * Menu callback form; the witch re-spin in checkPowerups calls the overload without arguments
	 * directly.
	 */
	public void onSpin(Object sender)
	{
		onSpin();
	}
	
	void onSpin()
	{
		// A spin starts only when lines times bet is affordable; 5 lines at 20 needs at least 100
		// coins.
		if(m_Eng.m_bStartSlot || m_nMatchedPairCount > 0)
			return;
		
		if(m_Eng.m_nRuleLineCount * Global.g_nBets[m_Eng.m_nBetIndex] <= Global.g_nCoin)
		{
			playSystemEffect(_EFFECT_ID.E_SLOTTING);
			// Starting the timer at 0 lets runSlot stop the columns one at a time.
			m_nSlotTick = 0;
			m_Eng.m_vecGameResult.clear();
			m_bDrawRuleLine = false;
			// At z 0 the background is visited after this layer's draw instead of before it, so it
			// is drawn over what draw renders.
			reorderChild(m_sprBg, 0);
			
			// All columns start moving; runSlot clears each flag in turn.
			for(int i = 0; i < COL_; i++)
				m_Eng.m_bSloting[i] = true;
			
			// The cost is taken when the spin starts, not when it ends.
			Global.g_nCoin -= m_Eng.m_nRuleLineCount * Global.g_nBets[m_Eng.m_nBetIndex];
		}
		else
		{
			// The dialog is built inside a Runnable posted to the Android UI thread, since this
			// code runs from the cocos2d menu or scheduler and not on that thread.
			Runnable runnable = new Runnable() 
			{
				@Override
			    public void run() 
				{
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					// set title
			    	alertDialogBuilder.setTitle("Error");
					// set dialog message
			    	alertDialogBuilder.setMessage("Need more coins").setCancelable(false).setNegativeButton("OK",new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog,int id) { dialog.cancel(); }});
					// create alert dialog
			    	AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();
			    } 
			}; 
			CCDirector.sharedDirector().getActivity().runOnUiThread(runnable);
		}
	}
	
	/**
	 * Adds a SuccessEffectLayer at z 10 without calling initInfo, unlike onEndResultCardShow.
	 */
	void addBackEmitter()
	{
		SuccessEffectLayer seLayer = new SuccessEffectLayer();
		addChild(seLayer, 10);
	}
	
	
	/**
	 * The order matters. runSlot may produce results, displayMatchResult turns them into card
	 * sprites in the same tick, and checkPowerups runs last, so it sees an empty result list only
	 * after they have been shown.
	 */
	public void onTime(float dt)
	{
		m_nTick++;
				
		runSlot();		
		displayMatchResult();
		calculateTimeBonusWhilePlay();
		animCoinLabel();
		m_lblCoins.setString(String.format("%d", g_nCoin));
				
		checkPowerups();
	}
	
	/**
	 * Every 30 ticks of 0.03 s, about 0.9 s, the countdown drops by one. At zero it queues
	 * BONUS_COIN through increaseCoin, restarts the period and throws five coin sprites from the
	 * bonus label.
	 */
	public void calculateTimeBonusWhilePlay()
	{
		if(m_nTick % 30 == 0)
			m_nBonusTime--;
		
		if(m_nBonusTime <= 0)
		{			
			increaseCoin(BONUS_COIN);
			
			m_nBonusTime = BONUS_TIME + g_nReduceTimes[g_nUpgradedTimeLevel];
			
			for(int i = 0; i < 5; i++)
			{
				BonusCoin bonus = new BonusCoin();
				
				CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("imgCoin.png");				
				bonus.setTexture(texture);
				bonus.setTextureRect(CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
				
				// Horizontal speed is 0 to 2 scaled pixels and vertical speed is 6 to 8 (1 to 3
				// plus 5). A random sign on x sends coins up to either side.
				CGPoint ptVel = CGPoint.ccp(MathLib.random(0,2)*iDevPixelX(1), MathLib.random(1,3)*iDevPixelY(1)+iDevPixelY(5));
				if(MathLib.random(0, 1) == 0)
					ptVel = CGPoint.ccp(-ptVel.x, ptVel.y);	
				
				bonus.initWithVel(ptVel);
				addChild(bonus);
				bonus.setScaleX(scaleX);
				bonus.setScaleY(scaleY);
				bonus.setPosition(CGPoint.ccp(iDevPixelX(40), iDevPixelY(70)));
			}
		}
		
		m_lblBonusCoin.setString(String.format("%d", m_nBonusTime));
	}
	
	/**
	 * Only adds to the pending amount; g_nCoin grows gradually as animCoinLabel drains it.
	 */
	public void increaseCoin(int nAddCoin)
	{
		m_nIncreasingCoin += nAddCoin;
	}
	
	/**
	 * Each tick moves the largest divisor of the pending amount between 15 and 2, or 1 if none
	 * divides it, into g_nCoin. The chunk always divides the remainder, so it never overshoots.
	 * 1000 moves 10 first and then 15 at a time from 990; 17 moves 1, then 8, then 8.
	 */
	void animCoinLabel()
	{
		if(m_nIncreasingCoin > 0)
		{
			int nChunk = 1;
			for(int i = 15; i >= 2; i--)
			{
				if(m_nIncreasingCoin % i == 0)
				{
					nChunk = i;
					break;
				}
			}
			
			Global.g_nCoin += nChunk;
			m_nIncreasingCoin -= nChunk;
		}
	}
	
	
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Slot Machine Part
	
	void runSlot()
	{
		// The Engine moves the reels for this tick; isStopAllSlots then tells whether every column
		// has stopped.
		m_Eng.ProcessSlot();
		
		if(m_Eng.isStopAllSlots())
		{
			// Only a spin that was seen running leads to a comparison. m_bCardComparing makes sure
			// compareCards is scheduled once, 0.5 s after the stop.
			if(m_Eng.m_bStartSlot)
			{
				if(!m_bCardComparing)
				{
					m_bCardComparing = true;
					// stop slot
					schedule("compareCards", 0.5f);
				}				
			}
		}
		else	
			m_Eng.m_bStartSlot = true;
		
		// Column stop timer: past tick 40, every tenth tick stops column tick/40 - 1, playing the
		// stop sound only the first time that column stops. With COL_ at 5 the columns stop at
		// ticks 50, 80, 120, 160 and 200. At 240, nCols exceeds COL_ and the timer returns to -1.
		if(m_nSlotTick > -1)
		{
			m_nSlotTick++;
			
			if(m_nSlotTick > 40)
			{
				int nCols = m_nSlotTick / 40;
				if(m_nSlotTick % 10 == 0)
				{
					if(nCols <= COL_)
					{
						if(m_Eng.m_bSloting[nCols - 1])
							playSystemEffect(_EFFECT_ID.E_END_ONE_SLOTTING);
						
						m_Eng.m_bSloting[nCols - 1] = false;
					}
					else 
						m_nSlotTick = -1;
				}
			}
		}
	}
	
	/**
	 * Runs once per stopped spin. It unschedules itself first and asks the Engine to compare the
	 * grid. It arms the powerup check if any powerup was used this round, shows AppLovin and
	 * Chartboost interstitials on every second comparison, and saves settings.
	 */
	public void compareCards(float dt)
	{
		unschedule("compareCards");// stop compare schedule		
		
		m_Eng.CompareCards();
		
		//if some powerups are used.
		if(m_bUsedWitch || m_bUsedSpaceDude || m_bUsedKnightStrike  || m_bUsedNinja)
			m_bCanCheckPowerups = true;
		
		// Show ADs
		m_nAdsCount++;		
		if(m_nAdsCount == 2)
		{
			AppLovinInterstitialAd.show(CCDirector.sharedDirector().getActivity()); 
			Chartboost.sharedChartboost().showInterstitial();
			m_nAdsCount = 0;
		}
		
		saveSettings();
	}
	/**
	 * Turns each queued result into animated copies of the cards along its rule line. Results play
	 * one after another, 4.5 s apart. m_nMatchedPairCount holds how many are queued, which blocks
	 * spins and powerups. The list is cleared at the end so each result is built once.
	 */
	void displayMatchResult()
	{
		// show result
		if(m_Eng.m_vecGameResult.size() == 0)
			return;
		
		m_nMatchedPairCount = 0;
		for(int k = 0; k < m_Eng.m_vecGameResult.size(); k++)
		{
			int nRuleIndex = m_Eng.m_vecGameResult.elementAt(k).nRuleLineIndex;
			int nComparePairIndex = m_Eng.m_vecGameResult.elementAt(k).nComparePairIndex;
			boolean bSameCard = m_Eng.m_vecGameResult.elementAt(k).bSameCard;
			boolean bDifferentAll = m_Eng.m_vecGameResult.elementAt(k).bDifferentAll;
									
			for(int i = 0; i < COL_; i++)
			{
				// g_nArrRules holds the i-th cell of each rule line as {row, column}.
				int nRowIndex = Global.g_nArrRules[nRuleIndex][i][0];
				int nColIndex = Global.g_nArrRules[nRuleIndex][i][1];
				CGPoint ptPos = CGPoint.ccp(CARD_START_X + nColIndex * CARD_BETWEEN_X, CARD_START_Y - nRowIndex * CARD_BETWEEN_Y);						
				int nCardType = m_Eng.m_nArrCards[nRowIndex][nColIndex];
				
				CCSprite sprCard = CCSprite.sprite(String.format("icon%d.png", nCardType + 1));
				// Earlier results get a higher z, so they lie above later ones.
				addChild(sprCard, 5 - m_nMatchedPairCount);
				sprCard.setScaleY(sprCard.getScaleX());
				sprCard.setPosition(ptPos);
				
				// Only the first card carries the result, packed as pair index*100 + same*10 +
				// different-all; pair 3 with bSameCard true and bDifferentAll false gives 310. The
				// others get -1, so onEndResultCardShow only removes them.
				if(i == 0)
					sprCard.setTag( (nComparePairIndex*100) + ((bSameCard?1:0)*10) + (bDifferentAll?1:0));								
				else
					sprCard.setTag(-1);
				
				// Each card waits its turn, grows to 1.2 times its size in 0.5 s, spins to 720
				// degrees in 0.5 s, holds for 0.5 s and then calls onEndResultCardShow.
				CCAction act1 = CCSequence.actions(CCDelayTime.action(4.5f * m_nMatchedPairCount),							  
													CCScaleTo.action(0.5f, sprCard.getScaleX() * 1.2f, sprCard.getScaleY() * 1.2f),
													CCRotateTo.action(0.5f, 720),
													CCDelayTime.action(0.5f),
													CCCallFuncN.action(this, "onEndResultCardShow")														
						);
				
				sprCard.runAction(act1);
			}
			
			m_nMatchedPairCount++;
				
		}
		
		m_Eng.m_vecGameResult.clear();
	}
	
	/**
	 * Decodes the tag built in displayMatchResult: 310 gives pair 3, same card true, different-all
	 * false. It shows the success effect and the match sound once per line, and removes every card
	 * sprite.
	 */
	public void onEndResultCardShow(Object sender)
	{
		CCSprite sprCard = (CCSprite) sender;
		
		if(sprCard.getTag() != -1)
		{
			int nTag = sprCard.getTag();			
			int nComparePairIndex = nTag / 100;
			boolean bSameCard = (nTag % 100) / 10 != 0;
			boolean bDifferentAll = nTag % 10 != 0;
				
			SuccessEffectLayer seLayer = new SuccessEffectLayer();
			addChild(seLayer, 10);
			seLayer.initInfo(nComparePairIndex, bSameCard, bDifferentAll);
			
			playSystemEffect(_EFFECT_ID.E_MATCH);			
		}			
		
		sprCard.removeFromParentAndCleanup(true);		
	}
	/**
	 * Runs only after compareCards armed it and all results have been displayed. Within one call
	 * the witch takes precedence over the ninja, while the space dude and knight blocks are
	 * checked on their own flags.
	 */
	void checkPowerups()
	{	
		if(m_bCanCheckPowerups && m_Eng.m_vecGameResult.size() <= 0 && m_nMatchedPairCount <= 0)
		{
			//Witch animation is ended.
			if(m_bUsedWitch)
			{
				// The witch gives a free re-spin. When onSpin starts the reels it has taken the
				// bet, so the same amount is added back; a refused spin took nothing. onSpin needs
				// m_nMatchedPairCount at 0, which the guard above ensures.
				onSpin();//Spin again.
				
				//get back coin when failed for using witch powerup.
				if(m_Eng.m_bSloting[0])
					Global.g_nCoin += m_Eng.m_nRuleLineCount * Global.g_nBets[m_Eng.m_nBetIndex];				
				// Clearing the flag and restoring the button ends the witch effect. A ninja used
				// in the same round waits for the check after the re-spin, since this branch
				// excludes it.
				m_bUsedWitch = false;
				
				m_btnWitch.setVisible(true);
				m_lblWitchCount.setVisible(true);
				m_sprWitchCountBg.setVisible(true);
				m_sprPowerupAnim1.setVisible(false);
				m_sprPowerupAnim1.stopAllActions();
				m_bCanCheckPowerups = false;
			}
			// Ninja animation is ended.
			else if(m_bUsedNinja)
			{
				resetNinjaPowerup();
			}
			
			// Spacedude animation is ended.
			if(m_bUsedSpaceDude)
			{
				m_bUsedSpaceDude = false;
				
				//for every space dude in the cards, increase the coin by 1000.
				for(int i = 0; i < ROW_; i++)
				{
					for(int j = 0; j < COL_; j++)
					{
						// Card type 19 pays 1000 coins and gets a floating "1000" label and a burst
						// of coin sprites at its cell. The label removes itself after 1 s.
						if(m_Eng.m_nArrCards[i][j] == 19)
						{
							increaseCoin(1000);
							CCLabel lbl = CCLabel.makeLabel("1000", "BOD_B.ttf", iDevPixelX(16));
							addChild(lbl, 2);
							lbl.setPosition(CGPoint.ccp(CARD_START_X + j * CARD_BETWEEN_X, CARD_START_Y - i * CARD_BETWEEN_Y));
							lbl.runAction(CCSequence.actions(CCDelayTime.action(1.0f),
															 CCCallFuncN.action(this, "onRemoveSpaceDudeLabel")
									)
							);
							lbl.setColor(ccColor3B.ccYELLOW);
							
							//add coin emitter
							for(int k = 0; k < 5; k++)
							{
								BonusCoin bonus = new BonusCoin();
								
								CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("imgCoin.png");				
								bonus.setTexture(texture);
								bonus.setTextureRect(CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
								
								CGPoint ptVel = CGPoint.ccp(MathLib.random(0,2)*iDevPixelX(1), MathLib.random(1,3)*iDevPixelY(1)+iDevPixelY(5));
								if(MathLib.random(0, 1) == 0)
									ptVel = CGPoint.ccp(-ptVel.x, ptVel.y);	
								
								bonus.initWithVel(ptVel);
								addChild(bonus);								
								// These coins keep their default scale, unlike the bonus coins.
								bonus.setPosition(CGPoint.ccp(CARD_START_X + j * CARD_BETWEEN_X, CARD_START_Y - i * CARD_BETWEEN_Y));
							}
						}
					}
				}
				
					
				m_btnSpaceDude.setVisible(true);
				m_lblSpaceDudeCount.setVisible(true);
				m_sprSpaceDudeCountBg.setVisible(true);
				m_sprPowerupAnim3.setVisible(false);
				m_sprPowerupAnim3.stopAllActions();
				m_bCanCheckPowerups = false;
			}
			
			// Knight Strike Animation is ended.
			if(m_bUsedKnightStrike)
			{
				m_bUsedKnightStrike = false;
				
				m_btnStrick.setVisible(true);
				m_lblStrikeCount.setVisible(true);
				m_sprKnightCountBg.setVisible(true);
				m_sprPowerupAnim4.setVisible(false);
				m_sprPowerupAnim4.stopAllActions();
				m_bCanCheckPowerups = false;
				
				//replace the cards that is a advance cards
				for(int i = 0; i < ROW_; i++)
				{
					for(int j = 0; j < COL_; j++)
					{
						if(m_Eng.m_nArrCards[i][j] == 25)
						{
							// MathLib.random(13, 15) picks a random type from 13 to 15, so a card
							// does not necessarily return to its earlier type.
							m_Eng.m_nArrCards[i][j] = MathLib.random(13, 15);//change to normal card
						}
					}
				}
			}
		}
	}
	
	/**
	 * Called at the end of the label's one-second delay; removes the label with cleanup.
	 */
	public void onRemoveSpaceDudeLabel(Object sender)
	{
		CCNode node = (CCNode) sender;
		
		removeChild(node, true);
	}
	
	/**
	 * Acts only while the ninja is active, so a second call does nothing.
	 */
	void resetNinjaPowerup()
	{
		if(m_bUsedNinja)
		{
			m_bUsedNinja = false;
			m_btnNinja.setVisible(true);
			m_lblNinjaCount.setVisible(true);
			m_sprNinjaCountBg.setVisible(true);
			m_sprPowerupAnim2.setVisible(false);
			m_sprPowerupAnim2.stopAllActions();
			// Other powerups of the round are still checked once its results are shown.
			m_bCanCheckPowerups = m_bUsedWitch || m_bUsedSpaceDude || m_bUsedKnightStrike;
		}
	}	
	/**
	 * Start and end points in design pixels for each rule line; they are converted with iDevPixelX
	 * and iDevPixelY when drawn.
	 */
	CGPoint[][]								ptRuleLinePos = new CGPoint[RULE_LINE_COUNT][2];
	@Override
	public void draw(GL10 gl)
	{
		super.draw(gl);

		// Cards and rule lines are skipped entirely while the pay table is open.
		CCNode node = getChildByTag(PAY_TABLE_TAG);
		if(node == null)
		{
			float fx, fy;	
			
			// Row -1 is the row entering above the grid, filled from m_nPreparingCards. It is
			// drawn only while the rule lines are hidden, which lasts from a spin until a line
			// button is pressed.
			for(int i = -1; i < ROW_; i++)
			{
				for(int j = 0; j < COL_; j++)
				{
					int nCardType;
					if(i==-1)
					{
						if(m_bDrawRuleLine)
							continue;
											
						nCardType = m_Eng.m_nPreparingCards[j];
					}
					else
						nCardType = m_Eng.m_nArrCards[i][j];
					
					// The same sprite may be visited at several cells in one frame; each visit
					// draws it at the position just set.
					CCSprite spr = m_sprIcons[nCardType];
					fx = CARD_START_X + j*CARD_BETWEEN_X;
					// m_fMovingY shifts a whole column down while it spins; row -1 sits one
					// spacing above row 0.
					fy = CARD_START_Y - i*CARD_BETWEEN_Y - m_Eng.m_fMovingY[j];
					spr.setPosition(CGPoint.ccp(fx,fy));
					spr.visit(gl);
				}
			}
			
						
			int nAngle = 41;	
			float _scaleX1 = 1.2f;
			float _scaleX2 = 1.6f;
			if(m_bDrawRuleLine)
			{
				for(int i = 0; i < m_Eng.m_nRuleLineCount; i++)
				{
					CCSprite spr = m_imgLinePiece;				
					spr.setPosition(CGPoint.ccp(iDevPixelX(ptRuleLinePos[i][0].x), iDevPixelY(ptRuleLinePos[i][0].y)));
					// Anchored at its left middle, so scaling stretches it rightwards from the
					// start point and rotation pivots there.
					spr.setAnchorPoint(CGPoint.ccp(0, 0.5f));
																
					// Entries 3 and 4 are the diagonals, tilted by 41 and -41 degrees.
					if(i == 3)
						spr.setRotation(nAngle);
					else if(i == 4)
						spr.setRotation(-nAngle);				
					else
						spr.setRotation(0);				
					
					// Horizontal lines stop at 1.2, while the longer diagonals may reach 1.6.
					if(i < 3)
					{
						if(m_fScaleRuleLine > _scaleX1)
							spr.setScaleX(_scaleX1);					
						else
							spr.setScaleX(m_fScaleRuleLine);
					}
					else
						spr.setScaleX(m_fScaleRuleLine);
					
					spr.visit(gl);
				}
				
				// Grows 0.05 per frame: from 0.1 it reaches about 1.2 after 22 frames and the 1.6
				// cap after 30.
				m_fScaleRuleLine += 0.05f;			
								
				if(m_fScaleRuleLine > _scaleX2)
					m_fScaleRuleLine = _scaleX2;		
			}
		}
	}
	
	@Override
	public void onExit() 
	{
		// The bonus countdown saved below is read back by calculateBonusWhileOut on the next
		// entry.
		super.onExit();		
		
		//save settings		
		
		Global.saveSharedPrefers(BONUS_TIME_SAVE_LABEL, m_nBonusTime);
		Global.saveSettings();
		
		// Actions and selectors stop before the children are removed. Textures are purged only
		// after that, so the ones no remaining node uses can be released.
		stopAllActions();
		unscheduleAllSelectors();
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
}	
	
	
	
	
}
