// Stand-in for the cocos2d-android engine: renders nothing (see README).
package org.cocos2d.utils.javolution;

import java.util.Random;

public class MathLib {
	private static final Random RANDOM = new Random();

	/** A whole number from min to max, both included. */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}
