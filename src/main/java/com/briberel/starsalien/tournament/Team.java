/*
 * Holds one team's identity (name, code, strength, index) and its standing totals, and writes them
 * to or reads them from PlatformBridge. Each value's key is a field prefix followed by the two
 * numbers passed to save or load, so load must be given the same pair that save used.
 */
package com.briberel.starsalien.tournament;

import com.briberel.starsalien.PlatformBridge;

/**
 * The two setters keep goalDifference equal to goals - goalsAgainst; for example, 5 and 2 give 3.
 * Writing the fields directly, as load does, bypasses this.
 */
public final class Team {
	public String name, code;
	/**
	 * Change goals and goalsAgainst through setGoals and setGoalsAgainst so that goalDifference
	 * stays derived from them.
	 */
	public int goals, index, goalsAgainst, goalDifference, matchesPlayed, goalsScored;
	public int points;
	public Integer winCounter = 0, drawCounter = 0, lossCounter = 0;
	public float strength;

	/**
	 * The totals start at zero and the three counters start at 0.
	 */
	public Team(String name, String code, int index, float strength){
		this.name = name;
		this.code = code;
		this.index = index;
		this.strength = strength;
	}

	public final void setGoals(final int goals) {
		this.goals = goals;
		this.goalDifference = goals - goalsAgainst;
	}

	/**
	 * The index parameter hides the field. It only forms the keys, while "teamIndex" stores
	 * this.index. For example, a team at position 3 in slot 0 writes its points under
	 * "teamPoints30". goalsAgainst is stored under "teamOwnGoals" and goalDifference under
	 * "teamGoalPercent".
	 */
	public final void save(PlatformBridge platformBridge, int index, int internalIndex) {
		platformBridge.putString("teamName" + String.valueOf(index) + String.valueOf(internalIndex), name);
		platformBridge.putString("teamCode" + String.valueOf(index) + String.valueOf(internalIndex), code);
		platformBridge.putFloat("teamStrength" + String.valueOf(index) + String.valueOf(internalIndex), strength);
		platformBridge.putInt("teamPoints" + String.valueOf(index) + String.valueOf(internalIndex), points);
		platformBridge.putInt("teamGoals" + String.valueOf(index) + String.valueOf(internalIndex), goals);
		platformBridge.putInt("teamOwnGoals" + String.valueOf(index) + String.valueOf(internalIndex), goalsAgainst);
		platformBridge.putInt("teamGoalPercent" + String.valueOf(index) + String.valueOf(internalIndex), goalDifference);
		platformBridge.putInt("teamIndex" + String.valueOf(index) + String.valueOf(internalIndex), this.index);
	}
	
	public final void setGoalsAgainst(final int goalsAgainst) {
		this.goalsAgainst = goalsAgainst;
		this.goalDifference = goals - goalsAgainst;
	}
		
	/**
	 * Reads back under the same keys as save. Because the parameter hides the field, this.index
	 * has to be assigned explicitly. The fields are overwritten in place, so the Team object must
	 * already exist.
	 */
	public final void load(final PlatformBridge platformBridge, int index, int internalIndex) {
		// goalDifference is read back as saved, not recomputed; the win, draw and loss counters
		// are not stored.
		name = platformBridge.getString("teamName" + String.valueOf(index) + String.valueOf(internalIndex));
		code = platformBridge.getString("teamCode" + String.valueOf(index) + String.valueOf(internalIndex));
		strength = platformBridge.getFloat("teamStrength" + String.valueOf(index) + String.valueOf(internalIndex));
		points = platformBridge.getInt("teamPoints" + String.valueOf(index) + String.valueOf(internalIndex));
		goals = platformBridge.getInt("teamGoals" + String.valueOf(index) + String.valueOf(internalIndex));
		goalsAgainst = platformBridge.getInt("teamOwnGoals" + String.valueOf(index) + String.valueOf(internalIndex));
		goalDifference = platformBridge.getInt("teamGoalPercent" + String.valueOf(index) + String.valueOf(internalIndex));
		this.index = platformBridge.getInt("teamIndex" + String.valueOf(index) + String.valueOf(internalIndex));
	}
}
