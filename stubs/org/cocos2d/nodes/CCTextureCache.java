// Stand-in for the cocos2d-android engine: renders nothing (see README).
// addImage opens the asset through the Activity's AssetManager and reads its size.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache INSTANCE = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return INSTANCE;
	}

	public CCTexture2D addImage(String name) {
		CCTexture2D texture = textures.get(name);
		if (texture == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = openAsset(name);
			BitmapFactory.decodeStream(in, null, options);
			texture = new CCTexture2D(name, options.outWidth, options.outHeight);
			textures.put(name, texture);
		}
		return texture;
	}

	static InputStream openAsset(String name) {
		try {
			return CCDirector.sharedDirector().getActivity().getAssets().open(name);
		} catch (IOException e) {
			throw new IllegalStateException("missing asset: " + name, e);
		}
	}

	/** Sprites keep their own textures, so the cache only forgets them. */
	public void removeUnusedTextures() {
		textures.clear();
	}
}
