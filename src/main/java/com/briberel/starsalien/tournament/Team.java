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
		exe.a("teamName" + String.valueOf(index) + String.valueOf(internalIndex), name);
		exe.a("teamCode" + String.valueOf(index) + String.valueOf(internalIndex), code);
		exe.a("teamStrength" + String.valueOf(index) + String.valueOf(internalIndex), strength);
		exe.a("teamPoints" + String.valueOf(index) + String.valueOf(internalIndex), points);
		exe.a("teamGoals" + String.valueOf(index) + String.valueOf(internalIndex), goals);
		exe.a("teamOwnGoals" + String.valueOf(index) + String.valueOf(internalIndex), ownGoals);
		exe.a("teamGoalPercent" + String.valueOf(index) + String.valueOf(internalIndex), goalPercent);
		exe.a("teamIndex" + String.valueOf(index) + String.valueOf(internalIndex), this.index);
	}
	
	public final void setOwnGoals(final int ownGoals) {
		this.ownGoals = ownGoals;
		this.goalPercent = goals - ownGoals;
	}
		
	public final void load(final PlatformBridge exe, int index, int internalIndex) {
		// goalPercent is read back as saved, not recomputed; the win, draw and loss counters are
		// not stored.
		name = exe.a("teamName" + String.valueOf(index) + String.valueOf(internalIndex));
		code = exe.a("teamCode" + String.valueOf(index) + String.valueOf(internalIndex));
		strength = exe.d("teamStrength" + String.valueOf(index) + String.valueOf(internalIndex));
		points = exe.b("teamPoints" + String.valueOf(index) + String.valueOf(internalIndex));
		goals = exe.b("teamGoals" + String.valueOf(index) + String.valueOf(internalIndex));
		ownGoals = exe.b("teamOwnGoals" + String.valueOf(index) + String.valueOf(internalIndex));
		goalPercent = exe.b("teamGoalPercent" + String.valueOf(index) + String.valueOf(internalIndex));
		this.index = exe.b("teamIndex" + String.valueOf(index) + String.valueOf(internalIndex));
	}
}
