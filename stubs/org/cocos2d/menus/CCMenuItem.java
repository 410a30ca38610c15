// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		anchorPoint = CGPoint.ccp(0.5f, 0.5f);
	}

	/** Calls the target's public method(Object sender) with this item. */
	public void activate() {
		if (target != null)
			invoke(target, selector, Object.class, this);
	}

	/** Whether the point, in the running scene's coordinates, is inside this item's box. */
	public boolean contains(CGPoint p) {
		CGPoint a = convertToWorldSpace(0, 0);
		CGPoint b = convertToWorldSpace(contentSize.width, contentSize.height);
		return p.x >= Math.min(a.x, b.x) && p.x <= Math.max(a.x, b.x)
				&& p.y >= Math.min(a.y, b.y) && p.y <= Math.max(a.y, b.y);
	}
}
