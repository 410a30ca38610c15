// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private CCSprite normalImage, selectedImage;

	private CCMenuItemImage(String normal, String selected, Object target, String selector) {
		super(target, selector);
		setNormalImage(CCSprite.sprite(normal));
		setSelectedImage(CCSprite.sprite(selected));
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, selected, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}

	public CCSprite getNormalImage() {
		return normalImage;
	}

	public void setNormalImage(CCSprite image) {
		normalImage = image;
		contentSize = image.getContentSize();
	}

	/**
	 * Only stored; the engine shows this image while the item is pressed.
	 */
	public void setSelectedImage(CCSprite image) {
		selectedImage = image;
	}
}
