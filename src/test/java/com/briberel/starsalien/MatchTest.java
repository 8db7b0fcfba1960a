/*
 * Robolectric checks of a single match, reached through the 1 PLAYER or 2 PLAYERS menus. They move
 * the players with drags or scripted play and seed MathUtils.random so that the computer's play
 * repeats. They check goals, kick-off positions, the clock, cards, the result text and coins. Body
 * positions are in world units and become layout pixels when multiplied by 32. match and holding
 * carry state from toMatch and playFrame into the helpers.
 */
package com.briberel.starsalien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.briberel.starsalien.actor.Ball;
import com.briberel.starsalien.actor.ConfirmDialog;
import com.briberel.starsalien.actor.PlayerBody;
import com.briberel.starsalien.actor.Scoreboard;
import com.briberel.starsalien.cups.MainMenuScreen;
import com.briberel.starsalien.cups.MatchScreen;
import com.briberel.starsalien.cups.SetupScreen;
import com.briberel.starsalien.cups.TeamSelectScreen;

import org.junit.Test;

/** The match, reached through the menus with the settings the set-up screen stores. */
public class MatchTest extends GameTest {
	private MatchScreen match;
	/**
	 * Whether the home finger is down between playFrame calls, so it is lifted or put down only
	 * when needed.
	 */
	private boolean holding;

	/** Main menu → 1 PLAYER or 2 PLAYERS → team choice PLAY → set-up (time arrow tapped timeTaps times) → NEXT. */
	private MatchScreen toMatch(boolean computer, int timeTaps) {
		toMainMenu();
		// 1 PLAYER sits at layout y 405 and 2 PLAYERS at y 320.
		tap(156, computer ? 405 : 320);
		await(TeamSelectScreen.class, 60);
		tap(389, 105);
		await(SetupScreen.class, 60);
		// Each tap on the set-up screen's time arrow steps the stored time of day once.
		for (int i = 0; i < timeTaps; i++) tap(183, 217);
		tap(389, 105);
		return match = await(MatchScreen.class, 60);
	}

	/** Pause, quit match, YES: back to the main menu. */
	private void quit() {
		tap(404, 705);
		tap(156, 290);
		tap(329, 314);
		await(MainMenuScreen.class, 60);
	}

	private Ball ball() {
		return field(match, "ball");
	}

	private PlayerBody home() {
		return field(match, "homePlayer");
	}

	private PlayerBody away() {
		return field(match, "awayPlayer");
	}

	private Scoreboard board() {
		return field(match, "scoreboard");
	}

	private int clock() {
		// Reads the scoreboard text from its sixth character on as the clock's seconds; the parse
		// throws unless the rest is digits only.
		return Integer.parseInt(board().text.substring(5));
	}

	private boolean over() {
		return field(match, "matchOver");
	}

	private static Vector2 px(PlayerBody p) {
		return p.getPosition().cpy().scl(32);
	}

	private void assertAt(float y, Vector2 world) {
		// 6.875 × 32 = 220, half the 440 width, so these check positions on the centre column.
		assertEquals(6.875f, world.x, 1e-3f);
		assertEquals(y, world.y, 1e-3f);
	}

	/**
	 * One frame of a person playing the computer: a ball in the home half is met from below and kicked
	 * up; otherwise the player, held by the finger, shadows the ball along the centre line.
	 */
	private void playFrame() {
		Vector2 b = ball().body.getPosition().cpy().scl(32), p = px(home());
		// A ball between 60 and 360 px, below the 370 middle, gets a kick. The finger is lifted,
		// the player is dragged 85 px under the ball, and then dragged on through it to the point
		// mirrored past the ball and 60 px higher.
		if (b.y < 360 && b.y > 60) {
			if (holding) touch(MotionEvent.ACTION_UP, p.x, p.y);
			// With the ball at (200, 300), the player goes to (200, 215); the kick then aims at
			// (200, 445), which inY clamps to 330.
			drag(p.x, p.y, inX(b.x), inY(b.y - 85), 20);
			p = px(home());
			drag(p.x, p.y, inX(2 * b.x - p.x), inY(2 * b.y - p.y + 60), 8);
			p = px(home());
			holding = false;
		}
		if (!holding) touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		holding = true;
		touch(MotionEvent.ACTION_MOVE, b.x, 420);
		frames(1);
	}

	private static float inX(float x) {
		// Clamps drag targets to 45..395 in x and 100..330 in y, which keeps them below the 370
		// middle.
		return Math.max(45, Math.min(395, x));
	}

	private static float inY(float y) {
		return Math.max(100, Math.min(330, y));
	}

	@Test
	public void twoPlayersHomeKicksIntoTheTopGoalScoresASecondLaterAndKicksOffAgain() {
		toMatch(false, 0);
		// From the kick-off spots at 185 and 617 px, the away player moves aside so that the home
		// run goes straight to the ball.
		drag(220, 617, 380, 600, 20); // the away player steps aside
		frames(30);
		drag(220, 185, 220, 420, 8); // the home player runs into the ball
		int n = 0;
		// 21.375 world units is 684 px, and the ball must pass it within 60 frames.
		while (ball().body.getPosition().y <= 21.375f) {
			frames(1);
			assertTrue("ball not in the top goal", ++n < 60);
		}
		// The goal is counted between 55 and 65 frames after the ball crosses, about a second
		// later.
		frames(55);
		assertEquals("0", board().homeScore);
		frames(10);
		assertEquals("1", board().homeScore);
		assertEquals("0", board().awayScore);
		// The kick-off after a home goal puts the ball at about 525 px, in the away half, with
		// both players back on 185 and 617 px.
		assertAt(16.416668f, ball().body.getPosition());
		assertAt(5.78125f, home().getPosition());
		assertAt(19.270832f, away().getPosition());
	}

	@Test
	public void computerMatchEndsOnTheClockWithTheResultPanelAndCoins() {
		// The fixed seed makes the computer's play, and so this 1-1 result, repeat.
		MathUtils.random.setSeed(16);
		toMatch(true, 0);
		assertEquals("90 sec", prefs().getString("matchTime", ""));
		while (!over()) {
			assertTrue(clock() <= 91);
			playFrame();
		}
		// The clock stops at 91 with no card given, so the match ended on time.
		assertEquals(91, clock());
		assertFalse(field(match, "homePenalty"));
		assertFalse(field(match, "awayPenalty"));
		// 81 frames bring up the result panel; a draw earns 2 coins, which are stored at once.
		frames(81);
		assertEquals("FRA  1  -  1  FRA", field(match, "resultText"));
		assertEquals(2, (int) field(match, "coinsEarned"));
		assertEquals(2, prefs().getInt("numberOfCoins", 0));
	}

	@Test
	public void ballLeftInTheHomeHalfGivesAYellowCardThenARedOneThatLosesByThree() {
		MathUtils.random.setSeed(1);
		toMatch(true, 0);
		int since = 0;
		// No input is sent, so the ball lingers in the home half. since keeps the last clock
		// second at which the ball was at or above 11.5625 units, the 370 px middle.
		while (!(boolean) field(match, "homeWarning")) {
			frames(1);
			if (ball().body.getPosition().y >= 11.5625f) since = clock();
			assertTrue(clock() < 40);
		}
		// The yellow card comes only after more than 15 seconds in the home half, and the red
		// after more than 15 more; the red ends the match as a 0-3 with no coins.
		assertTrue("yellow after " + (clock() - since) + " s", clock() - since > 15);
		int yellow = clock();
		while (!over()) {
			frames(1);
			assertTrue(clock() < 60);
		}
		assertTrue("red after " + (clock() - yellow) + " s", clock() - yellow > 15);
		assertTrue(field(match, "homePenalty"));
		assertEquals("0", board().homeScore);
		frames(81);
		assertEquals("FRA  0  -  3  FRA", field(match, "resultText"));
		assertEquals(0, (int) field(match, "coinsEarned"));
	}

	@Test
	public void pauseStopsClockAndPlayResumeGoesOnRetryRestartsQuitAsksFirst() {
		toMatch(true, 0);
		frames(60);
		tap(404, 705);
		// While the match is paused, 120 frames change neither the clock nor the away player nor
		// the ball.
		int paused = clock();
		Vector2 ai = px(away()), b = ball().body.getPosition().cpy();
		frames(120);
		assertEquals(paused, clock());
		assertEquals(ai, px(away()));
		assertEquals(b, ball().body.getPosition());
		// After resume, 70 frames are a little over a second, so the clock moves on by 1 or 2
		// without counting the paused time.
		tap(156, 470);
		frames(70);
		int played = clock() - paused; // the two seconds paused don't count
		assertTrue("clock went on " + played, played >= 1 && played <= 2);
		assertNotEquals(ai, px(away()));

		MatchScreen old = match;
		tap(404, 705);
		// Retry builds a new MatchScreen with its clock back near zero.
		tap(156, 379);
		match = await(MatchScreen.class, 30);
		assertNotSame(old, match);
		assertTrue(clock() <= 1);

		tap(404, 705);
		tap(156, 290);
		assertTrue(field(match, "quitDialogOpen"));
		assertEquals("Are you sure you\nwant to quit match?", ((ConfirmDialog) field(match, "pauseDialog")).message);
		// NO closes the quit dialog and leaves the pause menu up, so quit can be tapped again at
		// once.
		tap(105, 314);
		assertFalse(field(match, "quitDialogOpen"));
		frames(30);
		assertSame(match, screen());
		tap(156, 290);
		tap(329, 314);
		await(MainMenuScreen.class, 60);
	}

	@Test
	public void aMatchRunsAtEachTimeOfDay() {
		// the set-up screen starts at Afternoon and keeps the last choice; its time arrow steps to Night, then Day
		String[] times = {"Afternoon", "Night", "Day"};
		for (int i = 0; i < 3; i++) {
			// After the first pass, one tap steps on from the kept choice: Afternoon, then Night,
			// then Day.
			toMatch(true, i == 0 ? 0 : 1);
			assertEquals(times[i], prefs().getString("time", ""));
			Vector2 ai = px(away());
			frames(120);
			assertTrue(clock() >= 2);
			assertNotEquals(ai, px(away()));
			// Night is the one time of day without a cone light.
			if (i == 1) assertNull(field(match, "coneLight"));
			else assertNotNull(field(match, "coneLight"));
			quit();
		}
	}

	@Test
	public void theComputerChasesTheBallFasterAtEachLevel() {
		String[] levels = {"Easy", "Medium", "Hard"};
		int last = Integer.MAX_VALUE;
		for (String level : levels) {
			prefs().edit().putString("level", level).commit();
			MathUtils.random.setSeed(1);
			toMatch(true, 0);
			int n = 0;
			// Counts frames until the ball first moves off its kick-off height. With the same
			// seed, this must take strictly fewer frames at each harder level.
			while (ball().body.getPosition().y == 11.5625f) {
				frames(1);
				assertTrue(level + " never reached the ball", ++n < 120);
			}
			assertTrue(level + " took " + n + " frames", n < last);
			last = n;
			quit();
		}
	}

	@Test
	public void ballKeptInTheComputersHalfGivesItTheRedCardAndTheHomeWinsFourCoins() {
		MathUtils.random.setSeed(7);
		toMatch(true, 0);
		// playFrame keeps kicking the ball up, so it stays in the computer's half until that side
		// gets the red card; the win, 4-1, pays 4 coins.
		while (!over()) {
			assertTrue(clock() <= 90);
			playFrame();
		}
		assertTrue(field(match, "awayPenalty"));
		frames(81);
		assertEquals("FRA  4  -  1  FRA", field(match, "resultText"));
		assertEquals(4, prefs().getInt("numberOfCoins", 0));
	}

	/** A second finger (pointer 1) going down or up at (x, y) of the layout while the first stays down at the same point. */
	private void secondFinger(int action, float x, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x;
			coords[i].y = 740 - y;
		}
		long now = SystemClock.uptimeMillis();
		// The action carries pointer index 1 in its index bits, with both pointers at the same
		// point. The remaining arguments are meta and button state 0, precision 1, and device,
		// edge flags, source and flags all 0.
		MotionEvent event = MotionEvent.obtain(now, now, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void bottomNetHangsBehindItsBarASecondFingerTakesOverAndLeavingFreesTheMatch() {
		toMainMenu();
		// Counts taken at the menu, before the match, must be equal again after quitting, so the
		// match must free its shaders and meshes.
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		String meshes = Mesh.getManagedStatus();
		toMatch(false, 0);
		// the bottom goal is the top one mirrored: its static bar row at y 58, its net down to y 10
		Body[][] net = field(field(match, "leftGoal"), "posts");
		// Post rows are indexed from the bar: row 0 sits at 58 px and row 6 hangs below 20 px.
		assertEquals(58, net[0][12].getPosition().y * 32, 0.01f);
		assertTrue(net[6][12].getPosition().y * 32 < 20);
		World world = field(match, "physicsWorld");
		// For each player in turn, the joint count from before the grab must return once both
		// fingers are lifted.
		int joints = world.getJointCount();
		for (PlayerBody player : new PlayerBody[] {home(), away()}) {
			float x = field(player, "pixelX"), y = field(player, "pixelY");
			touch(MotionEvent.ACTION_DOWN, x, y);
			frames(1);
			secondFinger(MotionEvent.ACTION_POINTER_DOWN, x, y);
			frames(1);
			secondFinger(MotionEvent.ACTION_POINTER_UP, x, y);
			touch(MotionEvent.ACTION_UP, x, y);
			frames(1);
			assertEquals(joints, world.getJointCount());
		}
		quit();
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
		assertEquals(meshes, Mesh.getManagedStatus());
	}

	@Test
	public void awayKicksIntoTheBottomGoalForAnAwayGoalAndAHomeKickOff() {
		toMatch(false, 0);
		drag(220, 185, 60, 150, 20); // the home player steps aside
		frames(30);
		drag(220, 617, 220, 300, 8); // the away player runs into the ball
		// 120 frames after the away run, the away goal counts and the ball goes back to 328 px, in
		// the home half, for the home kick-off.
		frames(120);
		assertEquals("0", board().homeScore);
		assertEquals("1", board().awayScore);
		assertAt(10.25f, ball().body.getPosition());
		assertAt(5.78125f, home().getPosition());
	}
}
