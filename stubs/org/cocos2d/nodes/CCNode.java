// Stand-in for the cocos2d-android engine: renders nothing (see README).
// Children are kept ordered by z, then by insertion; schedule() and runAction() are stepped by
// CCDirector only while the node is in the running scene.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected final List<CCNode> children = new ArrayList<CCNode>();
	protected CCNode parent;
	protected int zOrder;
	protected int tag = -1;
	protected boolean isRunning;
	protected boolean visible = true;
	protected CGPoint position = CGPoint.zero();
	protected CGPoint anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.make(0, 0);
	// Named with a trailing _ as in the engine, so a subclass that imports Global.scaleX statically
	// (GameLayer) still sees it.
	protected float scaleX_ = 1, scaleY_ = 1, rotation;
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();

	public CCNode addChild(CCNode node) {
		return addChild(node, node.zOrder, node.tag);
	}

	public CCNode addChild(CCNode node, int z) {
		return addChild(node, z, node.tag);
	}

	public CCNode addChild(CCNode node, int z, int tag) {
		node.zOrder = z;
		node.tag = tag;
		node.parent = this;
		insert(node);
		if (isRunning)
			node.onEnter();
		return this;
	}

	private void insert(CCNode node) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > node.zOrder)
			i--;
		children.add(i, node);
	}

	public void reorderChild(CCNode child, int z) {
		children.remove(child);
		child.zOrder = z;
		insert(child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (isRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children)
			if (child.tag == tag)
				return child;
		return null;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : new ArrayList<CCNode>(children))
			child.cleanup();
	}

	public void onEnter() {
		isRunning = true;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit() {
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
		isRunning = false;
	}

	/** When visible: the children with z below 0, then draw(gl), then the rest. */
	public void visit(GL10 gl) {
		if (!visible)
			return;
		int i = 0;
		List<CCNode> list = new ArrayList<CCNode>(children);
		for (; i < list.size() && list.get(i).zOrder < 0; i++)
			list.get(i).visit(gl);
		draw(gl);
		for (; i < list.size(); i++)
			list.get(i).visit(gl);
	}

	public void draw(GL10 gl) {
	}

	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** One frame of this node's selectors and actions; CCDirector calls it while running. */
	public void step(float dt) {
		for (Map.Entry<String, float[]> timer : new ArrayList<Map.Entry<String, float[]>>(timers.entrySet())) {
			float[] t = timer.getValue();
			if (timers.get(timer.getKey()) != t || !isRunning)
				continue;
			t[1] += dt;
			if (t[1] >= t[0]) {
				float elapsed = t[1];
				t[1] = 0;
				invoke(this, timer.getKey(), float.class, elapsed);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(action) || !isRunning)
				continue;
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
	}

	/** Calls target's public method(type) by name, as the engine's selectors do. */
	public static void invoke(Object target, String selector, Class<?> type, Object arg) {
		try {
			target.getClass().getMethod(selector, type).invoke(target, arg);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(selector, e);
		}
	}

	/** A point in this node's content space, in the running scene's coordinates. */
	public CGPoint convertToWorldSpace(float x, float y) {
		// Rotation is left out of this sum, unlike the engine, whose node-to-world transform also
		// rotates the point.
		CGPoint p = CGPoint.ccp(position.x + (x - anchorPoint.x * contentSize.width) * scaleX_,
				position.y + (y - anchorPoint.y * contentSize.height) * scaleY_);
		return parent == null ? p : parent.convertToWorldSpace(p.x, p.y);
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getZOrder() {
		return zOrder;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public CGPoint getPosition() {
		return position;
	}

	public void setPosition(CGPoint position) {
		this.position = CGPoint.ccp(position.x, position.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setAnchorPoint(CGPoint anchorPoint) {
		this.anchorPoint = anchorPoint;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public float getScale() {
		return scaleX_;
	}

	public void setScale(float scale) {
		scaleX_ = scaleY_ = scale;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setScaleX(float scaleX) {
		scaleX_ = scaleX;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setScaleY(float scaleY) {
		scaleY_ = scaleY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
