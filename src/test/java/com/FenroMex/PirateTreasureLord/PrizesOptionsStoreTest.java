/*
 * Drives the prizes, options and store screens from the title with taps, drags and the alert
 * dialogs they open. It then checks Global's coins, power-up counts, levels and prize flags, and
 * what was saved to preferences. Prize pages sit side by side on a scroll layer: page 0 holds the
 * power-up buys, page 1 the upgrades, and pages 2 to 9 hold nine prizes each. Billing answers are
 * set with BillingController.setPurchaseAnswer and heard through BillingLog; resetBilling clears
 * both after each test.
 */
package com.FenroMex.PirateTreasureLord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The prizes, options and store screens, each job started from the title as a player starts it. */
public class PrizesOptionsStoreTest extends GameTestBase {
	// The store's buy buttons, top to bottom, and the products they ask for.
	static final float[] STORE_Y = { 410, 340, 250, 160, 65 };
	/**
	 * PRODUCTS[i] is the product that the button at STORE_Y[i] asks for.
	 */
	static final String[] PRODUCTS = { Global.IAP_COIN1, Global.IAP_COIN2, Global.IAP_COIN3, Global.IAP_ITEM1, Global.IAP_ITEM2 };

	/** Hears what the billing stand-in answers, as any observer of the billing library would. */
	static class BillingLog extends AbstractBillingObserver {
		/**
		 * Answers in the order heard, as "itemId state", "itemId responseCode" or "restored".
		 */
		final List<String> heard = new ArrayList<String>();

		BillingLog(MainActivity activity) {
			super(activity);
			// Registering makes the billing callbacks reach this log; resetBilling unregisters it.
			BillingController.registerObserver(this);
		}

		public void onBillingChecked(boolean supported) {
		}

		public void onSubscriptionChecked(boolean supported) {
		}

		public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
			heard.add(itemId + " " + state);
		}

		public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
			heard.add(itemId + " " + response);
		}

		@Override
		public void onTransactionsRestored() {
			super.onTransactionsRestored();
			heard.add("restored");
		}
	}

	BillingLog billing;

	@After
	public void resetBilling() {
		// With no answer set, each store tap is heard as RESULT_USER_CANCELED, as
		// storeButtonsAskForTheirProductsAndUnpaidCreditsNothing expects.
		BillingController.setPurchaseAnswer(null);
		if (billing != null)
			BillingController.unregisterObserver(billing);
		billing = null;
	}

	// ---- helpers ----

	void open(float x, float y) {
		tap(x, y);
		// One second lets the scene fade finish.
		idle(1);
	}

	static PrizesLayer prizes() {
		return (PrizesLayer) layer();
	}

	/** The page the scroll layer rests on; it must rest exactly on one. */
	static int page() {
		// The layer's x is minus the page times the screen width; for example, x = -2W gives page
		// 2.
		float page = -prizes().m_scrollLayer.getPosition().x / Global.SCREEN_WIDTH;
		assertEquals("resting on a page", Math.round(page), page, 0.001);
		return Math.round(page);
	}

	/** Drags along y = 20, where no button is, a page at a time. */
	void toPage(int n) {
		// At most ten drags, each of which moves one page.
		for (int i = 0; i < 10 && page() != n; i++) {
			if (page() < n)
				drag(310, 20, 10, 20);
			else
				drag(10, 20, 310, 20);
		}
		assertEquals(n, page());
	}

	/** Taps prize index on its page, a little above its bottom-centre anchor. */
	void tapPrize(int index) {
		// Prizes start on page 2, nine to a page in a 3 × 3 grid; index 10 is page 3, slot 1,
		// tapped at (160, 370).
		toPage(index / 9 + 2);
		int k = index % 9;
		tap(60 + k % 3 * 100, 330 - k / 3 * 128 + 40);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	static String message() {
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle(0.05);
	}

	static void assertMessage(String part) {
		assertTrue(message(), dialog().isShowing() && message().contains(part));
	}

	/** The "Not Enough Coins" alert is up; its OK closes it. */
	static void assertNotEnoughCoins() {
		assertMessage("Not Enough Coins");
		// The negative button is the alert's OK.
		press(AlertDialog.BUTTON_NEGATIVE);
	}

	/** Page 1's level labels: Casino Clock, Diamond, Luck Chest. */
	static List<String> upgradeLabels() {
		return Arrays.asList(prizes().m_lblTime.getString(), prizes().m_lblExtraCoin.getString(), prizes().m_lblBet.getString());
	}

	static int saved(String key) {
		// -1 tells a key that was never saved apart from any saved count.
		return Global.getSharedPrefers(key, -1);
	}

	static int[] powerups() {
		return new int[] { Global.g_nWitchCount, Global.g_nNinjaCount, Global.g_nSpaceDudeCount, Global.g_nStrickCount };
	}

	static void assertPowerups(int each) {
		assertEquals(Arrays.toString(new int[] { each, each, each, each }), Arrays.toString(powerups()));
	}

	static String image(CCNode item) {
		// The normal image's texture name tells a locked prize from an unlocked one.
		return ((CCMenuItemImage) item).getNormalImage().getTexture().getName();
	}

	static CCMenuItemToggle optionsToggle(int i) {
		for (CCNode node : layer().getChildren())
			if (node instanceof CCMenu)
				return (CCMenuItemToggle) node.getChildren().get(i);
		throw new AssertionError("no options menu");
	}

	// ---- one test a job ----

	@Test
	public void prizePagesFollowADragAndSnapToTheNearestPage() {
		startAtTitle();
		open(160, 232);
		drag(10, 20, 310, 20);
		assertEquals("no page left of 0", 0, page());
		// A 150-unit drag is less than half of the 320 width, so the layer snaps back; 170 units
		// carries it on.
		drag(250, 20, 100, 20);
		assertEquals("less than half a screen snaps back", 0, page());
		drag(250, 20, 80, 20);
		assertEquals("more than half a screen snaps on", 1, page());
		for (int i = 2; i <= 10; i++) {
			drag(310, 20, 10, 20);
			// Page 9 is the last, holding prizes 63 to 71.
			assertEquals(Math.min(i, 9), page());
		}
		drag(10, 20, 310, 20);
		assertEquals(8, page());
		drag(100, 20, 250, 20);
		assertEquals(8, page());
	}

	@Test
	public void prizeOwnedTooDearOrBoughtAndTheCompletedPagePays() {
		startAtTitle();
		Global.g_nCoin = 500;
		// Prizes 0 to 7 are owned, leaving prize 8 as the last gap on page 2.
		for (int i = 0; i < 8; i++)
			Global.g_bUnlockedPrizes[i] = true;
		open(160, 232);

		tapPrize(0);
		assertMessage("You already own this prize.");
		press(AlertDialog.BUTTON_NEGATIVE);

		tapPrize(10);
		// Prize 10 costs (10 + 1) × 50 = 550, more than the 500 held, so YES only leads to the
		// not-enough alert.
		assertMessage("You need to purchase 550 coins?");
		press(AlertDialog.BUTTON_POSITIVE);
		assertNotEnoughCoins();
		assertEquals(500, Global.g_nCoin);
		assertFalse(Global.g_bUnlockedPrizes[10]);

		// Prize 8 costs 450 and completes page 2, which pays 5000: 500 - 450 + 5000 = 5050.
		tapPrize(8);
		assertMessage("Buy for 450 coins?");
		assertEquals("prize9_lock.png", image(prizes().m_btnPrize[8]));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Congratulations!", title());
		assertMessage("You earned 5000 coins");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(500 - 450 + 5000, Global.g_nCoin);
		assertEquals("prize9.png", image(prizes().m_btnPrize[8]));
		assertEquals("5050", prizes().m_lblCoin.getString());
		assertEquals(5050, saved("coin"));
		assertTrue(Global.getSharedPrefers("prize8", false));
	}

	@Test
	public void powerUpButtonsShowTheirDialogsAndBuyOneOfEach() {
		startAtTitle();
		Global.g_nCoin = 4000;
		open(160, 232);
		// The four power-up buttons of page 0; each one's YES leads to a second dialog priced at
		// 2000.
		float[][] buttons = { { 160, 380 }, { 60, 240 }, { 268, 240 }, { 160, 110 } };
		String[] titles = { "Devil Witch", "Warrior", "Skull Jack", "CowBoy" };
		// The second buy spends the last 2000 coins.
		int[] coins = { 2000, 0, 0, 0 };
		// Each buy adds one of every power-up; 4000 coins pay for two, so the third and fourth end
		// at the not-enough alert.
		int[] each = { 4, 5, 5, 5 };
		for (int i = 0; i < 4; i++) {
			AlertDialog before = dialog();
			tap(buttons[i][0], buttons[i][1]);
			assertNotSame(before, dialog());
			assertEquals(titles[i], title());
			press(AlertDialog.BUTTON_POSITIVE);
			assertMessage("for 2000 coins");
			press(AlertDialog.BUTTON_POSITIVE);
			if (i >= 2)
				assertNotEnoughCoins();
			assertEquals(coins[i], Global.g_nCoin);
			assertPowerups(each[i]);
		}
		assertEquals(0, saved("coin"));
		assertEquals(5, saved("witch"));
		assertEquals(5, saved("ninja"));
		assertEquals(5, saved("spacedude"));
		assertEquals(5, saved("strike"));
	}

	@Test
	public void upgradesRaiseTheirLevelsAndTheGameRunsOnThem() {
		startAtTitle();
		// Exactly the three level-1 prices, so the last upgrade leaves 0.
		Global.g_nCoin = 1000 + 500 + 2500;
		// Left the game with one second on the free-coin clock.
		Global.saveSharedPrefers(Global.BONUS_TIME_SAVE_LABEL, 1);
		open(160, 232);
		toPage(1);
		float[] y = { 380, 240, 110 };
		String[] offers = { "clock to 240 seconds\nUpgrade for 1000 coins?", "add 25 extra coins to all winnings\nUpgrade for 500 coins?",
				"max bet to 10\nUpgrade for 2500 coins?" };
		int[] coins = { 3000, 2500, 0 };
		List<String> labels = Arrays.asList("1 / 4", "1 / 5", "1 / 7");
		for (int i = 0; i < 3; i++) {
			tap(160, y[i]);
			assertMessage(offers[i]);
			press(AlertDialog.BUTTON_POSITIVE);
			assertEquals(coins[i], Global.g_nCoin);
		}
		assertEquals(labels, upgradeLabels());
		assertEquals(0, saved("coin"));
		assertEquals(1, saved("time_level"));
		assertEquals(1, saved("extra_coin_level"));
		assertEquals(1, saved("bet_level"));

		// The level-2 prices, 2500, 2500 and 25000, are all above the 0 left.
		String[] dear = { "clock to 180 seconds\nYou need 2500 coins", "add 50 extra coins to all winnings\nYou need 2500 coins",
				"max bet to 20\nYou need 25000 coins" };
		for (int i = 0; i < 3; i++) {
			tap(160, y[i]);
			assertMessage(dear[i]);
			press(AlertDialog.BUTTON_POSITIVE);
			assertNotEnoughCoins();
		}
		assertEquals(labels, upgradeLabels());

		// Back to the title at (35, 450), then Play.
		open(35, 450);
		open(160, 280);
		GameLayer game = (GameLayer) layer();
		// Four taps: 2, 5, 10, then held at level 1's top bet, past the old top of 5.
		for (int i = 0; i < 4; i++)
			tap(204, 18);
		assertEquals("10", game.m_lblBetUnit.getString());
		idle(1.5);
		int clock = Integer.parseInt(game.m_lblBonusCoin.getString());
		// The saved second runs out, the clock restarts at level 1's 240 and pays 250 to the 0
		// left.
		assertTrue("free-coin clock restarted at level 1's 240 s: " + clock, clock > 230 && clock <= 240);
		assertEquals(250, Global.g_nCoin);
	}

	@Test
	public void prizesBackGoesToTheTitleFromTheGamesPrizes() {
		startAtTitle();
		open(160, 280);
		// The game's prize button opens the prizes screen, and its back still goes to the title.
		open(280, 462);
		assertTrue(layer() instanceof PrizesLayer);
		open(35, 450);
		assertTrue(layer() instanceof TitleLayer);
	}

	@Test
	public void soundAndMusicTogglesFlipSaveSetVolumesAndSurviveARestart() {
		startAtTitle();
		open(160, 189);
		SoundEngine sound = SoundEngine.sharedEngine();
		assertEquals("btnSoundOn.png", image(optionsToggle(0).selectedItem()));
		assertEquals("btnMusicOn.png", image(optionsToggle(1).selectedItem()));
		// y 330 is the sound toggle and 280 the music toggle; each flip saves its switch and sets
		// its volume.
		tap(160, 330);
		tap(160, 280);
		assertEquals("btnSoundOff.png", image(optionsToggle(0).selectedItem()));
		assertEquals("btnMusicOff.png", image(optionsToggle(1).selectedItem()));
		assertFalse(Global.getSharedPrefers("effect", true));
		assertFalse(Global.getSharedPrefers("bgm", true));
		assertEquals(0f, sound.getEffectsVolume(), 0);
		assertEquals(0f, sound.getSoundsVolume(), 0);
		tap(160, 330);
		assertEquals("btnSoundOn.png", image(optionsToggle(0).selectedItem()));
		assertTrue(Global.getSharedPrefers("effect", false));
		assertEquals(1f, sound.getEffectsVolume(), 0);

		// The new Activity's onCreate sets the volumes again from the saved switches.
		restart();
		idle(4);
		assertEquals(1f, sound.getEffectsVolume(), 0);
		assertEquals(0f, sound.getSoundsVolume(), 0);
		open(160, 189);
		assertEquals("btnSoundOn.png", image(optionsToggle(0).selectedItem()));
		assertEquals("btnMusicOff.png", image(optionsToggle(1).selectedItem()));
	}

	@Test
	public void payTableOpensOverTheOptionsAndEachBackCloses() {
		startAtTitle();
		open(160, 189);
		CCNode options = layer();
		// The options' pay-table button adds the table as the layer's last child; back at (50,
		// 450) removes it and leaves options running.
		tap(160, 230);
		assertTrue(options.getChildren().get(options.getChildren().size() - 1) instanceof PayTableLayer);
		tap(50, 450);
		idle(1);
		assertSame(options, layer());
		for (CCNode node : options.getChildren())
			assertFalse(node instanceof PayTableLayer);
		open(30, 450);
		assertTrue(layer() instanceof TitleLayer);
	}

	@Test
	public void restorePurchasesToastsOnceAndNotAfterTheRestoreIsDone() {
		startAtTitle();
		billing = new BillingLog(activity);
		open(160, 189);
		OptionsLayer options = (OptionsLayer) layer();
		// Called directly; the first call shows one toast and one restore.
		options.onRestorePurchase(null);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Restoring transactions", ShadowToast.getTextOfLatestToast());
		idle(0.5);
		assertEquals(Arrays.asList("restored"), billing.heard);
		// A second call after the restore has finished adds neither a toast nor a restore.
		options.onRestorePurchase(null);
		idle(0.5);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(Arrays.asList("restored"), billing.heard);
	}

	@Test
	public void storeButtonsAskForTheirProductsAndUnpaidCreditsNothing() {
		startAtTitle();
		billing = new BillingLog(activity);
		open(160, 232);
		// Called directly to open the store.
		prizes().onStore(null);
		idle(1);
		assertTrue(layer() instanceof StoreLayer);
		List<String> asked = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			tap(160, STORE_Y[i]);
			idle(0.1);
			asked.add(PRODUCTS[i] + " RESULT_USER_CANCELED");
		}
		assertEquals(asked, billing.heard);
		assertEquals(5000, Global.g_nCoin);
		assertPowerups(3);
		assertEquals("nothing saved", -1, saved("coin"));
	}

	@Test
	public void purchasedProductsAreCreditedAndSavedCancelledOrRefundedNot() {
		startAtTitle();
		open(160, 232);
		prizes().onStore(null);
		idle(1);
		BillingController.setPurchaseAnswer(Transaction.PurchaseState.PURCHASED);
		// 5000 + 5000 = 10000, then + 25000 and + 100000 give 135000; the item packs lift 3 to 23,
		// then 223.
		int[] coins = { 10000, 35000, 135000, 135000, 135000 };
		int[] each = { 3, 3, 3, 23, 223 };
		for (int i = 0; i < 5; i++) {
			tap(160, STORE_Y[i]);
			idle(0.1);
			assertEquals(PRODUCTS[i], coins[i], Global.g_nCoin);
			assertPowerups(each[i]);
			assertEquals(coins[i], saved("coin"));
			assertEquals(each[i], saved("witch"));
		}
		assertEquals(223, saved("strike"));
		// Cancelled and refunded answers leave the coins, the counts and the saved values as they
		// were.
		for (Transaction.PurchaseState state : new Transaction.PurchaseState[] { Transaction.PurchaseState.CANCELLED, Transaction.PurchaseState.REFUNDED }) {
			BillingController.setPurchaseAnswer(state);
			tap(160, STORE_Y[2]);
			tap(160, STORE_Y[4]);
			idle(0.1);
			assertEquals(state.toString(), 135000, Global.g_nCoin);
			assertPowerups(223);
			assertEquals(135000, saved("coin"));
		}
	}

	// ---- the rules the jobs rest on ----

	@Test
	public void eachPrizeCostsFiftyAStepAndAPageBonusIsPaidOnce() {
		startAtTitle();
		// Exactly the nine prices of page 3, 500, 550, ... 900, so the last buy spends all that is left.
		Global.g_nCoin = 6300;
		open(160, 232);
		int coins = 6300;
		for (int index = 9; index < 18; index++) {
			tapPrize(index);
			int price = (index + 1) * 50;
			assertMessage("Buy for " + price + " coins?");
			press(AlertDialog.BUTTON_POSITIVE);
			coins -= price;
			if (index < 17) {
				assertEquals(coins, Global.g_nCoin);
				assertFalse("no bonus before the page is complete", title().equals("Congratulations!"));
			}
		}
		// Completing page 3 pays 10000 to the 0 left.
		assertEquals("Congratulations!", title());
		assertMessage("You earned 10000 coins");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(10000, Global.g_nCoin);
		// Prizes already bought are refused without a charge.
		tapPrize(13);
		assertMessage("You already own this prize.");
		press(AlertDialog.BUTTON_NEGATIVE);
		tapPrize(17);
		assertMessage("You already own this prize.");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(10000, Global.g_nCoin);
		assertEquals(10000, saved("coin"));
	}

	@Test
	public void upgradeButtonsDoNothingOnceTheTopLevelIsBought() {
		startAtTitle();
		// One level below each top: time 3 of 4, extra coin 4 of 5, bet 6 of 7.
		Global.g_nUpgradedTimeLevel = 3;
		Global.g_nUpgradedExtraCoinLevel = 4;
		Global.g_nUpgradedBetLevel = 6;
		Global.g_nCoin = 1000000;
		open(160, 232);
		toPage(1);
		// The first YES of each reaches the top level; the next taps show nothing and take nothing.
		for (float y : new float[] { 380, 240, 110 }) {
			tap(160, y);
			assertMessage("Upgrade for");
			press(AlertDialog.BUTTON_POSITIVE);
		}
		// The three last levels cost 60000, 50000 and 500000.
		assertEquals(1000000 - 60000 - 50000 - 500000, Global.g_nCoin);
		assertEquals(Arrays.asList("4 / 4", "5 / 5", "7 / 7"), upgradeLabels());
		AlertDialog last = dialog();
		for (float y : new float[] { 380, 240, 110 })
			tap(160, y);
		// Taps at the top levels open no new dialog, so the latest one is still the closed one.
		assertTrue(last == dialog() && !last.isShowing());
		assertEquals(390000, Global.g_nCoin);
		assertEquals(4, saved("time_level"));
		assertEquals(5, saved("extra_coin_level"));
		assertEquals(7, saved("bet_level"));
	}

	@Test
	public void buyBuddiesWithOneCoinTooFewTakesAndSavesNothing() {
		startAtTitle();
		// One coin short of the 2000 power-up price.
		Global.g_nCoin = 1999;
		open(160, 232);
		tap(60, 240);
		press(AlertDialog.BUTTON_POSITIVE);
		assertMessage("for 2000 coins");
		press(AlertDialog.BUTTON_POSITIVE);
		assertNotEnoughCoins();

		// Prize 39 costs 2000 too; its "Buy Buddies" buys nothing either.
		tapPrize(39);
		// Prize 39 costs (39 + 1) × 50 = 2000, more than the 1999 held, so it offers Buy Buddies
		// instead.
		assertMessage("You need to purchase 2000 coins?");
		assertEquals("Buy Buddies", String.valueOf(dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText()));
		press(AlertDialog.BUTTON_POSITIVE);
		assertNotEnoughCoins();

		assertEquals(1999, Global.g_nCoin);
		assertPowerups(3);
		assertFalse(Global.g_bUnlockedPrizes[39]);
		assertEquals("nothing saved", -1, saved("coin"));
	}
}
