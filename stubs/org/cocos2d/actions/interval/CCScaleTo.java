// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
	private final float endX, endY;
	private float startX, startY;

	private CCScaleTo(float duration, float endX, float endY) {
		super(duration);
		this.endX = endX;
		this.endY = endY;
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale, scale);
	}

	public static CCScaleTo action(float duration, float scaleX, float scaleY) {
		return new CCScaleTo(duration, scaleX, scaleY);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		startX = target.getScaleX();
		startY = target.getScaleY();
	}

	@Override
	protected void update(float t) {
		target.setScaleX(startX + (endX - startX) * t);
		target.setScaleY(startY + (endY - startY) * t);
	}
}
