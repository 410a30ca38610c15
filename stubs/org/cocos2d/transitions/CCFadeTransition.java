// Stand-in for the cocos2d-android engine: renders nothing (see README).
// The transition is a scene of its own that brings in the given scene once its time is up.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCFadeTransition extends CCScene {
	private final CCScene inScene;

	public CCFadeTransition(float duration, CCScene scene) {
		inScene = scene;
		schedule("finish", duration);
	}

	public void finish(float dt) {
		unschedule("finish");
		CCDirector.sharedDirector().replaceScene(inScene);
	}
}
