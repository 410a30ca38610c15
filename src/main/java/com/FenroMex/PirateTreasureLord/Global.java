package com.FenroMex.PirateTreasureLord;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

/**
 * Shared game state: the screen's scale, the reels' rules and pay, the player's saved progress and
 * the sounds.
 */
public class Global {
	// Set by logo from the director's window size.
	public static float SCREEN_WIDTH, SCREEN_HEIGHT, scaleX, scaleY, convertX, convertY;
	// The 1536x2048 design over the code's 320x480 layout, so that iDevPixelX(320) is the
	// screen's width and iDevPixelY(480) its height.
	public static final float IPHONE_X = 1536 / 320.0f;
	public static final float IPHONE_Y = 2048 / 480.0f;

	public static float iDevPixelX(float x) {
		return x * convertX;
	}

	public static float iDevPixelY(float y) {
		return y * convertY;
	}

	public static final int COL_ = 3;
	public static final int ROW_ = 3;
	// Cards 0 to 24 are dealt, 0 is wild; 25 is the knight strike's wild.
	public static final int CARD_COUNT = 26;
	public static final int RULE_LINE_COUNT = 5;
	// {row, col} of each pay line's cards: the middle, bottom and top rows, then the two diagonals.
	public static final int[][][] g_nArrRules = {
		{ { 1, 0 }, { 1, 1 }, { 1, 2 } },
		{ { 2, 0 }, { 2, 1 }, { 2, 2 } },
		{ { 0, 0 }, { 0, 1 }, { 0, 2 } },
		{ { 0, 0 }, { 1, 1 }, { 2, 2 } },
		{ { 2, 0 }, { 1, 1 }, { 0, 2 } },
	};

	// Score by Engine.CompareCards' index: 0 all wild, 2t+1 three equal cards of type t, 2t+2
	// mixed cards of type t.
	public static final int[] g_nAryScores = { 500, 20, 5, 30, 6, 40, 8, 50, 10, 60, 12, 80, 15, 100, 20, 150, 25 };
	public static final int DEFAULT_BET_COUNT = 3;
	public static final int UPGRADTIMELEVELCOUNT = 4;
	public static final int UPGRADEXTRALEVELCOUNT = 5;
	public static final int UPGRADEBETLEVELCOUNT = 7;
	public static final int[] g_nBets = { 1, 2, 5, 10, 20, 50, 100, 200, 500, 1000 };
	// Seconds of the free-coin clock by time level; the Casino Clock offers the next entry.
	public static final int[] g_nReduceTimes = { 300, 240, 180, 120, 60, 60 };
	public static final int BONUS_TIME = 0;
	public static final int BONUS_COIN = 250;
	public static final String BONUS_TIME_SAVE_LABEL = "bonus_time";

	public static int g_nCoin;
	public static int g_nWitchCount, g_nNinjaCount, g_nSpaceDudeCount, g_nStrickCount;
	public static int g_nUpgradedTimeLevel, g_nUpgradedExtraCoinLevel, g_nUpgradedBetLevel;
	public static final int PRIZES_COUNT = 72;
	public static boolean[] g_bUnlockedPrizes = new boolean[PRIZES_COUNT];
	public static int g_nSelectedPrizeIndex, g_nSelectedPrizePrice;

	public static BillingManager mBillingMgr;
	public static final String IAP_COIN1 = "coins_5000";
	public static final String IAP_COIN2 = "coins_25000";
	public static final String IAP_COIN3 = "coins_100000";
	public static final String IAP_ITEM1 = "items_20";
	public static final String IAP_ITEM2 = "items_200";

	static SharedPreferences prefs() {
		return CCDirector.sharedDirector().getActivity().getSharedPreferences("PirateTreasureLord", Context.MODE_PRIVATE);
	}

	public static int getSharedPrefers(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static boolean getSharedPrefers(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void saveSharedPrefers(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void saveSharedPrefers(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void saveSettings() {
		SharedPreferences.Editor editor = prefs().edit();
		editor.putInt("coin", g_nCoin);
		editor.putInt("witch", g_nWitchCount);
		editor.putInt("ninja", g_nNinjaCount);
		editor.putInt("spacedude", g_nSpaceDudeCount);
		editor.putInt("strike", g_nStrickCount);
		editor.putInt("time_level", g_nUpgradedTimeLevel);
		editor.putInt("extra_coin_level", g_nUpgradedExtraCoinLevel);
		editor.putInt("bet_level", g_nUpgradedBetLevel);
		for (int i = 0; i < PRIZES_COUNT; i++)
			editor.putBoolean("prize" + i, g_bUnlockedPrizes[i]);
		editor.commit();
	}

	/** A first launch starts with 5000 coins, 3 of each power-up and nothing unlocked. */
	public static void loadSettings() {
		g_nCoin = getSharedPrefers("coin", 5000);
		g_nWitchCount = getSharedPrefers("witch", 3);
		g_nNinjaCount = getSharedPrefers("ninja", 3);
		g_nSpaceDudeCount = getSharedPrefers("spacedude", 3);
		g_nStrickCount = getSharedPrefers("strike", 3);
		g_nUpgradedTimeLevel = getSharedPrefers("time_level", 0);
		g_nUpgradedExtraCoinLevel = getSharedPrefers("extra_coin_level", 0);
		g_nUpgradedBetLevel = getSharedPrefers("bet_level", 0);
		for (int i = 0; i < PRIZES_COUNT; i++)
			g_bUnlockedPrizes[i] = getSharedPrefers("prize" + i, false);
	}

	public enum _EFFECT_ID { E_CLICK, E_SLOTTING, E_END_ONE_SLOTTING, E_MATCH, E_UNLOCKED_ITEM }

	public enum _BGM_ID { B_TITLE }

	static final int[] EFFECT_SOUNDS = { R.raw.sfx_click, R.raw.sfx_slotting, R.raw.sfx_end_one_slotting, R.raw.sfx_match, R.raw.sfx_unlocked_item };

	public static void playSystemEffect(_EFFECT_ID id) {
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), EFFECT_SOUNDS[id.ordinal()]);
	}

	public static void playBackground(_BGM_ID id) {
		SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), R.raw.bgm_title, true);
	}
}
