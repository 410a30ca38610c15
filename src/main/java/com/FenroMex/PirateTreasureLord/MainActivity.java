/*
 * Starts the game on a cocos2d GL view and keeps the rest of the program fed. onCreate attaches
 * the director and loads the saved game into Global, which has to happen before any scene reads
 * it. It then sets the sound volumes from the saved "effect" and "bgm" switches, starts billing
 * with a main-looper handler and runs the logo scene. Purchase answers come back to that handler,
 * which credits Global and saves. Pause, resume and destroy pass on to the director, and destroy
 * also shuts billing down.
 */
package com.FenroMex.PirateTreasureLord;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

import net.robotmedia.billing.model.Transaction;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

/**
 * The launcher: sets the engine going on its view, loads the saved game and the sound settings,
 * starts billing and runs the splash.
 */
public class MainActivity extends Activity {
	/** Credits a purchased product and saves; other states credit nothing. */
	final Handler mBillingHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only state-change messages carry a purchase.
			if (msg.what != BillingManager.BM_MSG_STATE_CHANGE)
				return;
			// msg.obj must be a map holding "state" and "item_id"; any other object fails this
			// cast.
			Map<?, ?> info = (Map<?, ?>) msg.obj;
			if (info.get("state") != Transaction.PurchaseState.PURCHASED)
				return;
			Object id = info.get("item_id");
			if (Global.IAP_COIN1.equals(id))
				Global.g_nCoin += 5000;
			else if (Global.IAP_COIN2.equals(id))
				Global.g_nCoin += 25000;
			else if (Global.IAP_COIN3.equals(id))
				Global.g_nCoin += 100000;
			else if (Global.IAP_ITEM1.equals(id))
				addPowerups(20);
			else if (Global.IAP_ITEM2.equals(id))
				addPowerups(200);
			// Reached for any purchased id, including one that matches none of the five, which
			// then saves unchanged values.
			Global.saveSettings();
		}
	};

	/**
	 * Adds the same count to each of the four power-up counters; for example, items_20 lifts 3 of
	 * each to 23.
	 */
	static void addPowerups(int count) {
		Global.g_nWitchCount += count;
		Global.g_nNinjaCount += count;
		Global.g_nSpaceDudeCount += count;
		Global.g_nStrickCount += count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		CCDirector.sharedDirector().attachInView(view);

		Global.loadSettings();
		// A saved true gives full volume and false gives silence; a switch never saved counts as
		// true.
		SoundEngine.sharedEngine().setEffectsVolume(Global.getSharedPrefers("effect", true) ? 1.0f : 0.0f);
		SoundEngine.sharedEngine().setSoundVolume(Global.getSharedPrefers("bgm", true) ? 1.0f : 0.0f);

		Global.mBillingMgr = new BillingManager(this, mBillingHandler);
		Global.mBillingMgr.Init();

		CCDirector.sharedDirector().runWithScene(logo.scene());
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Global.mBillingMgr.DeInit();
		CCDirector.sharedDirector().end();
	}
}
