// Stand-in for the cocos2d-android engine: renders nothing (see README).
// It plays no audio: it keeps what it was asked to play and its volumes.
package org.cocos2d.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SoundEngine {
	private static final SoundEngine INSTANCE = new SoundEngine();

	/** Every effect's raw resource id, in the order asked for. */
	public final List<Integer> playedEffects = new ArrayList<Integer>();
	public int playingSound;
	public boolean soundLooping;
	private float effectsVolume = 1, soundVolume = 1;

	public static SoundEngine sharedEngine() {
		return INSTANCE;
	}

	public void playEffect(Context context, int resId) {
		playedEffects.add(resId);
	}

	public void playSound(Context context, int resId, boolean loop) {
		playingSound = resId;
		soundLooping = loop;
	}

	public void setEffectsVolume(Float volume) {
		effectsVolume = volume;
	}

	public void setSoundVolume(Float volume) {
		soundVolume = volume;
	}

	public float getEffectsVolume() {
		return effectsVolume;
	}

	public float getSoundsVolume() {
		return soundVolume;
	}
}
