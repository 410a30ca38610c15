/*
 * Builds the prizes screen: a strip of ten screen-wide pages on a child layer that the player
 * swipes sideways. Page 0 holds four power-up info buttons, page 1 holds three coin-bought
 * upgrades, and pages 2 to 9 hold nine prize buttons each. Every button inside the pages posts an
 * Android AlertDialog to the activity's UI thread. A confirmed purchase subtracts from
 * Global.g_nCoin, raises a level or sets an unlock flag in Global, refreshes the labels and calls
 * Global.saveSettings. Prize taps pass their choice through Global.g_nSelectedPrizeIndex and
 * g_nSelectedPrizePrice, which the dialog handlers read later, and onEnter must run first because
 * it creates the labels, buttons and scroll layer that the handlers use.
 */
package com.FenroMex.PirateTreasureLord;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.chartboost.sdk.Chartboost;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

/**
 * Holds the upgrade price tables and the prize texts, and keeps references to the labels and prize
 * buttons so purchases can update them in place without rebuilding the scroll layer.
 */
public class PrizesLayer extends BaseLayer
{
	/**
	 * Coin cost of the next clock upgrade, indexed by the current Global.g_nUpgradedTimeLevel; for
	 * example level 2 costs 25000.
	 */
	int[] nReduceTimesCoin = { 1000, 2500, 25000, 60000, 100000 };
	/**
	 * Coin cost of the next extra-coin upgrade, indexed by the current
	 * Global.g_nUpgradedExtraCoinLevel; for example level 0 costs 500.
	 */
	int[] nExtraCoins = { 500, 2500, 10000, 25000, 50000};
	/**
	 * Coin cost of the next max-bet upgrade, indexed by the current Global.g_nUpgradedBetLevel;
	 * for example level 3 costs 70000.
	 */
	int[] nBetCoins = { 2500, 25000, 50000, 70000, 100000, 250000, 500000 };
	/**
	 * The three "level / count" labels on page 1. They are created only when initScrollLayer
	 * builds that page, so refreshAllLabels needs onEnter to have run first.
	 */
	CCLabel m_lblTime, m_lblExtraCoin, m_lblBet;
	CCLabel m_lblCoin;
	
	/**
	 * Child layer holding all ten pages side by side. Scrolling moves only this layer, so the
	 * background, coin bar and top menu stay fixed.
	 */
	BaseLayer m_scrollLayer;
	/**
	 * One button per prize, stored at the prize index. The purchase handler swaps the image of the
	 * stored button from the locked picture to the unlocked one.
	 */
	CCMenuItemImage m_btnPrize[] = new CCMenuItemImage[Global.PRIZES_COUNT];
	/**
	 * Last touch point in cocos2d coordinates, with the y axis flipped. It is set on touch begin
	 * and advanced on each move, so each move adds only the change since the previous event.
	 */
	CGPoint m_ptTouched;
	
	/**
	 * Dialog titles, indexed by prize index. The nine entries per row line up with the nine
	 * buttons on each prize page, giving 72 entries for pages 2 to 9.
	 */
	String strPrizesName[] = {
		"Mayan Symbol", "Mayan Symbol", "Mayan Symbol", "Mayan Symbol", "Mayan Symbol",
		"Mayan Symbol", "Dart Board", "Bowling Pins", "Desk Plant",
		"Magic Bag", "Green Magician", "Joker Magic", "Witch Pot", "Gene", "Red Liquid", "Blue Liquid", "Diamond Spike", "Big Hug",
		"Monster", "Monster", "Moss Monster", "Monster", "Monster", "Monster", "Monster", "Monster", "Jelly Monster",
		"Egyptian Statue", "Egyptian Statue", "Egyptian Statue", "Egyptian Statue", "Egyptian Statue", "Egyptian Statue", "Egyptian Statue", "Egyptian Statue", "Egyptian Statue",
		"Zombies", "Zombies", "Zombies", "Zombies", "Zombies", "Zombies", "Zombies", "Zombies", "Zombies",
		"Pirate", "Pirate", "Pirate", "Pirate", "Pirate", "Pirate", "Pirate", "Pirate", "Pirate",
		"Puppy", "Monkey", "Piggy", "Horse", "Lion King", "Doggy", "Eagle", "Tiger", "Sweety",
		"Xmas Raindeer", "Xmas Papa", "Xmas Statue", "Xmas Angel", "Xmas Gift", "Xmas Bells", "Xmas Papa", "Xmas Gift", "Xmas Raindeer"
	};
	/**
	 * Dialog body text, indexed by prize index like strPrizesName. Each block of nine names the
	 * coin bonus for that page, which matches the (index / 9 + 1) * 5000 bonus paid when the page
	 * is completed.
	 */
	String strPrizesExplanation[] = {
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			"Try to unlock Mayan Symbols of this case and get 5000 Coins",
			
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			"Try to unlock Magic Symbols of this case and get 10000 Coins",
			
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			"Try to unlock Cute Monsters of this case and get 15000 Coins",
			
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			"Try to unlock Egyptian Statues of this case and get 20000 Coins",
			
			"Try to unlock Zombies of this case and get 25000 Coins",
			"Try to unlock Zombies of this case and get 25000 Coins",
			"Try to unlock Zombies of this case and get 25000 Coins",
			"Try to unlock Zombies of this case and get 25000 Coins",
			"Try to unlock Zombies of this case and get 25000 Coins",
			"Try to unlock Zombies of this case and get 25000 Coins",
			"Try to unlock Zombies of this case and get 25000 Coins",
			"Try to unlock Zombies of this case and get 25000 Coins",
			"Try to unlock Zombies of this case and get 25000 Coins",
			
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			"Try to unlock Pirate Symbols of this case and get 30000 Coins",
			
			"Try to unlock PETs of this case and get 35000 Coins",
			"Try to unlock PETs of this case and get 35000 Coins",
			"Try to unlock PETs of this case and get 35000 Coins",
			"Try to unlock PETs of this case and get 35000 Coins",
			"Try to unlock PETs of this case and get 35000 Coins",
			"Try to unlock PETs of this case and get 35000 Coins",
			"Try to unlock PETs of this case and get 35000 Coins",
			"Try to unlock PETs of this case and get 35000 Coins!",
			"Try to unlock PETs of this case and get 35000 Coins",
			
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			"Try to unlock Xmas Presents of this case and get 40000 Coins",
			};

	/**
	 * Enables touches so the swipe handlers get events, and clears the shared prize selection so
	 * no earlier choice carries over into this screen.
	 */
	public PrizesLayer()
	{
		this.isTouchEnabled_ = true ;
		Global.g_nSelectedPrizePrice = 0;
		Global.g_nSelectedPrizeIndex = 0;
	}
	
	/**
	 * Builds the fixed parts of the screen, then the scrollable pages. The scroll layer is added
	 * at z 1, so it draws above the background (z 0) and below the title and menu (z 2).
	 */
	public void onEnter()
	{
		super.onEnter() ;
		
		// The background is centred on the screen and added at the default z-order, so it draws
		// behind everything else.
		CCSprite sprBg = CCSprite.sprite("common_bg.jpg");
		addChild(sprBg);
		sprBg.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f));
		
		CCSprite sprCoinBg = CCSprite.sprite("coin_bg.png");
		addChild(sprCoinBg);
		sprCoinBg.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(18)));
		// The coin counter shows Global.g_nCoin as of entering the screen. Later changes appear
		// only when refreshAllLabels resets its text.
		m_lblCoin = CCLabel.makeLabel(String.format("%d", Global.g_nCoin), "BOD_B.ttf", Global.iDevPixelX(14));
		addChild(m_lblCoin);
		m_lblCoin.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(18)));
		
		CCSprite txtTitle = CCSprite.sprite("txtPrizesTitle.png");
		addChild(txtTitle, 2);
		txtTitle.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(450)));
		
		// Menu items name their callback by method string ("onBack"), so renaming a handler method
		// breaks the button without a compile error.
		CCMenuItemImage btnBack = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "onBack");
		btnBack.setScaleX(Global.scaleX);
		btnBack.setScaleY(Global.scaleY);
		btnBack.setPosition(CGPoint.ccp(Global.iDevPixelX(35), Global.iDevPixelY(450)));
		
		CCMenuItemImage btnStore = CCMenuItemImage.item("btnStore.png", "btnStore.png", this, "onStore");
		btnStore.setScaleX(Global.scaleX);
		btnStore.setScaleY(Global.scaleY);
		btnStore.setPosition(CGPoint.ccp(Global.iDevPixelX(285), Global.iDevPixelY(450)));
		// The store button is built and placed but hidden, so onStore is never reached from this
		// screen as it stands.
		btnStore.setVisible(false);		
		
		CCMenu menu = CCMenu.menu(btnBack, btnStore);
		addChild(menu, 2);
		// Menu item positions are absolute screen points because the menu sits at the origin.
		menu.setPosition(CGPoint.zero());
		
		// A plain BaseLayer serves as the scrolling container. The touch handlers move its x
		// position between 0 and -9 screen widths.
		m_scrollLayer = new BaseLayer();
		addChild(m_scrollLayer, 1);
		initScrollLayer();
	}
	
	/**
	 * Asks the shared Chartboost instance to show an interstitial ad, plays a click, and then
	 * swaps to a new scene holding a TitleLayer through a 0.7 second fade.
	 */
	public void onBack(Object sender)
	{
		Chartboost.sharedChartboost().showInterstitial();
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCScene scene = CCScene.node();
		scene.addChild(new TitleLayer(), -1);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.7f, scene));
	}
	
	/**
	 * Plays a click and swaps to a new scene holding a StoreLayer through a 0.7 second fade.
	 */
	public void onStore(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCScene scene = CCScene.node();
		scene.addChild(new StoreLayer(), -1);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.7f, scene));
	}
	
	/**
	 * Builds ten pages. Page i is offset by i * SCREEN_WIDTH, so dragging the layer left by one
	 * screen width shows the next page.
	 */
	void initScrollLayer()
	{
		// The count of ten pages must agree with the drag limit of 9 screen widths in
		// ccTouchesMoved and with the nine prize rows below.
		for(int i = 0; i < 10; ++i)
		{
			CCSprite sprCell = CCSprite.sprite("prize_cell_bg.jpg");
			m_scrollLayer.addChild(sprCell);
			sprCell.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(260)));
			
			// Page 0 lays out its four power-up buttons in a diamond: top, left, right and bottom.
			// No page offset is added because i is 0.
			if(i == 0)
			{
				CCMenuItemImage btnStrikeKnight = CCMenuItemImage.item("pStrikeKnight.png", "pStrikeKnight.png", this, "onStrikeKnight");
				btnStrikeKnight.setScaleX(Global.scaleX);
				btnStrikeKnight.setScaleY(Global.scaleY);
				btnStrikeKnight.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(380)));
				
				CCMenuItemImage btnNinja = CCMenuItemImage.item("pNinja.png", "pNinja.png", this, "onNinja");
				btnNinja.setScaleX(Global.scaleX);
				btnNinja.setScaleY(Global.scaleY);
				btnNinja.setPosition(CGPoint.ccp(Global.iDevPixelX(60), Global.iDevPixelY(240)));
				
				CCMenuItemImage btnSpaceDude = CCMenuItemImage.item("pSpaceDude.png", "pSpaceDude.png", this, "onSpaceDude");
				btnSpaceDude.setScaleX(Global.scaleX);
				btnSpaceDude.setScaleY(Global.scaleY);
				btnSpaceDude.setPosition(CGPoint.ccp(Global.iDevPixelX(268), Global.iDevPixelY(240)));
				
				CCMenuItemImage btnWitch = CCMenuItemImage.item("pWitch.png", "pWitch.png", this, "onWitch");
				btnWitch.setScaleX(Global.scaleX);
				btnWitch.setScaleY(Global.scaleY);
				btnWitch.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(110)));
				
				// All four items go into one menu so a single touch handler serves them.
				CCMenu menu = CCMenu.menu(btnStrikeKnight, btnNinja, btnSpaceDude, btnWitch);
				m_scrollLayer.addChild(menu);
				menu.setPosition(CGPoint.zero());
			}
			else if(i == 1)
			{
				// Page 1 items add i * SCREEN_WIDTH to their x, so they sit one screen to the
				// right.
				CCMenuItemImage btnReduceTime = CCMenuItemImage.item("pReduceTime.png", "pReduceTime.png", this, "onReduceTime");
				btnReduceTime.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(380)));
				btnReduceTime.setScaleX(Global.scaleX);
				btnReduceTime.setScaleY(Global.scaleY);
				
				CCMenuItemImage btnExtraCoin = CCMenuItemImage.item("pBonus.png", "pBonus.png", this, "onExtraCoin");
				btnExtraCoin.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(240)));
				btnExtraCoin.setScaleX(Global.scaleX);
				btnExtraCoin.setScaleY(Global.scaleY);
				
				// This button shows pExtraCoin.png but calls onBet, while pBonus.png above calls
				// onExtraCoin; the images and callbacks are paired as written here.
				CCMenuItemImage btnBet = CCMenuItemImage.item("pExtraCoin.png", "pExtraCoin.png", this, "onBet");
				btnBet.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(110)));
				btnBet.setScaleX(Global.scaleX);
				btnBet.setScaleY(Global.scaleY);
				
				CCMenu menu = CCMenu.menu(btnReduceTime, btnExtraCoin, btnBet);
				m_scrollLayer.addChild(menu);
				menu.setPosition(CGPoint.zero());
				
				// Each label background sits 50 device pixels below its button at the same x, and
				// the label is centred on it.
				CCSprite sprLblBg1 = CCSprite.sprite("upgrade_lbl_bg.png");
				m_scrollLayer.addChild(sprLblBg1);
				sprLblBg1.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(330)));				
				// Shows the current level against its maximum; for example "2 / 5" after two
				// purchases if the count is 5.
				m_lblTime = CCLabel.makeLabel(String.format("%d / %d", Global.g_nUpgradedTimeLevel, Global.UPGRADTIMELEVELCOUNT), "BOD_B.ttf", Global.iDevPixelX(10));
				m_scrollLayer.addChild(m_lblTime);
				m_lblTime.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(330)));
				
				CCSprite sprLblBg2 = CCSprite.sprite("upgrade_lbl_bg.png");
				m_scrollLayer.addChild(sprLblBg2);
				sprLblBg2.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(200)));
				m_lblExtraCoin = CCLabel.makeLabel(String.format("%d / %d", Global.g_nUpgradedExtraCoinLevel, Global.UPGRADEXTRALEVELCOUNT), "BOD_B.ttf", Global.iDevPixelX(10));
				m_scrollLayer.addChild(m_lblExtraCoin);
				m_lblExtraCoin.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(200)));
				
				CCSprite sprLblBg3 = CCSprite.sprite("upgrade_lbl_bg.png");
				m_scrollLayer.addChild(sprLblBg3);
				sprLblBg3.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(65)));
				m_lblBet = CCLabel.makeLabel(String.format("%d / %d", Global.g_nUpgradedBetLevel, Global.UPGRADEBETLEVELCOUNT), "BOD_B.ttf", Global.iDevPixelX(10));
				m_scrollLayer.addChild(m_lblBet);
				m_lblBet.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f + i * Global.SCREEN_WIDTH, Global.iDevPixelY(65)));
			}
			else if(i >= 2)
			{
				// Each prize page holds a 3 by 3 grid. Page i covers prize indices (i - 2) * 9
				// through (i - 2) * 9 + 8, so page 2 holds 0 to 8 and page 9 holds 63 to 71.
				for(int k = 0; k < 9; ++k)
				{
					int nPrizeIndex = (i - 2) * 9 + k;
					
					// Image files are numbered from 1, so prize index 0 uses prize1.png, or
					// prize1_lock.png while it is still locked.
					String strPrizeName = String.format("prize%d.png", nPrizeIndex + 1);
					if(!Global.g_bUnlockedPrizes[nPrizeIndex])
						strPrizeName = String.format("prize%d_lock.png", nPrizeIndex + 1);
					
					m_btnPrize[nPrizeIndex] = CCMenuItemImage.item(strPrizeName, strPrizeName, this, "onClickPrize");
					// The tag carries the prize index to onClickPrize, which has only the sender
					// to go on.
					m_btnPrize[nPrizeIndex].setTag(nPrizeIndex);
					// A bottom-centre anchor lines items up by their base, so prize images of
					// different heights share a common baseline in each row.
					m_btnPrize[nPrizeIndex].setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
					m_btnPrize[nPrizeIndex].setScaleX(Global.scaleX);
					m_btnPrize[nPrizeIndex].setScaleY(Global.scaleY);
					// Column is k % 3 and row is k / 3. For example, k = 4 gives column 1 and row
					// 1, so x = iDevPixelX(60) + iDevPixelX(100) + i * SCREEN_WIDTH and y =
					// iDevPixelY(330) - iDevPixelY(128).
					m_btnPrize[nPrizeIndex].setPosition(CGPoint.ccp(Global.iDevPixelX(60) + k % 3 * Global.iDevPixelX(100) + i * Global.SCREEN_WIDTH, Global.iDevPixelY(330) - (k / 3) * Global.iDevPixelY(128)));
					// Each prize gets its own menu at the origin, so its absolute position set
					// above is kept.
					CCMenu menu = CCMenu.menu(m_btnPrize[nPrizeIndex]);
					m_scrollLayer.addChild(menu);
					menu.setPosition(CGPoint.zero());
				}
			}
		}
	}
	
	/**
	 * Works out the price from the tag, stores the choice in Global, and shows one of three
	 * dialogs: already owned, too few coins, or a buy confirmation. Only the last one can change
	 * state.
	 */
	public void onClickPrize(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		// The tag set in initScrollLayer is the prize index, from 0 to 71.
		int nTag = ((CCMenuItemImage)sender).getTag();
		// Price grows by 50 per index, e.g. tag 0 costs 50 and tag 71 costs 3600.
		int nPrice = (nTag + 1) * 50;
		
		// These globals are read later inside the UI-thread runnables and the YES handler, not the
		// local values, so a later prize tap before the dialog is answered changes what they show
		// and buy.
		Global.g_nSelectedPrizeIndex = nTag;
		Global.g_nSelectedPrizePrice = nPrice;
		
		// An owned prize only shows an information dialog with a single OK.
		if(Global.g_bUnlockedPrizes[nTag])
		{
			// Menu callbacks come from the cocos2d side, so each dialog is posted to the
			// activity's UI thread, where Android dialogs are built and shown.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            	@Override
            	public void run()
            	{
            		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle(strPrizesName[Global.g_nSelectedPrizeIndex]);
            		alertDialogBuilder
						.setMessage(String.format("%s\nYou already own this prize.", strPrizesExplanation[Global.g_nSelectedPrizeIndex]))
						.setCancelable(false)
						.setNegativeButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
					
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
            	}
            });
		}
		else if(Global.g_nCoin < nPrice)
		{
			// With too few coins the dialog offers no purchase. Its positive button only opens the
			// not-enough-coins alert.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            	@Override
            	public void run()
            	{
            		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle(strPrizesName[Global.g_nSelectedPrizeIndex]);
            		alertDialogBuilder
						.setMessage(String.format("%s\nYou need to purchase %d coins?", strPrizesExplanation[Global.g_nSelectedPrizeIndex], Global.g_nSelectedPrizePrice))
						.setCancelable(false)
						.setNegativeButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						})
						.setPositiveButton("Buy Buddies",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
								showNotEnoughCoinAlert();
							}
						});
					
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
            	}
            });
		}
		else
		{
			// The player can afford the prize, so a YES/NO confirmation is offered.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            	@Override
            	public void run()
            	{
            		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle(strPrizesName[Global.g_nSelectedPrizeIndex]);
            		alertDialogBuilder
						.setMessage(String.format("%s\nBuy for %d coins?", strPrizesExplanation[Global.g_nSelectedPrizeIndex], Global.g_nSelectedPrizePrice))
						.setCancelable(false)
						.setNegativeButton("NO",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						})
						.setPositiveButton("YES",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								Global.playSystemEffect(Global._EFFECT_ID.E_UNLOCKED_ITEM);
								
								// This check must run before the unlock flag is set. Comparing the
								// state before and after means the page bonus is paid only by the
								// purchase that completes the page.
								boolean bIsUnlockedAllInPageBefore = isUnlockedAllInPage();
								
								// The coin count is taken from the stored price: (index + 1) * 50.
								Global.g_nCoin -= Global.g_nSelectedPrizePrice;
								Global.g_bUnlockedPrizes[Global.g_nSelectedPrizeIndex] = true;
								
								boolean bIsUnlockedAllInPageNext = isUnlockedAllInPage();
								if(!bIsUnlockedAllInPageBefore && bIsUnlockedAllInPageNext)
								{
									// The page number is index / 9. For example, buying index 20
									// to finish the third prize page pays (2 + 1) * 5000 = 15000
									// coins.
									Global.g_nCoin += (Global.g_nSelectedPrizeIndex / 9 + 1) * 5000; 
									
									// This code already runs inside a dialog click handler on the
									// UI thread, so the bonus dialog is built directly without
									// another runOnUiThread.
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				            		alertDialogBuilder.setTitle("Congratulations!");
				            		alertDialogBuilder
									.setMessage(String.format("You earned %d coins for purchasing this page.", (Global.g_nSelectedPrizeIndex / 9 + 1) * 5000))
									.setCancelable(false)
									.setNegativeButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
									
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
								
								// Replaces both images of the stored button with the unlocked
								// picture, so the grid updates without rebuilding the page.
								m_btnPrize[Global.g_nSelectedPrizeIndex].setNormalImage(CCSprite.sprite(String.format("prize%d.png", Global.g_nSelectedPrizeIndex + 1)));
								m_btnPrize[Global.g_nSelectedPrizeIndex].setSelectedImage(CCSprite.sprite(String.format("prize%d.png", Global.g_nSelectedPrizeIndex + 1)));
								
								// Updates the coin counter, which now reflects both the price paid
								// and any page bonus.
								refreshAllLabels();
								
								// The unlock and the new coin count are saved only after both have
								// been applied.
								Global.saveSettings();
							}
						});
					
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
            	}
            });			
		}
	}
	
	/**
	 * Shows information about a power-up under the title "Devil Witch". Its positive button opens
	 * the buyBuddies offer rather than buying directly.
	 */
	public void onStrikeKnight(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
        		alertDialogBuilder.setTitle("Devil Witch");
        		alertDialogBuilder
					.setMessage("Changes all Devil Witch symbols to wilds when you use him!\nYou can buy more from the store!")
					.setCancelable(false)
					.setNegativeButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					})
					.setPositiveButton("Buy PowerUps",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
							
							buyBuddies();
							
						}
					});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
        	}
        });
	}
	
	/**
	 * Shows the "Warrior" power-up information. Like the other page 0 handlers, it leads to
	 * buyBuddies.
	 */
	public void onNinja(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
        		alertDialogBuilder.setTitle("Warrior");
        		alertDialogBuilder
					.setMessage("Doubles your winnings when you use him!\nYou can buy more from the store!")
					.setCancelable(false)
					.setNegativeButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					})
					.setPositiveButton("Buy PowerUps",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
							
							buyBuddies();
							
							
						}
					});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
        	}
        });
	}
	
	/**
	 * Shows the "Skull Jack" power-up information, with the buyBuddies offer on its positive
	 * button.
	 */
	public void onSpaceDude(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
        		alertDialogBuilder.setTitle("Skull Jack");
        		alertDialogBuilder
					.setMessage("Gives you extra coins for every visible Skull Jack symbol when you use him!\nYou can buy more from the store!")
					.setCancelable(false)
					.setNegativeButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					})
					.setPositiveButton("Buy PowerUps",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
							
							buyBuddies();
							
						}
					});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
        	}
        });		
	}
	
	/**
	 * Shows the "CowBoy" power-up information, with the buyBuddies offer on its positive button.
	 */
	public void onWitch(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
        		alertDialogBuilder.setTitle("CowBoy");
        		alertDialogBuilder
					.setMessage("Gives you a free spin when you use him!\nYou can buy more from the store!")
					.setCancelable(false)
					.setNegativeButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					})
					.setPositiveButton("Buy PowerUps",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
							
							buyBuddies();
							
							
						}
					});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
        	}
        });		
	}
	
	/**
	 * Offers the next clock upgrade. The price comes from nReduceTimesCoin and the promised clock
	 * time from Global.g_nReduceTimes at the next level.
	 */
	public void onReduceTime(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		// The cost and the new clock time are both read by the current level, so
        		// nReduceTimesCoin and Global.g_nReduceTimes need entries for every level at which
        		// this button can be pressed. At the top level it does nothing.
        		if(Global.g_nUpgradedTimeLevel >= Global.UPGRADTIMELEVELCOUNT)
        			return;
        		// The coin check runs when the dialog is built, not again when YES is pressed.
        		if(Global.g_nCoin < nReduceTimesCoin[Global.g_nUpgradedTimeLevel])
        		{
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle("Casino Clock");
            		alertDialogBuilder
    					.setMessage(String.format("Will reduce the free coin clock to %d seconds\nYou need %d coins to purchase this boost", Global.g_nReduceTimes[Global.g_nUpgradedTimeLevel + 1], nReduceTimesCoin[Global.g_nUpgradedTimeLevel]))
    					.setCancelable(false)
    					.setNegativeButton("OK",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							dialog.cancel();
    						}
    					})
    					.setPositiveButton("Buy Coins",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    							
    							showNotEnoughCoinAlert();
    						}
    					});
    				
    				AlertDialog alertDialog = alertDialogBuilder.create();
    				alertDialog.show();
        		}
        		else
        		{
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle("Casino Clock");
            		alertDialogBuilder
    					.setMessage(String.format("Will reduce the free coin clock to %d seconds\nUpgrade for %d coins?", Global.g_nReduceTimes[Global.g_nUpgradedTimeLevel + 1], nReduceTimesCoin[Global.g_nUpgradedTimeLevel]))
    					.setCancelable(false)
    					.setNegativeButton("NO",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							dialog.cancel();
    						}
    					})
    					.setPositiveButton("YES",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_UNLOCKED_ITEM);
    							// The cost is read at the current level before the increment
    							// below, so the player pays the price shown in the dialog.
    							Global.g_nCoin -= nReduceTimesCoin[Global.g_nUpgradedTimeLevel];
    							
    							Global.g_nUpgradedTimeLevel ++;
    							// Keeps the level no higher than UPGRADTIMELEVELCOUNT, the value
    							// at which the guard above stops the button.
    							if(Global.g_nUpgradedTimeLevel > Global.UPGRADTIMELEVELCOUNT)
    								Global.g_nUpgradedTimeLevel = Global.UPGRADTIMELEVELCOUNT;
    							
    							// Shows the new level and the reduced coin count.
    							refreshAllLabels();
    							
    							Global.saveSettings();
    						}
    					});
    				
    				AlertDialog alertDialog = alertDialogBuilder.create();
    				alertDialog.show();
        		}
        	}
        });		
	}
	
	/**
	 * Offers the next extra-coin upgrade, priced from nExtraCoins at the current
	 * Global.g_nUpgradedExtraCoinLevel.
	 */
	public void onExtraCoin(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		// Shown bonus is (level + 1) * 25, e.g. level 0 offers 25 extra coins and level 4
        		// offers 125. At the top level the button does nothing.
        		if(Global.g_nUpgradedExtraCoinLevel >= Global.UPGRADEXTRALEVELCOUNT)
        			return;
        		// With too few coins the player gets only an OK button and a "Buy Coins" button
        		// that leads to the not-enough-coins alert.
        		if(Global.g_nCoin < nExtraCoins[Global.g_nUpgradedExtraCoinLevel])
        		{
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle("Diamond");
            		alertDialogBuilder
    					.setMessage(String.format("Will add %d extra coins to all winnings\nYou need %d coins to purchase this boost", (Global.g_nUpgradedExtraCoinLevel + 1) * 25, nExtraCoins[Global.g_nUpgradedExtraCoinLevel]))
    					.setCancelable(false).setNegativeButton("OK",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    							
    							dialog.cancel();
    						}
    					})
    					.setPositiveButton("Buy Coins",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    							
    							showNotEnoughCoinAlert();
    						}
    					});
    				
    				AlertDialog alertDialog = alertDialogBuilder.create();
    				alertDialog.show();
        		}
        		else
        		{
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle("Diamond");
            		alertDialogBuilder
    					.setMessage(String.format("Will add %d extra coins to all winnings\nUpgrade for %d coins?", (Global.g_nUpgradedExtraCoinLevel + 1) * 25, nExtraCoins[Global.g_nUpgradedExtraCoinLevel]))
    					.setCancelable(false)
    					.setNegativeButton("NO",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    							
    							dialog.cancel();
    						}
    					})
    					.setPositiveButton("YES",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_UNLOCKED_ITEM);
    							
    							// The price is taken before the level is raised, so it matches the
    							// amount shown in the dialog.
    							Global.g_nCoin -= nExtraCoins[Global.g_nUpgradedExtraCoinLevel];
    							
    							Global.g_nUpgradedExtraCoinLevel ++;
    							// Caps the level at UPGRADEXTRALEVELCOUNT, where the button stops,
    							// so nExtraCoins is indexed within its five entries.
    							if(Global.g_nUpgradedExtraCoinLevel > Global.UPGRADEXTRALEVELCOUNT)
    								Global.g_nUpgradedExtraCoinLevel = Global.UPGRADEXTRALEVELCOUNT;
    							
    							refreshAllLabels();
    							
    							Global.saveSettings();
    						}
    					});
    				
    				AlertDialog alertDialog = alertDialogBuilder.create();
    				alertDialog.show();
        		}
        	}
        });		
	}
	
	/**
	 * Offers the next max-bet upgrade, priced from nBetCoins at the current
	 * Global.g_nUpgradedBetLevel.
	 */
	public void onBet(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		// The max bet shown is taken from Global.g_nBets offset by DEFAULT_BET_COUNT, so
        		// the upgrade levels index the entries that follow the default bets. At the top
        		// level the button does nothing.
        		if(Global.g_nUpgradedBetLevel >= Global.UPGRADEBETLEVELCOUNT)
        			return;
        		// For example, at level 0 the player needs 2500 coins. Below that amount the offer
        		// turns into the not-enough-coins path.
        		if(Global.g_nCoin < nBetCoins[Global.g_nUpgradedBetLevel])
        		{
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle("Luck Chest");
            		alertDialogBuilder
    					.setMessage(String.format("Will increase the max bet to %d\nYou need %d coins to purchase this boost", Global.g_nBets[Global.g_nUpgradedBetLevel + Global.DEFAULT_BET_COUNT], nBetCoins[Global.g_nUpgradedBetLevel]))
    					.setCancelable(false).setNegativeButton("OK",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    							
    							dialog.cancel();
    						}
    					})
    					.setPositiveButton("Buy Coins",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    							
    							showNotEnoughCoinAlert();
    						}
    					});
    				
    				AlertDialog alertDialog = alertDialogBuilder.create();
    				alertDialog.show();
        		}
        		else
        		{
        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
            		alertDialogBuilder.setTitle("Lucky Chest");
            		alertDialogBuilder
    					.setMessage(String.format("Will increase the max bet to %d\nUpgrade for %d coins?", Global.g_nBets[Global.g_nUpgradedBetLevel + Global.DEFAULT_BET_COUNT], nBetCoins[Global.g_nUpgradedBetLevel]))
    					.setCancelable(false)
    					.setNegativeButton("NO",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
    							dialog.cancel();
    						}
    					})
    					.setPositiveButton("YES",new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog,int id) {
    							Global.playSystemEffect(Global._EFFECT_ID.E_UNLOCKED_ITEM);
    							
    							// The cost is read at the level before the increment that follows.
    							Global.g_nCoin -= nBetCoins[Global.g_nUpgradedBetLevel];							
    							
    							// Raises the level by one. The guard at the top of run blocks
    							// further purchases once the level reaches UPGRADEBETLEVELCOUNT.
    							Global.g_nUpgradedBetLevel ++;							
    							
    							refreshAllLabels();
    							
    							Global.saveSettings();
    						}
    					});
    				
    				AlertDialog alertDialog = alertDialogBuilder.create();
    				alertDialog.show();
        		}
        	}
        });			
	}
	
	/**
	 * Rewrites the text of all four labels from Global. It needs the labels made by onEnter and
	 * initScrollLayer to exist.
	 */
	void refreshAllLabels()
	{
		m_lblTime.setString(String.format("%d / %d", Global.g_nUpgradedTimeLevel, Global.UPGRADTIMELEVELCOUNT));
		m_lblExtraCoin.setString(String.format("%d / %d", Global.g_nUpgradedExtraCoinLevel, Global.UPGRADEXTRALEVELCOUNT));
		m_lblBet.setString(String.format("%d / %d", Global.g_nUpgradedBetLevel, Global.UPGRADEBETLEVELCOUNT));
		m_lblCoin.setString(String.format("%d", Global.g_nCoin));
	}

	/**
	 * Reports whether all nine prizes on the page of the selected prize are unlocked. It reads
	 * Global.g_nSelectedPrizeIndex, so that value must be set before the call.
	 */
	boolean isUnlockedAllInPage()
	{
		boolean bIsUnlocked = true;
		
		// Integer division rounds down to the first index of the page; for example, index 20 gives
		// 20 / 9 * 9 = 18, so indices 18 to 26 are checked.
		int nFirstIndex = Global.g_nSelectedPrizeIndex / 9 * 9;
		for(int i = nFirstIndex; i < nFirstIndex + 9; ++i)
		{
			if(!Global.g_bUnlockedPrizes[i])
				bIsUnlocked = false;
		}
		
		return bIsUnlocked;
	}

	/**
	 * Stores the touch start, with the Android y, which grows downward, flipped into cocos2d's
	 * upward y.
	 */
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Only x is used later for scrolling, but the flipped y keeps the point in cocos2d
		// coordinates.
		m_ptTouched = CGPoint.ccp(event.getX(), Global.SCREEN_HEIGHT - event.getY());
		
		return true;
	}
	
	/**
	 * Moves the page strip horizontally by the finger's change since the last event, keeping it
	 * between the first and last page.
	 */
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CGPoint ptPos = CGPoint.ccp(event.getX(), Global.SCREEN_HEIGHT - event.getY());
		
		// This is the change since the previous event, not since the touch began, because
		// m_ptTouched moves forward below.
		float fOffset = ptPos.x - m_ptTouched.x;
		
		m_scrollLayer.setPosition(CGPoint.ccp(m_scrollLayer.getPosition().x + fOffset, m_scrollLayer.getPosition().y));
		
		// Clamps at x = 0 so the strip cannot be dragged right past page 0.
		if(m_scrollLayer.getPosition().x > 0)
			m_scrollLayer.setPosition(CGPoint.ccp(0, m_scrollLayer.getPosition().y));
		
		// Clamps at -9 screen widths, the position that shows page 9, the last of the ten pages.
		if(m_scrollLayer.getPosition().x < -Global.SCREEN_WIDTH * 9)
			m_scrollLayer.setPosition(CGPoint.ccp(-Global.SCREEN_WIDTH * 9, m_scrollLayer.getPosition().y));
		
		// Moves the reference point forward so the next move event adds only its own change.
		m_ptTouched = ptPos;
		
		return true;
	}
	
	/**
	 * Snaps the strip to the nearest whole page when the finger lifts.
	 */
	public boolean ccTouchesEnded(MotionEvent event)
	{
		// Scroll distance as a positive integer; the layer's x is 0 or negative after the clamps
		// in ccTouchesMoved.
		int nX = (int)-m_scrollLayer.getPosition().x;
		// Whole pages passed; for example, with a 320-wide screen and x = -500, nX is 500 and
		// nTimes is 1.
		int nTimes = nX / (int)Global.SCREEN_WIDTH;
		float fOffset = nX - nTimes * Global.SCREEN_WIDTH;
		
		// The remainder decides the page: continuing the example, the offset is 180, which is not
		// below 160, so the strip snaps to -640 and shows page 2.
		if(fOffset < Global.SCREEN_WIDTH / 2.0f)
			m_scrollLayer.setPosition(-nTimes * Global.SCREEN_WIDTH, m_scrollLayer.getPosition().y);
		else
			m_scrollLayer.setPosition(-(nTimes + 1) * Global.SCREEN_WIDTH, m_scrollLayer.getPosition().y);
		
		return true;
	}
	
	/**
	 * Offers a bundle for 2000 coins that adds one to each of the four power-up counters in
	 * Global. Coins are checked when YES is pressed, not when the dialog opens.
	 */
	public void buyBuddies()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
        		alertDialogBuilder.setTitle("Buy Budddies");
        		alertDialogBuilder
					.setMessage("for 2000 coins ,you will get 1 Buddies each")
					.setCancelable(false)
					.setNegativeButton("NO",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
							dialog.cancel();
							
							
						}
					})
					.setPositiveButton("YES",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
							
							// An even 2000 coins is enough. With fewer, nothing changes and only
							// the not-enough-coins alert appears.
							if(Global.g_nCoin >= 2000)
							{
								Global.g_nCoin -= 2000;
								
								// All four counters rise together, and settings are saved only on
								// this successful path.
								Global.g_nSpaceDudeCount++;
								Global.g_nWitchCount++;
								Global.g_nNinjaCount++;
								Global.g_nStrickCount++;
								Global.saveSettings();
							}
							else
							{
								showNotEnoughCoinAlert();
							}
							
						}
					});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
        	}
        });
	}
	
	/**
	 * Shows a single "Not Enough Coins" alert on the UI thread. It is also called from dialog
	 * click handlers, where posting to the UI thread again still works.
	 */
	public void showNotEnoughCoinAlert()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	@Override
        	public void run()
        	{
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
        		alertDialogBuilder.setTitle("Error");
        		alertDialogBuilder
					.setMessage("Not Enough Coins")
					.setCancelable(false)
					.setNegativeButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
							dialog.cancel();
						}
					});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
        	}
        });		
		}
	

	/**
	 * Clears the scroll layer's children first, then the layer's own children, with cleanup
	 * enabled on both. The layer rebuilds everything in onEnter if it is entered again.
	 */
	public void onExit()
	{
		super.onExit();
		
		m_scrollLayer.removeAllChildren(true);
		
		removeAllChildren(true);
	}
}
