/*
 * Follows a fresh launch from the loading bar through the splash to the main menu, checking the
 * 440 by 740 view size and that the font and the splash region are loaded once the splash appears.
 */
package com.briberel.starsalien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.briberel.starsalien.cups.ProgressionScreen;
import com.briberel.starsalien.cups.SplashScreen;

import org.junit.Test;

/** The start: loading bar while the assets load, the splash, then the main menu (README's start command). */
public class StartTest extends GameTest {
	@Test
	public void startShowsLoadingThenSplashThenMainMenu() {
		assertEquals("com.example.airsoccerball", activity.getPackageName());
		assertEquals(440, Gdx.graphics.getWidth());
		assertEquals(740, Gdx.graphics.getHeight());
		assertTrue(screen() instanceof ProgressionScreen);
		await(SplashScreen.class, 300);
		assertTrue(game().assetManager.isLoaded("fonts/BdxFontMono.fnt"));
		assertTrue(game().atlas.findRegion("splash") != null);
		toMainMenu();
		assertFalse(activity.isFinishing());
	}
}
