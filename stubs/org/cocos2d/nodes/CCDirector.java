// Stand-in for the cocos2d-android engine: renders nothing (see README).
// Frames run on the main Looper, one every 1/60 s: a replaced scene switches in, the running
// scene's selectors and actions are stepped, then the scene is visited.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector INSTANCE = new CCDirector();
	private Activity activity;
	private Handler handler;
	private CCScene runningScene, nextScene;
	private boolean framing;
	private long lastFrame;
	private CGPoint touchDown;

	/**
	 * Runs on the main thread from a Handler, where the engine draws each frame from its GL
	 * renderer thread.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			drawScene((now - lastFrame) / 1000f);
			lastFrame = now;
			if (framing)
				handler.postDelayed(this, 1000 / 60);
		}
	};

	public static CCDirector sharedDirector() {
		return INSTANCE;
	}

	public void attachInView(View view) {
		end();
		activity = (Activity) view.getContext();
		handler = new Handler(Looper.getMainLooper());
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Uses the whole display's pixels, where the engine uses the size of the view it draws in; the
	 * y flip in onTouch takes its height from here.
	 */
	public CGSize winSize() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		scene.onEnter();
		resume();
	}

	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	/**
	 * Stops every frame, where the engine, when paused, still draws at a low rate and only stops
	 * stepping.
	 */
	public void pause() {
		framing = false;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void resume() {
		if (framing || runningScene == null)
			return;
		framing = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 1000 / 60);
	}

	public void end() {
		pause();
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
		}
		runningScene = nextScene = null;
	}

	void drawScene(float dt) {
		if (nextScene != null) {
			CCScene old = runningScene;
			runningScene = nextScene;
			nextScene = null;
			old.onExit();
			old.cleanup();
			runningScene.onEnter();
		}
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(runningScene, nodes, false);
		for (CCNode node : nodes)
			if (node.isRunning)
				node.step(dt);
		runningScene.visit(null);
	}

	/** The nodes under root in visit order; only the visible ones when visibleOnly. */
	private static void collect(CCNode root, List<CCNode> out, boolean visibleOnly) {
		if (visibleOnly && !root.visible)
			return;
		out.add(root);
		for (CCNode child : new ArrayList<CCNode>(root.children))
			collect(child, out, visibleOnly);
	}

	/** A touch on the view, y flipped to the engine's, for the running scene's menus and layers. */
	public void onTouch(MotionEvent event) {
		if (runningScene == null)
			return;
		CGPoint p = CGPoint.ccp(event.getX(), winSize().height - event.getY());
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(runningScene, nodes, true);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			touchDown = p;
		else if (action == MotionEvent.ACTION_UP && touchDown != null) {
			for (int i = nodes.size() - 1; i >= 0; i--) {
				if (!(nodes.get(i) instanceof CCMenu))
					continue;
				CCMenuItem item = ((CCMenu) nodes.get(i)).itemAt(p);
				if (item != null && item == ((CCMenu) nodes.get(i)).itemAt(touchDown)) {
					item.activate();
					break;
				}
			}
		}
		for (CCNode node : nodes) {
			if (!(node instanceof CCLayer) || !((CCLayer) node).isTouchEnabled())
				continue;
			CCLayer layer = (CCLayer) node;
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP)
				layer.ccTouchesEnded(event);
		}
	}
}
