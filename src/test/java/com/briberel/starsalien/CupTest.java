/*
 * Robolectric checks that play whole cups through the menus. openCup reaches a cup's screen, and
 * play steers the user's player until the match is over. matchday then checks that the cup rebuilt
 * from storage after CONTINUE holds the old standings plus the user's score. play records
 * homeScore and awayScore, which matchday and the tests read afterwards. Group tables are compared
 * as maps from team name to points, goals and goals against, and knockout rounds as maps of goals,
 * keyed by the static team1Name and team2Name that the cup sets for the user's match.
 */
package com.briberel.starsalien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.briberel.starsalien.actor.Ball;
import com.briberel.starsalien.cups.AfricanCupScreen;
import com.briberel.starsalien.cups.AmericanCupScreen;
import com.briberel.starsalien.cups.AsianCupScreen;
import com.briberel.starsalien.cups.CupBracketScreen;
import com.briberel.starsalien.cups.CupBracketScreen2;
import com.briberel.starsalien.cups.CupSelectScreen;
import com.briberel.starsalien.cups.MainMenuScreen;
import com.briberel.starsalien.cups.MatchScreen;
import com.briberel.starsalien.cups.TeamSelectScreen2;
import com.briberel.starsalien.cups.TournamentScreen;
import com.briberel.starsalien.cups.TournamentScreen2;
import com.briberel.starsalien.cups.TransitionScreen;
import com.briberel.starsalien.tournament.Group;
import com.briberel.starsalien.tournament.Team;
import com.briberel.starsalien.tournament.Tournament;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Cup play, reached from the main menu: TOURNAMENT, cup choice, team choice, the cup's screen. */
public class CupTest extends GameTest {
	// button centres in the 440x740 layout
	private static final float[] NEXT = {389, 105}, SETTINGS = {45, 105}, PAGE_NEXT = {403, 599}, PAGE_PREV = {40, 599},
			CONTINUE = {156, 290}, YES = {329, 315}, NO = {105, 315};
	/**
	 * Final score of the last match that play ran, home being the user's side; it stays stale
	 * until play runs again.
	 */
	private int homeScore, awayScore;

	private void tap(float[] at) {
		tap(at[0], at[1]);
	}

	/** Main menu, TOURNAMENT, the cup arrow pressed `steps` times, PLAY, then start with the first team. */
	private <T extends TournamentScreen> T openCup(int steps, Class<T> type) {
		toMainMenu();
		tap(156, 240);
		await(CupSelectScreen.class, 60);
		// The cup choice starts on the World cup, so steps picks a cup by position, and the second
		// NEXT keeps the team the team choice opens on.
		for (int i = 0; i < steps; i++) tap(367, 343);
		tap(NEXT);
		await(TeamSelectScreen2.class, 60);
		tap(NEXT);
		return await(type, 60);
	}

	/** Plays the user's side to the end: holds the player and pushes the ball up whenever it is in the user's half. */
	private void play(MatchScreen match) {
		Object home = field(match, "homePlayer");
		Ball ball = field(match, "ball");
		// The finger goes down on the player itself and stays down for the whole match, so every
		// later MOVE drags it.
		touch(MotionEvent.ACTION_DOWN, field(home, "pixelX"), field(home, "pixelY"));
		for (int n = 0; !(Boolean) field(match, "matchOver"); n++) {
			// Caps the match at 20000 frames, so a match that never ends fails instead of hanging.
			assertTrue("match runs on", n < 20000);
			float px = field(home, "pixelX"), py = field(home, "pixelY");
			// Body positions are in world units; multiplying by 32 gives layout pixels.
			Vector2 b = ball.body.getPosition().cpy().scl(32);
			// Above 370 px, half of the 740 layout, the ball is in the other half, and the player
			// waits at y 200 under its x. A player more than 20 px under the ball aims past it,
			// overshooting sideways by half the gap and 40 px up: with the ball at (200, 300) and
			// the player at (100, 250), the target is (250, 340). Otherwise the player goes 60 px
			// to its own side of the ball and 70 px below it.
			if (b.y > 370) touch(MotionEvent.ACTION_MOVE, b.x, 200);
			else if (py < b.y - 20) touch(MotionEvent.ACTION_MOVE, b.x + (b.x - px) / 2, b.y + 40);
			else touch(MotionEvent.ACTION_MOVE, b.x + (px < b.x ? -60 : 60), b.y - 70);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, 0, 0);
		// Scores are read from the two players as soon as matchOver is set.
		homeScore = field(home, "score");
		awayScore = field(field(match, "awayPlayer"), "score");
	}

	private static Map<String, List<Integer>> standings(TournamentScreen cup) {
		Map<String, List<Integer>> table = new HashMap<>();
		for (Group group : cup.groups) {
			// Names are the keys across all groups, so a name repeated in two groups would keep
			// only the last row.
			for (Team t : group.teams) table.put(t.name, Arrays.asList(t.points, t.goals, t.goalsAgainst));
		}
		return table;
	}

	private static void add(Map<String, List<Integer>> table, String name, int scored, int conceded) {
		List<Integer> row = table.get(name);
		// For example, a 2-1 adds 3 points, 2 goals and 1 goal against, turning [3, 4, 2] into [6,
		// 6, 3].
		int points = scored > conceded ? 3 : scored == conceded ? 1 : 0;
		table.put(name, Arrays.asList(row.get(0) + points, row.get(1) + scored, row.get(2) + conceded));
	}

	private static Map<String, Integer> knockoutGoals(TournamentScreen cup) {
		Map<String, Integer> goals = new HashMap<>();
		// Only the current knockout round's teams are read, so callers use this only when
		// currentRound is set.
		for (Team t : cup.currentRound.teams) goals.put(t.name, t.goals);
		return goals;
	}

	/**
	 * NEXT opens the user's match, played to its end; CONTINUE brings back a new screen of the cup built from
	 * storage, with the saved standings (or knockout scores), round and the match's score.
	 */
	@SuppressWarnings("unchecked")
	private <T extends TournamentScreen> T matchday(T cup) {
		tap(NEXT);
		play(await(MatchScreen.class, 30));
		// Both snapshots come from the old screen after the match, so they already hold the
		// matches simulated when NEXT was pressed but not the user's score.
		Map<String, List<Integer>> table = standings(cup);
		Map<String, Integer> goals = cup.currentRound == null ? null : knockoutGoals(cup);
		// Gives the ended match time to show its result before CONTINUE is tapped.
		frames(100);
		tap(CONTINUE);
		T back = await((Class<T>) cup.getClass(), 60);
		// The cup must come back as a new instance, so the checks below test what survives
		// storage.
		assertNotSame(cup, back);
		assertEquals(cup.groupRound, back.groupRound);
		assertEquals(cup.roundLabel.getText().toString(), back.roundLabel.getText().toString());
		// Group days run from 1 to 3; a higher groupRound means a knockout match, which is checked
		// by goals instead.
		if (back.groupRound <= 3) {
			add(table, TournamentScreen.team1Name, homeScore, awayScore);
			add(table, TournamentScreen.team2Name, awayScore, homeScore);
			assertEquals(table, standings(back));
			for (Group group : back.groups) {
				int points = 0;
				for (int i = 0; i < 4; i++) {
					points += group.teams[i].points;
					// Teams must stay in descending rank, with ties allowed.
					if (i > 0) assertTrue("sorted", rank(group.teams[i - 1]) >= rank(group.teams[i]));
				}
				// every group played two matches a matchday (2 or 3 points each): the others were simulated
				assertTrue(points >= 4 * back.groupRound && points <= 6 * back.groupRound);
			}
		} else {
			goals.put(TournamentScreen.team1Name, homeScore);
			goals.put(TournamentScreen.team2Name, awayScore);
			// Only the two sides' goals are replaced with the user's score; every other entry must
			// be unchanged.
			assertEquals(goals, knockoutGoals(back));
		}
		return back;
	}

	private static int rank(Team t) {
		// Packs points, goal difference shifted by 50, and goals into one int, compared in that
		// order: 6 points, +2 and 5 goals give 60000 + 5200 + 5 = 65205. The order holds while the
		// difference stays between -50 and 49 and goals stay under 100.
		return t.points * 10000 + (t.goalDifference + 50) * 100 + t.goals;
	}

	@Test
	public void worldCupPlaysGroupsAndKnockoutToTheWinner() {
		TournamentScreen2 cup = openCup(0, TournamentScreen2.class);
		assertEquals(8, cup.groups.length);
		// The cup opens on the page of the user's group.
		int page = cup.pageIndex;
		assertTrue(Arrays.asList(cup.groups[page].teams).stream().anyMatch(t -> t.name.equals(TournamentScreen.team1Name)));
		tap(PAGE_NEXT);
		assertEquals(page + 1, cup.pageIndex);
		tap(PAGE_PREV);
		assertEquals(page, cup.pageIndex);
		for (int day = 1; day <= 3; day++) cup = matchday(cup);

		String[] rounds = {"Round 16", "Quarter Final", "Semi Final", "Final"};
		boolean inFinal = false;
		// Each NEXT shows the next round on the same screen with its other pairs already
		// simulated; 16 >> r gives 16, 8, 4 and then 2 teams.
		for (int r = 0; r < rounds.length; r++) {
			tap(NEXT);
			assertSame(cup, screen());
			assertEquals(rounds[r], cup.roundLabel.getText().toString());
			Team[] teams = cup.currentRound.teams;
			assertEquals(16 >> r, teams.length);
			// Read again each round, so after the loop it tells whether the user played the final.
			inFinal = !cup.userEliminated;
			for (int i = 0; i < teams.length; i += 2) {
				boolean users = teams[i].name.equals(TournamentScreen.team1Name) || teams[i + 1].name.equals(TournamentScreen.team1Name);
				// Every pair but the user's must have a winner by goals.
				if (!users) assertNotEquals(teams[i].goals, teams[i + 1].goals);
			}
			if (inFinal) {
				cup = matchday(cup);
			} else {
				// Once the user is eliminated there is no match to play, and a second NEXT moves
				// past the round on the same screen.
				tap(NEXT);
				assertSame(cup, screen());
			}
		}
		int coins = prefs().getInt("numberOfCoins", 0);
		tap(NEXT);
		assertEquals("Winner", cup.roundLabel.getText().toString());
		assertEquals(9, Tournament.roundCount);
		assertEquals(1, cup.currentRound.teams.length);
		if (inFinal) assertEquals(homeScore > awayScore, TournamentScreen.team1Name.equals(cup.currentRound.teams[0].name));
		// The Winner step adds 50 coins whenever the user played the final, and none otherwise.
		assertEquals(coins + (inFinal ? 50 : 0), prefs().getInt("numberOfCoins", 0));
	}

	@Test
	public void aSevenRoundCupStopsAtItsWinner() {
		// Five arrow steps reach the North_America cup, whose screen is CupBracketScreen2; after
		// three group days its knockout has three rounds before the winner.
		CupBracketScreen2 cup = openCup(5, CupBracketScreen2.class);
		for (int day = 1; day <= 3; day++) cup = matchday(cup);
		for (int r = 0; r < 3; r++) {
			tap(NEXT);
			if (cup.userEliminated) tap(NEXT);
			else cup = matchday(cup);
		}
		tap(NEXT);
		assertEquals("Winner", cup.roundLabel.getText().toString());
		assertEquals(7, Tournament.roundCount);
		if (cup.showingDialog) tap(NO); // the user won and was asked to leave the cup
		// With the winner shown and any dialog closed, a tap where NEXT was must change nothing:
		// the screen stays the same and roundCount stays 7.
		tap(NEXT); // where the hidden NEXT button was
		frames(30);
		assertSame(cup, screen());
		assertEquals(7, Tournament.roundCount);
	}

	@Test
	public void otherCupsOpenWithTheirGroupsAndPlayAMatchday() {
		// Unlocks the two paid cups with commit, so the stored values are in place before the cup
		// choice reads them.
		prefs().edit().putBoolean("activateEuroCup", true).putBoolean("activateAmericanCup", true).commit();
		List<Class<? extends TournamentScreen>> types = Arrays.asList(CupBracketScreen.class, AfricanCupScreen.class,
				AsianCupScreen.class, AmericanCupScreen.class, CupBracketScreen2.class);
		// Group counts follow the order of types: 6 groups of 4 means 24 stored team keys, teams0
		// to teams23.
		int[] groups = {6, 6, 6, 3, 4};
		for (int c = 0; c < types.size(); c++) {
			TournamentScreen cup = openCup(c + 1, types.get(c));
			assertEquals(groups[c], cup.groups.length);
			Set<String> listed = new HashSet<>();
			// The names stored under teams0 onward must be exactly the teams in the groups.
			for (int i = 0; i < 4 * groups[c]; i++) listed.add(prefs().getString("teams" + i, null));
			assertEquals(listed, standings(cup).keySet());
			cup = matchday(cup);
			assertEquals(1, cup.groupRound);
			back();
			tap(YES);
			await(MainMenuScreen.class, 30);
		}
	}

	@Test
	public void backKeyAsksToQuitAndSettingsReturnToTheCup() {
		TournamentScreen2 cup = matchday(openCup(0, TournamentScreen2.class));
		assertTrue(prefs().getBoolean("isTourPlayed", false));
		back();
		assertTrue(cup.showingDialog);
		tap(NO);
		assertFalse(cup.showingDialog);
		tap(SETTINGS);
		await(TransitionScreen.class, 60);
		// The same spot as SETTINGS is, here, the transition screen's way back, which must return
		// the same cup instance.
		tap(45, 105);
		assertSame(cup, await(TournamentScreen2.class, 60));
		back();
		tap(YES);
		await(MainMenuScreen.class, 30);
		// Quitting with YES clears isTourPlayed, which the first matchday had set.
		assertFalse(prefs().getBoolean("isTourPlayed", true));
	}

	@Test
	public void quittingACupMatchCountsAsALossByThree() {
		TournamentScreen2 cup = openCup(0, TournamentScreen2.class);
		Map<String, List<Integer>> table = standings(cup);
		tap(NEXT);
		await(MatchScreen.class, 30);
		// Pause, quit match and then YES, the same taps as MatchTest.quit, end the match early.
		tap(404, 705);
		tap(156, 290);
		tap(329, 314);
		TournamentScreen2 back = await(TournamentScreen2.class, 60);
		// A quit counts as 0-3: the user gains a loss and three goals against, and the opponent
		// gains 3 points and three goals.
		add(table, TournamentScreen.team1Name, 0, 3);
		add(table, TournamentScreen.team2Name, 3, 0);
		Map<String, List<Integer>> now = standings(back);
		assertEquals(table.get(TournamentScreen.team1Name), now.get(TournamentScreen.team1Name));
		assertEquals(table.get(TournamentScreen.team2Name), now.get(TournamentScreen.team2Name));
	}

	@Test
	public void leavingTheAppAndComingBackResumesTheCup() {
		TournamentScreen2 cup = matchday(openCup(0, TournamentScreen2.class));
		String firstOpponent = TournamentScreen.team2Name;
		Map<String, List<Integer>> table = standings(cup);
		// The activity goes through pause and stop and back. The cup must keep its instance and
		// its table, and the next NEXT must open matchday 2 against a different opponent.
		controller.pause().stop();
		frames(60);
		controller.restart().start().resume();
		frames(5);
		assertSame(cup, screen());
		assertEquals(table, standings(cup));
		tap(NEXT);
		await(MatchScreen.class, 30);
		assertEquals(2, cup.groupRound);
		assertNotEquals(firstOpponent, TournamentScreen.team2Name);
	}

	@Test
	public void knockoutDecidesEveryMatchAndNamesTheUsersOpponent() {
		toMainMenu();
		Team user = new Team("France", "FRA", 0, 3), opponent = new Team("Spain", "ESP", 1, 4.5f);
		Team a = new Team("Brazil", "BRA", 2, 4), b = new Team("Japan", "JPN", 3, 2);
		TournamentScreen.team1Name = "France";
		// Cleared first, so the 4.5 read below can only have come from advanceWinners.
		TournamentScreen.team2Strength = 0;
		Tournament round = new Tournament("Semi Final", new Team[] {user, opponent, a, b}, 4, game());
		// advanceWinners names the user's opponent from the user's pair, plays the other pair to a
		// winner, and leaves the user's pair without goals.
		round.advanceWinners();
		assertEquals("Spain", TournamentScreen.team2Name);
		assertEquals("ESP", TournamentScreen.team2Code);
		assertEquals(4.5f, TournamentScreen.team2Strength, 0);
		assertEquals(0, user.goals + opponent.goals);
		assertNotEquals(a.goals, b.goals);
		Team simulated = a.goals > b.goals ? a : b;
		// the user's match drawn: one side goes through with an extra goal
		user.setGoals(1);
		opponent.setGoals(1);
		TournamentScreen.team1Goals = TournamentScreen.team2Goals = 1;
		// pickNextRound halves the round, keeping the order of the pairs; the drawn user pair goes
		// through with one side given a second goal.
		round.pickNextRound();
		assertEquals(2, round.teams.length);
		assertTrue(round.teams[0] == user || round.teams[0] == opponent);
		assertEquals(2, round.teams[0].goals);
		assertSame(simulated, round.teams[1]);
	}
}
