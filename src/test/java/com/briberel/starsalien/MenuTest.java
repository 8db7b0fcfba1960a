/*
 * Drives the running game with taps and back presses, then checks the results in shared
 * preferences, private screen fields, the banner's visibility and started intents. Each screen is
 * awaited before it is tapped, so the tests walk the flow in order: main menu, team select, setup,
 * match. The storage test destroys the activity and builds a new one, so only persisted values can
 * pass.
 */
package com.briberel.starsalien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.cups.MainMenuScreen;
import com.briberel.starsalien.cups.MatchScreen;
import com.briberel.starsalien.cups.SetupScreen;
import com.briberel.starsalien.cups.TeamSelectScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Main menu, friendly match set-up, the banner and storage. */
public class MenuTest extends GameTest {
	/** Swaps in a batch that records the names of the atlas regions drawn. */
	static List<String> recordDraws(GameScreen game) {
		// Never cleared, so it collects every named region drawn from the swap onward, across all
		// later taps and frames.
		List<String> names = new ArrayList<>();
		game.spriteAtlasBatch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y, float width, float height) {
				// Only atlas regions carry a name; other regions are drawn but not recorded.
				if (region instanceof AtlasRegion) names.add(((AtlasRegion) region).name);
				super.draw(region, x, y, width, height);
			}
		};
		return names;
	}

	@Test
	public void mainMenuTogglesAudioOpensPrivacyAndAsksBeforeQuitting() {
		frames(1);
		// The banner is hidden before the main menu shows and again once a match starts, as the
		// one-player test checks last.
		assertEquals(View.GONE, activity.adView.getVisibility());
		MainMenuScreen menu = toMainMenu();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());

		tap(378, 701); // sound
		// Each default is the opposite of the expected value, so a key never written fails the
		// check; the null, 0 and -1 defaults below serve the same purpose.
		assertFalse(prefs().getBoolean("activeSound", true));
		tap(37, 683); // music
		assertFalse(prefs().getBoolean("activeMusic", true));
		tap(37, 683);
		assertTrue(prefs().getBoolean("activeMusic", false));

		tap(156, 158); // privacy
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://sites.google.com/view/example-studio/privacy-policy", link.getDataString());

		// Back opens the quit dialog; the three rounds check that NO and close each dismiss it
		// without quitting, and that only YES finishes the activity.
		back();
		assertTrue(field(menu, "exitRequested"));
		tap(105, 314); // NO, over 2 PLAYERS, which the dialog keeps from acting
		assertFalse(field(menu, "exitRequested"));
		assertSame(menu, screen());
		back();
		tap(366, 417); // close
		assertFalse(field(menu, "exitRequested"));
		back();
		tap(329, 314); // YES
		assertTrue(activity.isFinishing());
	}

	/**
	 * Parallel arrays: entry i of each gives one setting's value key, its index key, its
	 * SetupScreen index field and its value at index 1. For i = 0, one tap sets ball to brazuka
	 * with indexBall 1, which is later read back into ballIndex.
	 */
	private static final String[] KEYS = {"ball", "stadium", "matchTime", "time", "level"};
	private static final String[] INDEX_KEYS = {"indexBall", "indexStadium", "indexMatchTime", "indexTime", "indexCurrentLevel"};
	private static final String[] INDEXES = {"ballIndex", "stadiumIndex", "matchTimeIndex", "timeOfDayIndex", "levelIndex"};
	private static final String[] SECOND = {"brazuka", "Rect-Field", "120 sec", "Night", "Medium"};

	@Test
	public void onePlayerPicksTeamsAndSettingsThenPlays() {
		toMainMenu();
		tap(156, 405); // 1 PLAYER
		TeamSelectScreen teams = await(TeamSelectScreen.class, 60);
		// The nation list wraps both ways: back from France at index 0 gives Guyana at index 97,
		// and on from Guyana returns to France.
		tap(55, 579); // team 1 back from the first nation: the last
		assertEquals("Guyana", field(teams, "team1Name"));
		tap(349, 579); // team 1 on past the last: the first
		assertEquals("France", field(teams, "team1Name"));
		tap(55, 211); // team 2 back: the last
		tap(389, 105); // PLAY
		assertEquals("France", prefs().getString("team1Name", null));
		assertEquals("FRA", prefs().getString("team1Code", null));
		assertEquals(5f, prefs().getFloat("team1Strength", 0), 0);
		assertEquals(0, prefs().getInt("indexTeam1", -1));
		assertEquals("Guyana", prefs().getString("team2Name", null));
		assertEquals("GUY", prefs().getString("team2Code", null));
		assertEquals(1f, prefs().getFloat("team2Strength", 0), 0);
		assertEquals(97, prefs().getInt("indexTeam2", -1));

		await(SetupScreen.class, 60);
		List<String> drawn = recordDraws(game());
		// Each tap moves its setting one step, from index 0 to 1, so every stored value checked
		// after BACK is SECOND[i] at index 1.
		tap(180, 387); // ball on
		tap(358, 612); // stadium on
		tap(403, 217); // match time on
		tap(183, 217); // time of day on
		tap(403, 387); // level on
		// The level arrow is drawn only for one player; the two-player test expects it to be
		// absent.
		assertTrue(drawn.contains("level"));
		tap(45, 105); // BACK
		teams = await(TeamSelectScreen.class, 60);
		assertEquals("Guyana", field(teams, "team2Name"));
		assertEquals(97, (int) field(teams, "team2Index"));
		for (int i = 0; i < KEYS.length; i++) {
			assertEquals(SECOND[i], prefs().getString(KEYS[i], null));
			assertEquals(1, prefs().getInt(INDEX_KEYS[i], -1));
		}

		tap(389, 105); // PLAY
		SetupScreen setup = await(SetupScreen.class, 60);
		assertEquals("brazuka", setup.selectedBall);
		assertEquals("Rect-Field", setup.selectedStadium);
		assertEquals("120 sec", setup.selectedMatchTime);
		assertEquals("Night", setup.selectedTime);
		assertEquals("Medium", setup.selectedLevel);
		for (String index : INDEXES) assertEquals(1, (int) field(setup, index));
		tap(389, 105); // NEXT
		await(MatchScreen.class, 60);
		assertEquals(View.GONE, activity.adView.getVisibility());
	}

	@Test
	public void twoPlayersNeitherShowNorStoreTheLevel() {
		toMainMenu();
		tap(156, 319); // 2 PLAYERS
		await(TeamSelectScreen.class, 60);
		tap(389, 105); // PLAY
		await(SetupScreen.class, 60);
		List<String> drawn = recordDraws(game());
		// With two players this tap does nothing that shows, and BACK stores no level: ball keeps
		// its untouched value asian and neither level key exists.
		tap(403, 387); // where the level arrow is for one player
		assertFalse(drawn.contains("level"));
		tap(45, 105); // BACK
		await(TeamSelectScreen.class, 60);
		assertEquals("asian", prefs().getString("ball", null));
		assertFalse(prefs().contains("level"));
		assertFalse(prefs().contains("indexCurrentLevel"));
	}

	@Test
	public void storageKeepsEveryTypeAcrossARestart() {
		// Missing keys read as the empty string, 0, 0f and false.
		assertEquals("", activity.getString("key"));
		assertEquals(0, activity.getInt("key"));
		assertEquals(0f, activity.getFloat("key"), 0);
		assertFalse(activity.getBoolean("key"));
		activity.putString("string", "France");
		activity.putInt("int", 7);
		activity.putFloat("float", 2.5f);
		activity.putBoolean("isGamePlayed", true);
		activity.putBoolean("activeSound", false);
		assertEquals("France", prefs().getString("string", null));

		// activity is reassigned to the new instance, so every check below reads what the
		// restarted app loaded from storage.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		assertEquals("France", activity.getString("string"));
		assertEquals(7, activity.getInt("int"));
		assertEquals(2.5f, activity.getFloat("float"), 0);
		assertTrue(activity.getBoolean("isGamePlayed"));
		// the menu restores its sound setting once a game was played
		assertFalse(field(toMainMenu(), "soundOn"));
	}
}
