// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation {
	public final List<CCTexture2D> frames = new ArrayList<CCTexture2D>();

	public static CCAnimation animation(String name) {
		return new CCAnimation();
	}

	public void addFrame(String fileName) {
		frames.add(CCTextureCache.sharedTextureCache().addImage(fileName));
	}
}
