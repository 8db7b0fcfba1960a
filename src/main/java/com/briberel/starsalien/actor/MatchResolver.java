/*
 * Simulates one match between two tournament teams and writes the result into both teams' tallies.
 * Each side's goals are drawn from a Poisson distribution whose mean is its share of the combined
 * strength times 2.5. Goals, goals against, matches, wins, losses, draws and points are then
 * updated.
 */
package com.briberel.starsalien.actor;

import com.briberel.starsalien.tournament.Team;
import java.util.Random;

public final class MatchResolver {

    public static void applyMatchResult(Team team1, Team team2) {
        Random random = new Random();
        random.nextInt(100);
        random.nextInt(100);
        random.nextInt(10000);
        double AStr = team1.strength, BStr = team2.strength;

        new PoissonSampler();
        // Strengths 60 and 40 give means 0.6 × 2.5 = 1.5 and 0.4 × 2.5 = 1.0, so for a nonzero
        // total the two means add to 2.5.
        int A = PoissonSampler.samplePoisson((AStr / (AStr + BStr))*2.5);
        int B = PoissonSampler.samplePoisson((BStr / (AStr + BStr))*2.5);

        team1.setGoals(team1.goals + A);
        team2.setGoals(team2.goals + B);

        // goalsScored and matchesPlayed count simulated matches only.
        team1.goalsScored += A;
        team2.goalsScored += B;

        // goalsAgainst receives the opponent's score.
        team1.setGoalsAgainst(team1.goalsAgainst + B);
        team2.setGoalsAgainst(team2.goalsAgainst + A);

        team1.matchesPlayed++;
        team2.matchesPlayed++;

        if (A > B) {
            team1.winCounter = team1.winCounter.intValue() + 1;
            team2.lossCounter = team2.lossCounter.intValue() + 1;
            team1.points += 3;
        } else if (B > A) {
            team2.winCounter = team2.winCounter.intValue() + 1;
            team1.lossCounter = team1.lossCounter.intValue() + 1;
            team2.points += 3;
        } else {
            team1.points++;
            team2.points++;
            team1.drawCounter = team1.drawCounter + 1;
            team2.drawCounter = team2.drawCounter + 1;
        }

    }
}
