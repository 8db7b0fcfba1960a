/*
 * Plain JUnit checks of the tournament rules, with no activity: Group, Team, MatchResolver and
 * TournamentScreen's static sortStandings. Group hands the user's match over through
 * TournamentScreen's static fields. So each case sets team1Name, and team1Goals and team2Goals
 * where the scores matter, before it calls advance or recalculate.
 */
package com.briberel.starsalien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberel.starsalien.actor.MatchResolver;
import com.briberel.starsalien.cups.TournamentScreen;
import com.briberel.starsalien.tournament.Group;
import com.briberel.starsalien.tournament.Team;

import org.junit.Test;

/** The cup rules the cup screens rest on: group pairings and standings, the simulated match result. */
public class CupRulesTest {
	/**
	 * The fourth argument is the strength that sorting and the resolver read. Building a new group
	 * on each call keeps points and goals from passing between cases.
	 */
	private static Group group() {
		return new Group('A', new Team[] {new Team("A", "AAA", 0, 3), new Team("B", "BBB", 1, 2),
				new Team("C", "CCC", 2, 4), new Team("D", "DDD", 3, 1)});
	}

	private static Team find(Group group, String name) {
		for (Team t : group.teams) if (t.name.equals(name)) return t;
		// Failing with the missing name shows which expected opponent was not in the group.
		throw new AssertionError(name);
	}

	@Test
	public void groupPairsEveryTeamOnceAndSimulatesAllButTheUsersMatch() {
		// the user's opponents over the three matchdays, for user A and for user B
		String[][] schedules = {{"A", "BCD"}, {"B", "ADC"}};
		for (String[] schedule : schedules) {
			Group group = group();
			TournamentScreen.team1Name = schedule[0];
			for (int day = 1; day <= 3; day++) {
				// Each advance names the user's opponent in the team2 fields and simulates only
				// the other pair, so the user's points and goals stay at zero.
				group.advance();
				Team opponent = find(group, schedule[1].substring(day - 1, day));
				assertEquals(opponent.name, TournamentScreen.team2Name);
				assertEquals(opponent.code, TournamentScreen.team2Code);
				assertEquals(opponent.strength, TournamentScreen.team2Strength, 0);
				Team user = find(group, schedule[0]);
				assertEquals(0, user.points + user.goals + user.goalsAgainst);
				int points = 0;
				for (Team t : group.teams) points += t.points;
				// The one simulated match a day adds 3 points for a win or 1 + 1 for a draw, so
				// after day 2 the group holds 4 to 6 points.
				assertTrue(points >= 2 * day && points <= 3 * day);
			}
		}
	}

	private static void record(Team t, int points, int goals, int goalsAgainst) {
		t.points = points;
		// Goals are set through the setters, not the fields, before recalculate reads them.
		t.setGoals(goals);
		t.setGoalsAgainst(goalsAgainst);
	}

	@Test
	public void standingsTakeTheUsersScoreAndSortByPointsGoalDifferenceAndGoals() {
		Group group = group();
		record(group.teams[0], 3, 2, 2);
		record(group.teams[1], 3, 1, 0);
		record(group.teams[2], 3, 3, 2);
		record(group.teams[3], 1, 0, 0);
		// user D beat A 4-0
		TournamentScreen.team1Name = "D";
		TournamentScreen.team2Name = "A";
		TournamentScreen.team1Goals = 4;
		TournamentScreen.team2Goals = 0;
		// recalculate adds the 4-0 from the static fields. D goes to 4 points and 4-0, while A
		// stays on 3 with 2-6. B (1-0) and C (3-2) tie on 3 points and +1, so C's three goals put
		// it above B, giving DCBA.
		group.recalculate();
		String order = "";
		for (Team t : group.teams) order += t.name;
		assertEquals("DCBA", order);
		assertEquals(4, group.teams[0].points);
		assertEquals(4, group.teams[0].goalDifference);
		assertEquals(3, group.teams[3].points);
		assertEquals(6, group.teams[3].goalsAgainst);
		assertEquals(-4, group.teams[3].goalDifference);
	}

	@Test
	public void thirdPlacedTeamsSortWithTheirOwnStrength() {
		Team low = new Team("X", "XXX", 0, 1.5f), high = new Team("Y", "YYY", 1, 4);
		low.points = 1;
		high.points = 4;
		Team[] thirds = {low, high};
		// Only points differ here, 1 and 4, so Y moves first, and each strength must travel with
		// its team rather than stay in its array slot.
		TournamentScreen.sortStandings(thirds);
		assertEquals("Y", thirds[0].name);
		assertEquals(4, thirds[0].strength, 0);
		assertEquals("X", thirds[1].name);
		assertEquals(1.5f, thirds[1].strength, 0);
	}

	@Test
	public void simulatedMatchGivesPointsGoalsAndCountersByStrength() {
		Team a = new Team("A", "AAA", 0, 3), b = new Team("B", "BBB", 1, 2);
		int matches = 2000;
		for (int i = 0; i < matches; i++) {
			int pointsA = a.points, pointsB = b.points, goalsA = a.goals, goalsB = b.goals;
			MatchResolver.applyMatchResult(a, b);
			int scoredA = a.goals - goalsA, scoredB = b.goals - goalsB;
			// Each call adds 3, 1 or 0 points according to the goals it added, checked against the
			// totals taken just before the call.
			assertEquals(scoredA > scoredB ? 3 : scoredA == scoredB ? 1 : 0, a.points - pointsA);
			assertEquals(scoredB > scoredA ? 3 : scoredA == scoredB ? 1 : 0, b.points - pointsB);
		}
		assertEquals(b.goals, a.goalsAgainst);
		assertEquals(a.goals, b.goalsAgainst);
		assertEquals(a.goals - b.goals, a.goalDifference);
		assertEquals(b.goals - a.goals, b.goalDifference);
		// Every call counts exactly one result, so A's wins, draws and losses add up to the number
		// of calls and mirror B's.
		assertEquals(matches, a.winCounter + a.drawCounter + a.lossCounter);
		assertEquals(a.winCounter, b.lossCounter);
		assertEquals(a.drawCounter, b.drawCounter);
		assertEquals(3 * a.winCounter + a.drawCounter, a.points);
		assertEquals(matches, a.matchesPlayed);
		assertEquals(a.goals, a.goalsScored);
		// strengths 3 and 2 share 2.5 expected goals: 1.5 and 1.0 a match
		assertEquals(1.5, a.goals / (double) matches, 0.15);
		// A tolerance of 0.15 a match allows 300 goals either way over the 2000 matches.
		assertEquals(1.0, b.goals / (double) matches, 0.15);
	}
}
