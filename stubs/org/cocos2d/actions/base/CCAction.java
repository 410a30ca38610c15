// Stand-in for the cocos2d-android engine: renders nothing (see README).
// An action runs on one node over its duration; update(t) gets the share of it done, 0 to 1.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected final float duration;
	protected float elapsed;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public void start(CCNode target) {
		this.target = target;
		elapsed = 0;
	}

	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	protected void update(float t) {
	}
}
