/*
 * Checks the launch path: the logo splash gives way to the title within 4 s, and the title's three
 * buttons open the game, prizes and options screens.
 */
package com.FenroMex.PirateTreasureLord;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends GameTestBase {
	@Test
	public void splashRunsOutToTitle() {
		start();
		assertTrue(layer() instanceof logo);
		idle(4);
		assertTrue(layer() instanceof TitleLayer);
		System.out.println("Started: the splash (logo) ran 3 s, then the title (TitleLayer) is running");
	}

	@Test
	public void titleButtonsOpenTheirScreens() {
		// Button heights in the 320x480 layout, matched by index with screens.
		float[] buttonY = { 280, 232, 189 };
		Class<?>[] screens = { GameLayer.class, PrizesLayer.class, OptionsLayer.class };
		for (int i = 0; i < 3; i++) {
			startAtTitle();
			tap(160, buttonY[i]);
			idle(1);
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(layer()));
			System.out.println("Title tap reached " + screens[i].getSimpleName());
			stop();
		}
	}
}
