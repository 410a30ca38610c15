/*
 * Plays the game screen through GameTestBase, using taps at layout positions, simulated time, and
 * rigged cards written into the engine's card grid. The cards are written after the reels stop and
 * before the compare 0.5 s later. Each test starts at the title and enters the game with play().
 * waitForReelsToStop, deal, count and played are the shared steps, and results are read back from
 * the screen's labels, Global's counters and the sound engine's record of played effects. The last
 * tests check the rules underneath: CompareCards on a bare Engine, the bet cap per upgrade level,
 * and the coin label's count-up.
 */
package com.FenroMex.PirateTreasureLord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen's jobs, played from the title's Play button, and the rules they rest on. */
public class GameLayerTest extends GameTestBase {
	// The game screen's buttons, at GameLayer.initButtons' positions; the pay table's is tapped at
	// its left end, which the open pay table's Back does not cover.
	static final float[] PLAY = { 160, 280 }, GO = { 265, 100 }, EXIT = { 50, 110 }, PRIZES = { 280, 462 };
	static final float[] PAY_TABLE = { 15, 472 }, PAY_TABLE_BACK = { 50, 440 };
	static final float[] LINE_MINUS = { 34, 18 }, LINE_PLUS = { 89, 18 }, BET_MINUS = { 117, 18 }, BET_PLUS = { 204, 18 };
	static final float[] WITCH = { 64, 410 }, NINJA = { 128, 410 }, SPACE_DUDE = { 192, 410 }, KNIGHT = { 256, 410 };

	// Rigged deals: no line of LOSING matches; WINNING has three of card 1 on the middle row
	// (score 20) and a mixed line of type 0 with a wild on the bottom row (score 5).
	static final int[][] LOSING = { { 4, 7, 10 }, { 1, 16, 7 }, { 10, 1, 4 } };
	static final int[][] WINNING = { { 4, 7, 10 }, { 1, 1, 1 }, { 0, 2, 3 } };

	void press(float[] button) {
		tap(button[0], button[1]);
	}

	/** Taps the title's Play and waits out the fade, to the game screen. */
	GameLayer play() {
		press(PLAY);
		// One second covers the scene fade, after which the running scene's first child is the
		// game layer.
		idle(1);
		assertTrue(layer() instanceof GameLayer);
		return (GameLayer) layer();
	}

	/** Waits in short steps until all reels have stopped and the cards wait to be compared. */
	static void waitForReelsToStop(GameLayer game) {
		// At most 150 steps of 0.05 s, which is 7.5 s of simulated time, before the assertion
		// gives up.
		for (int i = 0; i < 150 && !(game.m_Eng.isStopAllSlots() && game.m_bCardComparing); i++)
			idle(0.05);
		assertTrue("the reels stop", game.m_Eng.isStopAllSlots() && game.m_bCardComparing);
		idle(0.1); // the last reel's partial shift
	}

	static void deal(GameLayer game, int[][] cards) {
		// Overwrites the engine's grid in place, row by row; it must run after the reels stop so
		// that no later shift replaces the rigged cards.
		for (int r = 0; r < Global.ROW_; r++)
			System.arraycopy(cards[r], 0, game.m_Eng.m_nArrCards[r], 0, Global.COL_);
	}

	static int count(CCNode parent, Class<?> type) {
		int n = 0;
		// Counts direct children only.
		for (CCNode child : parent.getChildren())
			if (type.isInstance(child))
				n++;
		return n;
	}

	static int played(int sound) {
		// Counts how often one raw sound id appears in the engine's list of played effects.
		return Collections.frequency(SoundEngine.sharedEngine().playedEffects, sound);
	}

	static String coins(GameLayer game) {
		return game.m_lblCoins.getString();
	}

	@Test
	public void spinTakesTheCostStopsTheReelsInTurnAndPaysEachWinningLine() {
		startAtTitle();
		// Extra-coin level 1 adds 25 to each winning line, which is where the "+ 25" in the
		// expected coins comes from.
		Global.g_nUpgradedExtraCoinLevel = 1;
		GameLayer game = play();
		// One press on each moves from 1 line at bet 1 to 2 lines at bet 2, a total bet of 4, so
		// 5000 drops to 4996 at GO.
		press(LINE_PLUS);
		press(BET_PLUS);
		int stops = played(R.raw.sfx_end_one_slotting);
		press(GO);
		assertEquals("2 lines of 2 leave at once", "4996", coins(game));
		for (int c = 0; c < Global.COL_; c++)
			assertTrue(game.m_Eng.m_bSloting[c]);

		int[] stoppedAt = { -1, -1, -1 };
		// Records the step at which each reel stops and checks after every step that the stop
		// sounds heard so far equal the reels stopped so far.
		for (int step = 0; step < 150 && !game.m_bCardComparing; step++) {
			idle(0.05);
			int stopped = 0;
			for (int c = 0; c < Global.COL_; c++) {
				if (stoppedAt[c] < 0 && !game.m_Eng.m_bSloting[c])
					stoppedAt[c] = step;
				if (stoppedAt[c] >= 0)
					stopped++;
			}
			assertEquals("a stop sound for each stopped reel", stopped, played(R.raw.sfx_end_one_slotting) - stops);
		}
		assertTrue("reels stop left to right, one after another", 0 <= stoppedAt[0] && stoppedAt[0] < stoppedAt[1] && stoppedAt[1] < stoppedAt[2]);

		// Lets the last reel's shift end before the rigged cards are written in, as
		// waitForReelsToStop does.
		idle(0.1);
		deal(game, WINNING);
		assertTrue("not compared yet", game.m_bCardComparing);
		idle(0.5);
		assertEquals("compared 0.5 s after the stop: both lines win", 2, game.m_nMatchedPairCount);
		idle(2);
		assertEquals("the middle line is shown first", 1, count(game, SuccessEffectLayer.class));
		// 4996 + 20 × bet 2 + 25 = 5061.
		assertEquals("2 x 20 + 25", "5061", coins(game));
		idle(3);
		assertEquals(0, count(game, SuccessEffectLayer.class));
		assertEquals("5061", coins(game));
		// 5061 + 5 × bet 2 + 25 = 5096; the bottom line's effect follows only after the first has
		// gone.
		idle(1.5);
		assertEquals("then the bottom line", 1, count(game, SuccessEffectLayer.class));
		assertEquals("2 x 5 + 25", "5096", coins(game));
	}

	@Test
	public void spinWithTooFewCoinsShowsTheDialogAndSpinsNothing() {
		startAtTitle();
		// Four coins against 5 lines at bet 1 after the four LINE_PLUS presses.
		Global.g_nCoin = 4;
		GameLayer game = play();
		for (int i = 0; i < 4; i++)
			press(LINE_PLUS);
		int spins = played(R.raw.sfx_slotting);
		press(GO);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("5 lines of 1 need 5 coins", dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Need more coins", shadowOf(dialog).getMessage().toString());
		// Half a second on, nothing has been taken or spun: the coin label, the spin sound count
		// and the reels are unchanged.
		idle(0.5);
		assertEquals("4", coins(game));
		assertEquals(spins, played(R.raw.sfx_slotting));
		assertTrue(game.m_Eng.isStopAllSlots());
		assertFalse(game.m_Eng.m_bStartSlot);
		// The negative button is the dialog's OK.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0.05);
		assertFalse("OK closes it", dialog.isShowing());
	}

	@Test
	public void linesAndBetButtonsMoveTheirLabelsWithinBoundsAndNotWhileSpinning() {
		startAtTitle();
		GameLayer game = play();
		// Five presses from 1 stop at the 5-line cap.
		for (int i = 0; i < 5; i++)
			press(LINE_PLUS);
		// At bet level 0 three presses go 2, 5, then stay at 5, the level's top bet, giving 5 × 5
		// = 25.
		for (int i = 0; i < 3; i++)
			press(BET_PLUS);
		assertLabels(game, "5", "5", "25");
		// Waits out the pay lines' drawing, so that LINE_MINUS can be seen starting it again with
		// the scale back below 1.
		idle(1);
		press(LINE_MINUS);
		assertTrue("the pay lines are drawn again", game.m_bDrawRuleLine && game.m_fScaleRuleLine < 1);
		assertLabels(game, "4", "5", "20");
		for (int i = 0; i < 3; i++)
			press(BET_MINUS);
		assertLabels(game, "4", "1", "4");
		for (int i = 0; i < 4; i++)
			press(LINE_MINUS);
		press(BET_PLUS);
		assertLabels(game, "1", "2", "2");

		// While the reels spin, line and bet presses change neither the labels nor the engine's
		// count and bet index.
		press(GO);
		press(LINE_PLUS);
		press(BET_PLUS);
		press(BET_MINUS);
		assertLabels(game, "1", "2", "2");
		assertEquals(1, game.m_Eng.m_nRuleLineCount);
		assertEquals(1, game.m_Eng.m_nBetIndex);
	}

	static void assertLabels(GameLayer game, String lines, String bet, String totalBet) {
		assertEquals("lines", lines, game.m_lblLines.getString());
		assertEquals("bet", bet, game.m_lblBetUnit.getString());
		assertEquals("total bet", totalBet, game.m_lblTotalBet.getString());
	}

	@Test
	public void witchGivesAFreeRespinWithItsBetBack() {
		startAtTitle();
		GameLayer game = play();
		press(WITCH);
		assertPowerupInUse(game, game.m_lblWitchCount, game.m_btnWitch, game.m_sprPowerupAnim1);
		// 1.6 s outlasts the power-up overlay.
		idle(1.6);
		assertEquals("the overlay goes", 0, count(game, PowerupEffectLayer.class));

		int spins = played(R.raw.sfx_slotting);
		press(GO);
		assertEquals("4999", coins(game));
		waitForReelsToStop(game);
		deal(game, LOSING);
		idle(0.5);
		// Two more spin sounds are heard, one for GO and one for the witch's re-spin after the
		// losing compare.
		assertEquals("spins again", spins + 2, played(R.raw.sfx_slotting));
		for (int c = 0; c < Global.COL_; c++)
			assertTrue(game.m_Eng.m_bSloting[c]);
		// The re-spin costs 1 and gets it back, so the coins stay at the 4999 left after GO.
		assertEquals("the re-spin's bet is given back", "4999", coins(game));
		assertPowerupDone(game.m_lblWitchCount, game.m_btnWitch, game.m_sprPowerupAnim1);

		// a re-spin refused for want of coins gives no bet back
		waitForReelsToStop(game);
		deal(game, LOSING);
		idle(0.5);
		press(WITCH);
		idle(1.6);
		press(GO);
		waitForReelsToStop(game);
		// Zeroed after the stop but before the compare, so the witch's re-spin is refused for want
		// of coins.
		Global.g_nCoin = 0;
		deal(game, LOSING);
		idle(0.5);
		assertEquals("Need more coins", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// The refused re-spin leaves 0; no bet comes back.
		assertEquals("0", coins(game));
	}

	/** The count dropped from 3, the animation stands for the button, and the overlay shows. */
	static void assertPowerupInUse(GameLayer game, CCLabel countLabel, CCNode button, CCNode anim) {
		assertEquals("2", countLabel.getString());
		// The button and its count label hide while the animation takes their place.
		assertFalse(button.getVisible() || countLabel.getVisible());
		assertTrue(anim.getVisible());
		assertEquals(1, count(game, PowerupEffectLayer.class));
	}

	static void assertPowerupDone(CCLabel countLabel, CCNode button, CCNode anim) {
		assertTrue("the button is back", button.getVisible() && countLabel.getVisible());
		assertFalse(anim.getVisible());
		assertEquals("2", countLabel.getString());
	}

	@Test
	public void ninjaDoublesThePayOfTheFirstWinningLine() {
		startAtTitle();
		GameLayer game = play();
		press(NINJA);
		assertPowerupInUse(game, game.m_lblNinjaCount, game.m_btnNinja, game.m_sprPowerupAnim2);
		// Two lines at bet 1 cost 2, so GO leaves 4998.
		press(LINE_PLUS);
		press(GO);
		assertEquals("4998", coins(game));
		waitForReelsToStop(game);
		deal(game, WINNING);
		idle(2.5);
		// The middle line's 20 is doubled to 40: 4998 + 40 = 5038.
		assertEquals("2 x 20", "5038", coins(game));
		assertPowerupDone(game.m_lblNinjaCount, game.m_btnNinja, game.m_sprPowerupAnim2);
		idle(4.5);
		assertEquals(1, count(game, SuccessEffectLayer.class));
		// The bottom line pays its plain 5: 5038 + 5 = 5043.
		assertEquals("the second line is not doubled", "5043", coins(game));

		// a space dude used with it still pays after that round
		idle(4);
		// Both power-ups are used in one round; GO's cost of 2 leaves 5041, and the card 19 at top
		// left brings the space dude's 1000 on top of the doubled 40 and the bottom line's 5.
		press(NINJA);
		press(SPACE_DUDE);
		press(GO);
		waitForReelsToStop(game);
		deal(game, new int[][] { { 19, 7, 10 }, { 1, 1, 1 }, { 0, 2, 3 } });
		idle(15);
		assertEquals("5041 + 2 x 20 + 5 + 1000", "6086", coins(game));
	}

	@Test
	public void spaceDudeShowsAndPays1000OverEveryCard19AfterTheRound() {
		startAtTitle();
		GameLayer game = play();
		press(SPACE_DUDE);
		assertPowerupInUse(game, game.m_lblSpaceDudeCount, game.m_btnSpaceDude, game.m_sprPowerupAnim3);
		press(GO);
		int afterBet = Global.g_nCoin;
		waitForReelsToStop(game);
		// Card 19 sits at row 0 column 0 and at row 2 column 1.
		deal(game, new int[][] { { 19, 4, 7 }, { 1, 16, 7 }, { 10, 19, 4 } });
		// No labels appear before the compare 0.5 s after the stop.
		assertTrue(labels1000(game).isEmpty());
		idle(0.5);
		List<CCLabel> shown = labels1000(game);
		assertEquals(2, shown.size());
		// A card's label sits at CARD_START plus its column times CARD_BETWEEN_X across and minus
		// its row times CARD_BETWEEN_Y down; for row 2, column 1 that is one step right and two
		// down.
		assertEquals(game.CARD_START_X, shown.get(0).getPosition().x, 0.01);
		assertEquals(game.CARD_START_Y, shown.get(0).getPosition().y, 0.01);
		assertEquals(game.CARD_START_X + game.CARD_BETWEEN_X, shown.get(1).getPosition().x, 0.01);
		assertEquals(game.CARD_START_Y - 2 * game.CARD_BETWEEN_Y, shown.get(1).getPosition().y, 0.01);
		assertPowerupDone(game.m_lblSpaceDudeCount, game.m_btnSpaceDude, game.m_sprPowerupAnim3);
		idle(1.2);
		assertTrue("the labels go after 1 s", labels1000(game).isEmpty());
		idle(6);
		// Two cards 19 pay 2 × 1000 once the round's results have shown.
		assertEquals("1000 for each card 19", String.valueOf(afterBet + 2000), coins(game));

		press(SPACE_DUDE);
		press(GO);
		afterBet = Global.g_nCoin;
		waitForReelsToStop(game);
		deal(game, LOSING);
		idle(7);
		assertEquals("no card 19, no pay", String.valueOf(afterBet), coins(game));
	}

	static List<CCLabel> labels1000(GameLayer game) {
		List<CCLabel> labels = new ArrayList<CCLabel>();
		for (CCNode child : game.getChildren())
			if (child instanceof CCLabel && "1000".equals(((CCLabel) child).getString()))
				labels.add((CCLabel) child);
		return labels;
	}

	@Test
	public void knightStrikeMakesCards13To15WildForTheRound() {
		startAtTitle();
		GameLayer game = play();
		press(GO);
		waitForReelsToStop(game);
		// Cards 13, 14 and 15 are on the grid before the knight is used.
		deal(game, new int[][] { { 13, 4, 14 }, { 1, 16, 7 }, { 15, 1, 4 } });
		idle(0.5);

		// The strike turns the grid's 13 to 15 into 25 at once, before any spin.
		press(KNIGHT);
		assertPowerupInUse(game, game.m_lblStrikeCount, game.m_btnStrick, game.m_sprPowerupAnim4);
		int[][] wild = { { 25, 4, 25 }, { 1, 16, 7 }, { 25, 1, 4 } };
		for (int r = 0; r < Global.ROW_; r++)
			for (int c = 0; c < Global.COL_; c++)
				assertEquals(wild[r][c], game.m_Eng.m_nArrCards[r][c]);

		press(GO);
		idle(0.6); // the card that was next on each reel has passed
		// Checks every step of the spin that no new 13, 14 or 15 shows on the grid.
		for (int i = 0; i < 150 && !game.m_bCardComparing; i++) {
			idle(0.05);
			for (int[] row : game.m_Eng.m_nArrCards)
				for (int card : row)
					assertFalse("new cards 13 to 15 come as 25", card >= 13 && card <= 15);
		}
		waitForReelsToStop(game);
		// A 25 is planted in the top row and the middle row is made to lose, so the round ends
		// without a win.
		game.m_Eng.m_nArrCards[0][1] = 25;
		System.arraycopy(LOSING[1], 0, game.m_Eng.m_nArrCards[1], 0, Global.COL_);
		idle(0.5);
		int back = game.m_Eng.m_nArrCards[0][1];
		// After the compare the planted 25 is back as one of 13 to 15, and no 25 is left anywhere.
		assertTrue("25 turns back after the round", back >= 13 && back <= 15);
		for (int[] row : game.m_Eng.m_nArrCards)
			for (int card : row)
				assertTrue(card != 25);
		assertPowerupDone(game.m_lblStrikeCount, game.m_btnStrick, game.m_sprPowerupAnim4);
	}

	@Test
	public void powerupsDoNothingWithNoneLeftOrWhileReelsSpinOrResultsShow() {
		startAtTitle();
		// With no witches, the press gives no click, leaves the button showing and sets no flag.
		Global.g_nWitchCount = 0;
		GameLayer game = play();
		int clicks = played(R.raw.sfx_click);
		press(WITCH);
		assertEquals("0", game.m_lblWitchCount.getString());
		assertTrue(game.m_btnWitch.getVisible());
		assertFalse(game.m_bUsedWitch);
		assertEquals(clicks, played(R.raw.sfx_click));

		press(GO);
		assertPowerupsRefused(game);
		waitForReelsToStop(game);
		// One line only, so just the middle row's match counts.
		deal(game, WINNING);
		idle(0.5);
		assertEquals("results show", 1, game.m_nMatchedPairCount);
		assertPowerupsRefused(game);
	}

	void assertPowerupsRefused(GameLayer game) {
		press(NINJA);
		press(SPACE_DUDE);
		press(KNIGHT);
		assertEquals(0, count(game, PowerupEffectLayer.class));
		assertFalse(game.m_bUsedNinja || game.m_bUsedSpaceDude || game.m_bUsedKnightStrike);
		for (CCLabel label : new CCLabel[] { game.m_lblNinjaCount, game.m_lblSpaceDudeCount, game.m_lblStrikeCount })
			assertEquals("3", label.getString());
		assertTrue(game.m_btnNinja.getVisible() && game.m_btnSpaceDude.getVisible() && game.m_btnStrick.getVisible());
	}

	@Test
	public void freeCoinClockPaysAtZeroRestartsAndResumesAfterLeaving() {
		startAtTitle();
		// The game screen reads the seconds left on the free-coin clock from this key.
		Global.saveSharedPrefers(Global.BONUS_TIME_SAVE_LABEL, 2);
		GameLayer game = play();
		assertEquals("2", game.m_lblBonusCoin.getString());
		idle(0.6);
		assertEquals("1", game.m_lblBonusCoin.getString());
		// After 2 s the clock reaches 0, pays, and restarts at 300, the level-0 entry of
		// g_nReduceTimes.
		for (int i = 0; i < 40 && !"300".equals(game.m_lblBonusCoin.getString()); i++)
			idle(0.05);
		assertEquals("starts again", "300", game.m_lblBonusCoin.getString());
		assertEquals("the coin shower", 5, count(game, BonusCoin.class));
		idle(1);
		// The shower's count-up has landed 5000 + 250.
		assertEquals("5000 + BONUS_COIN", "5250", coins(game));

		idle(1);
		// EXIT saves the seconds left under the same key, and the next visit to the game counts on
		// from them.
		press(EXIT);
		String left = game.m_lblBonusCoin.getString();
		assertTrue(Integer.parseInt(left) < 300);
		assertEquals(Integer.parseInt(left), Global.getSharedPrefers(Global.BONUS_TIME_SAVE_LABEL, 0));
		idle(1);
		game = play();
		assertEquals("resumes", left, game.m_lblBonusCoin.getString());
	}

	@Test
	public void payTableOpensOnceOverTheGameAndBackClosesIt() {
		startAtTitle();
		GameLayer game = play();
		press(PAY_TABLE);
		// The pay table is found by its tag and drawn above the coin label.
		CCNode payTable = game.getChildByTag(game.PAY_TABLE_TAG);
		assertTrue(payTable instanceof PayTableLayer);
		assertTrue("over the coin label", payTable.getZOrder() > game.m_lblCoins.getZOrder());
		// A second tap while it is open adds none.
		press(PAY_TABLE);
		assertEquals("never two", 1, count(game, PayTableLayer.class));
		press(PAY_TABLE_BACK);
		assertNull(game.getChildByTag(game.PAY_TABLE_TAG));
	}

	@Test
	public void exitAndPrizesLeaveOnlyWhenNoRoundIsOn() {
		startAtTitle();
		GameLayer game = play();
		press(GO);
		press(EXIT);
		press(PRIZES);
		idle(1);
		assertTrue("refused while the reels spin", layer() == game);
		waitForReelsToStop(game);
		deal(game, WINNING);
		idle(2);
		assertTrue(game.m_nMatchedPairCount > 0);
		press(EXIT);
		press(PRIZES);
		idle(1);
		assertTrue("refused while results show", layer() == game);
		// Waits up to 5 s for the results to clear before EXIT and PRIZES work.
		for (int i = 0; i < 100 && game.m_nMatchedPairCount > 0; i++)
			idle(0.05);

		press(EXIT);
		idle(1);
		assertTrue(layer() instanceof TitleLayer);
		play();
		press(PRIZES);
		idle(1);
		assertTrue(layer() instanceof PrizesLayer);
	}

	@Test
	public void coinsPowerupCountsAndUpgradeLevelsOutlastARestart() {
		startAtTitle();
		// Levels set in Global before play; after restart they come back from preferences only
		// because the round's save stored them.
		Global.g_nUpgradedBetLevel = 1;
		Global.g_nUpgradedExtraCoinLevel = 2;
		Global.g_nUpgradedTimeLevel = 3;
		GameLayer game = play();
		press(NINJA);
		press(GO);
		waitForReelsToStop(game);
		deal(game, LOSING);
		idle(0.5);
		assertEquals("4999", coins(game));

		// Ends the Activity and starts a new one, whose onCreate reloads Global from preferences.
		restart();
		idle(4);
		game = play();
		assertEquals("4999", coins(game));
		assertEquals("2", game.m_lblNinjaCount.getString());
		assertEquals("3", game.m_lblWitchCount.getString());
		assertEquals(2, Global.g_nUpgradedExtraCoinLevel);
		assertEquals(3, Global.g_nUpgradedTimeLevel);
		for (int i = 0; i < 4; i++)
			press(BET_PLUS);
		// Bet level 1 lets the fourth bet, 10, be reached; level 0 would stop at 5.
		assertEquals("bet level 1 reaches the fourth bet", "10", game.m_lblBetUnit.getString());
	}

	// The rules the jobs rest on.

	@Test
	public void compareCardsFindsTheWinningLines() {
		startAtTitle();
		play(); // CompareCards reports to the running game screen
		// line 0, the middle row
		assertEquals("all wild", "[0:0]", compare(1, new int[] { 0, 25, 0 }, null));
		// Card 1 three times gives index 2 × 0 + 1 = 1, worth 20.
		assertEquals("three of card 1", "[0:1 same]", compare(1, new int[] { 1, 1, 1 }, null));
		// Cards 4 and 6 share type 1 and wild 0 fills the gap, so the index is 2 × 1 + 2 = 4,
		// worth 6.
		assertEquals("mixed of type 1", "[0:4]", compare(1, new int[] { 4, 0, 6 }, null));
		// Two equal cards and a third of the same type still count as mixed, with bDifferentAll
		// false.
		assertEquals("mixed, two equal", "[0:4 pair]", compare(1, new int[] { 5, 5, 6 }, null));
		assertEquals("no match", "[]", compare(1, new int[] { 1, 4, 7 }, null));
		// Wild 25 cannot join card 2's type with card 5's.
		assertEquals("wild does not join two types", "[]", compare(1, new int[] { 2, 25, 5 }, null));
		// three equal cards of card 2 do not pay on their line; the bottom row still does
		assertEquals("[1:1 same]", compare(5, new int[] { 2, 2, 2 }, new int[] { 1, 1, 1 }));
	}

	/** The results of the first lines on the middle row and bottom row given, other cards losing. */
	static String compare(int lines, int[] middle, int[] bottom) {
		Engine eng = new Engine();
		eng.m_nRuleLineCount = lines;
		// Top row from LOSING and bottom as given or losing; the clones keep the shared rows from
		// being written through the engine's array.
		eng.m_nArrCards = new int[][] { LOSING[0].clone(), middle, bottom != null ? bottom : LOSING[2].clone() };
		eng.CompareCards();
		List<String> found = new ArrayList<String>();
		for (GAMERESULT_ r : eng.m_vecGameResult)
			found.add(r.nRuleLineIndex + ":" + r.nComparePairIndex + (r.bSameCard ? " same" : "") + (r.bDifferentAll ? "" : " pair"));
		return found.toString();
	}

	@Test
	public void betIsBoundByTheUpgradeLevel() {
		// The top bet for level L is g_nBets[L + 2]: level 0 gives 5, level 1 gives 10, and level
		// 7 gives the last entry, 1000.
		String[] highest = { "5", "10", "20", "50", "100", "200", "500", "1000" };
		for (int level : new int[] { 0, 1, 7 }) {
			startAtTitle();
			Global.g_nUpgradedBetLevel = level;
			GameLayer game = play();
			for (int i = 0; i < Global.g_nBets.length; i++)
				press(BET_PLUS);
			assertEquals("level " + level, highest[level], game.m_lblBetUnit.getString());
			// Ends this run so the next startAtTitle builds a fresh Activity.
			stop();
		}
	}

	@Test
	public void coinLabelCountsUpToExactlyThePendingAmount() {
		startAtTitle();
		GameLayer game = play();
		int[][] cases = { { 17 }, { 1000 }, { 150, 30 } };
		int target = 5000;
		for (int[] amounts : cases) {
			int start = target;
			// Adds a pending amount that the label counts up to over time; 0.04 s in, it must lie
			// strictly between the start and the target.
			game.increaseCoin(amounts[0]);
			target += amounts[0];
			idle(0.04);
			int first = Integer.parseInt(coins(game));
			assertTrue(amounts[0] + " counts up", first > start && first < target);
			if (amounts.length > 1) {
				// A second amount added mid-count is folded into the same count-up: 5000 + 17 +
				// 1000 + 150 + 30 = 6197 in the end.
				game.increaseCoin(amounts[1]);
				target += amounts[1];
			}
			int last = first;
			// Runs until m_nIncreasingCoin reaches 0, checking that the label never falls back and
			// never passes the target.
			for (int i = 0; i < 150 && game.m_nIncreasingCoin > 0; i++) {
				idle(0.03);
				int now = Integer.parseInt(coins(game));
				assertTrue("never past the pending amount", now >= last && now <= target);
				last = now;
			}
			idle(0.1);
			assertEquals(String.valueOf(target), coins(game));
			assertEquals(target, Global.g_nCoin);
		}
	}
}
