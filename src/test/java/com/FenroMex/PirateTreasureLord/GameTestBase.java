package com.FenroMex.PirateTreasureLord;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher Activity and plays it as a player would: taps on its view, time passing. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Starts the game and waits out the splash, to the title. */
	MainActivity startAtTitle() {
		start();
		idle(4);
		return activity;
	}

	void restart() {
		controller.pause().stop().destroy();
		start();
	}

	@After
	public void stop() {
		if (controller != null)
			controller.pause().stop().destroy();
		controller = null;
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The running scene's layer, once a transition has brought it in. */
	static CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** A tap at (x, y) of the code's 320x480 layout, as a finger on the view. */
	void tap(float x, float y) {
		drag(x, y, x, y);
	}

	/** Down at the first point, a move and up at the second, in layout units. */
	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(0.05);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, Global.iDevPixelX(x), Global.SCREEN_HEIGHT - Global.iDevPixelY(y), 0);
		activity.getWindow().getDecorView().findViewById(android.R.id.content).dispatchTouchEvent(event);
		event.recycle();
	}
}
