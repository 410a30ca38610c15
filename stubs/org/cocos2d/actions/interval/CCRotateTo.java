// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCAction {
	private final float end;
	private float start;

	private CCRotateTo(float duration, float angle) {
		super(duration);
		end = angle;
	}

	public static CCRotateTo action(float duration, float angle) {
		return new CCRotateTo(duration, angle);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		start = target.getRotation();
	}

	@Override
	protected void update(float t) {
		// Turns by the plain difference, where the engine wraps the angles to turn the shorter
		// way.
		target.setRotation(start + (end - start) * t);
	}
}
