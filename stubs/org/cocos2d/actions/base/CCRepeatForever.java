// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction inner;

	private CCRepeatForever(CCAction inner) {
		super(0);
		this.inner = inner;
	}

	public static CCRepeatForever action(CCAction inner) {
		return new CCRepeatForever(inner);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		inner.start(target);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		// Any overrun time is dropped here, while cocos2d carries it into the next cycle.
		if (inner.isDone())
			inner.start(target);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
