package com.briberel.starsalien.tournament;

import com.briberel.starsalien.PlatformBridge;

/**
 * The two setters keep goalPercent equal to goals - ownGoals; for example, 5 and 2 give 3. Writing
 * the fields directly, as load does, bypasses this.
 */
public final class Team {
	public String name, code;
	public int goals, index, ownGoals, goalPercent, unusedRankA, unusedRankB;
	public int points;
	public Integer winCounter = 0, drawCounter = 0, lossCounter = 0;
	public float strength;

	public Team(String name, String code, int index, float strength){
		this.name = name;
		this.code = code;
		this.index = index;
		this.strength = strength;
	}

	public final void setGoals(final int goals) {
		this.goals = goals;
		this.goalPercent = goals - ownGoals;
	}

	public final void save(PlatformBridge exe, int index, int internalIndex) {
		// Keys join both numbers with no separator, so they stay distinct only while both are
		// single digits: (1, 12) and (11, 2) both end in 112.
		exe.putString("teamName" + String.valueOf(index) + String.valueOf(internalIndex), name);
		exe.putString("teamCode" + String.valueOf(index) + String.valueOf(internalIndex), code);
		exe.putFloat("teamStrength" + String.valueOf(index) + String.valueOf(internalIndex), strength);
		exe.putInt("teamPoints" + String.valueOf(index) + String.valueOf(internalIndex), points);
		exe.putInt("teamGoals" + String.valueOf(index) + String.valueOf(internalIndex), goals);
		exe.putInt("teamOwnGoals" + String.valueOf(index) + String.valueOf(internalIndex), ownGoals);
		exe.putInt("teamGoalPercent" + String.valueOf(index) + String.valueOf(internalIndex), goalPercent);
		exe.putInt("teamIndex" + String.valueOf(index) + String.valueOf(internalIndex), this.index);
	}
	
	public final void setOwnGoals(final int ownGoals) {
		this.ownGoals = ownGoals;
		this.goalPercent = goals - ownGoals;
	}
		
	public final void load(final PlatformBridge exe, int index, int internalIndex) {
		// goalPercent is read back as saved, not recomputed; the win, draw and loss counters are
		// not stored.
		name = exe.getString("teamName" + String.valueOf(index) + String.valueOf(internalIndex));
		code = exe.getString("teamCode" + String.valueOf(index) + String.valueOf(internalIndex));
		strength = exe.getFloat("teamStrength" + String.valueOf(index) + String.valueOf(internalIndex));
		points = exe.getInt("teamPoints" + String.valueOf(index) + String.valueOf(internalIndex));
		goals = exe.getInt("teamGoals" + String.valueOf(index) + String.valueOf(internalIndex));
		ownGoals = exe.getInt("teamOwnGoals" + String.valueOf(index) + String.valueOf(internalIndex));
		goalPercent = exe.getInt("teamGoalPercent" + String.valueOf(index) + String.valueOf(internalIndex));
		this.index = exe.getInt("teamIndex" + String.valueOf(index) + String.valueOf(internalIndex));
	}
}
