// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Calls the target's public method(Object) with the node that runs this action. */
public class CCCallFuncN extends CCAction {
	private final Object callee;
	private final String selector;

	private CCCallFuncN(Object callee, String selector) {
		super(0);
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object callee, String selector) {
		return new CCCallFuncN(callee, selector);
	}

	@Override
	protected void update(float t) {
		CCNode.invoke(callee, selector, Object.class, target);
	}
}
