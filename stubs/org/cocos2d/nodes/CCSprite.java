// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture;

	public CCSprite() {
		anchorPoint = CGPoint.ccp(0.5f, 0.5f);
	}

	public static CCSprite sprite(String name) {
		CCSprite sprite = new CCSprite();
		sprite.setTexture(CCTextureCache.sharedTextureCache().addImage(name));
		return sprite;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
		contentSize = CGSize.make(texture.getWidth(), texture.getHeight());
	}

	/**
	 * Only the content size changes here; the engine also limits drawing to this region of the
	 * texture.
	 */
	public void setTextureRect(CGRect rect) {
		contentSize = CGSize.make(rect.size.width, rect.size.height);
	}
}
