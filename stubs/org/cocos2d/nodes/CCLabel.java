// Stand-in for the cocos2d-android engine: renders nothing (see README).
// A label keeps its string and colour; its font must be an asset.
package org.cocos2d.nodes;

import java.io.IOException;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCSprite {
	public enum TextAlignment { LEFT, CENTER, RIGHT }

	private String string;
	private ccColor3B color = ccColor3B.ccWHITE;

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		return makeLabel(string, fontName, fontSize);
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		try {
			CCTextureCache.openAsset(fontName).close();
		} catch (IOException e) {
			throw new IllegalStateException(fontName, e);
		}
		CCLabel label = new CCLabel();
		label.string = string;
		return label;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public ccColor3B getColor() {
		return color;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}
}
