package com.briberel.starsalien.tournament;

import com.briberel.starsalien.PlatformBridge;
import com.briberel.starsalien.actor.MatchResolver;
import com.briberel.starsalien.cups.TournamentScreen;

/**
 * The cursor logic and load() assume exactly four teams.
 */
public final class Group {
	public char groupId;
	public Team[] teams;
	private int cursorI = 1;
	private int cursorJ = 2;
	private int cursorK = 3;
	
	public Group(char groupId, Team[] teams) {
		this.groupId = groupId;
		this.teams = teams;
	}

	// Swaps every field of the two teams.
	private static void swapTeams(Team t1, Team t2) {

		// Assign the value of first element to temporary variable.
		int temp = t1.goalDifference;
		// Contents move between the two Team objects while the objects stay in their slots.
		// winCounter, drawCounter, lossCounter and matchesPlayed and goalsScored are not
		// exchanged.
		t1.goalDifference = t2.goalDifference;
		t2.goalDifference = temp;

		temp = t1.points;
		t1.points = t2.points;
		t2.points = temp;

		temp = t1.goals;
		t1.setGoals(t2.goals);
		t2.setGoals(temp);

		// setGoalsAgainst runs after setGoals, so goalDifference ends as the swapped goals minus
		// the swapped goalsAgainst. The direct goalDifference swap above is overwritten.
		temp = t1.goalsAgainst;
		t1.setGoalsAgainst(t2.goalsAgainst);
		t2.setGoalsAgainst(temp);

		temp = t1.index;
		t1.index = t2.index;
		t2.index = temp;

		String tmp = t1.name;
		t1.name= t2.name;
		t2.name = tmp;

		 tmp = t1.code;
		t1.code= t2.code;
		t2.code = tmp;

		float temp2 = t1.strength;
		t1.strength = t2.strength;
		t2.strength = temp2;
	}
	

	/**
	 * Bubble sort by ascending index, not points. It puts the teams back in a fixed order so the
	 * cursor pairings in advance() always name the same teams.
	 */
	private void sortByIndex(){
		boolean swapped;

		// Execute for entire length of the array.
		do {
			swapped= false;
			for (int counter = 0; counter < teams.length - 1; counter++) {
				// Compare the value at current index with the next value.
				if ((teams[counter].index > teams[counter + 1].index)) {
					// If value at current index is greater than next
					// then swap the elements.
					swapTeams(teams[counter], teams[counter + 1]);
					// Assign swapped to be true indicating a swap has occurred.
					 swapped =true;
				}
			}
		}while(swapped);		
	}
	
	/**
	 * Descending by points, then goalDifference, then goals; teams equal on all three keep
	 * their order.
	 */
	private void sortStandings(){
		boolean swapped;
		// Execute for entire length of the array.
		do {
			 swapped =false;
			for (int counter = 0; counter < teams.length - 1; counter++) {
				if (teams[counter].points == teams[counter + 1].points) {
					if (teams[counter].goalDifference == teams[counter + 1].goalDifference){
						if (teams[counter].goals < teams[counter + 1].goals) {
							swapTeams(teams[counter], teams[counter + 1]); 
							swapped =true;
						}
					}
					else if (teams[counter].goalDifference < teams[counter + 1].goalDifference) {
						swapTeams(teams[counter], teams[counter + 1]);
						 swapped =true;
					}
				}
				else if (teams[counter].points < teams[counter + 1].points) {
					swapTeams(teams[counter], teams[counter + 1]);
					 swapped =true;
				}
			}
		}while(swapped);
	}
		
	public final void advance() {
		sortByIndex();
		
		// A pairing that contains the player's team is not simulated; only the opponent is copied
		// into TournamentScreen.
		if ((teams[0].name.equals(TournamentScreen.team1Name)) || (teams[cursorI].name.equals(TournamentScreen.team1Name))) {
			if (teams[0].name.equals(TournamentScreen.team1Name)) {
				TournamentScreen.team2Name = teams [cursorI].name;
			TournamentScreen.team2Strength = teams [cursorI].strength;
			TournamentScreen.team2Code = teams[cursorI].code;
			} else if (teams[cursorI].name.equals(TournamentScreen.team1Name)) {
				TournamentScreen.team2Name = teams[0].name;
				TournamentScreen.team2Strength = teams[0].strength;
				TournamentScreen.team2Code = teams[0].code;
			}	} else {
		MatchResolver.applyMatchResult(teams[0],teams[cursorI]);
	}
		
		if ((teams[cursorJ].name.equals(TournamentScreen.team1Name)) || (teams[cursorK].name.equals(TournamentScreen.team1Name))) {
			if (teams[cursorJ].name.equals(TournamentScreen.team1Name)) {
				TournamentScreen.team2Name = teams[cursorK].name;
			TournamentScreen.team2Strength = teams [cursorK].strength;
			TournamentScreen.team2Code = teams[cursorK].code;
			} else if (teams[cursorK].name.equals(TournamentScreen.team1Name)) {
				TournamentScreen.team2Name = teams[cursorJ].name;
				TournamentScreen.team2Strength = teams[cursorJ].strength;
				TournamentScreen.team2Code = teams[cursorJ].code;
			}	} else {
				MatchResolver.applyMatchResult(teams[cursorJ],teams[cursorK]);
			}
		
		// Cursors start at 1, 2, 3, giving the pairings (0,1)(2,3), then (0,2)(1,3), then
		// (0,3)(1,2), so every pair meets once. A fourth call would index teams[4].
		if (cursorI==1) cursorJ--;
		if (cursorI==2) cursorK--;
		cursorI++;
		
		sortStandings();
		}
	
	public final void save(PlatformBridge platformBridge, int slot) {
		for (int i = 0; i < teams.length ; i++)  {
			teams[i].save(platformBridge, i, slot);
		}
		platformBridge.putInt("i", cursorI);
		platformBridge.putInt("j", cursorJ);
		platformBridge.putInt("k", cursorK);
	}
		
	public final void recalculate () {
		sortByIndex();
		for (int i = 0; i < teams.length; i++) {
			if (TournamentScreen.team1Name.equals(teams[i].name)) {
				// team1Goals and team2Goals are the player's match score. For example, 2 and 1 give
				// the first team 3 points, goals +2 and goalsAgainst +1, and the other team goals +1
				// and goalsAgainst +2.
				if (TournamentScreen.team1Goals > TournamentScreen.team2Goals) {
				teams[i].points = teams[i].points + 3;
			}
				else if (TournamentScreen.team1Goals == TournamentScreen.team2Goals) {
				teams[i].points = teams[i].points + 1;
			}
				teams[i].setGoals(teams[i].goals + TournamentScreen.team1Goals);
				teams[i].setGoalsAgainst(teams[i].goalsAgainst + TournamentScreen.team2Goals);
			}
			
			if (TournamentScreen.team2Name.equals(teams[i].name)) {
				if (TournamentScreen.team2Goals > TournamentScreen.team1Goals) {
				teams[i].points = teams[i].points + 3;
			}
				else if (TournamentScreen.team2Goals == TournamentScreen.team1Goals) {
				teams[i].points = teams[i].points + 1;
			}
				teams[i].setGoals(teams[i].goals + TournamentScreen.team2Goals);
				teams[i].setGoalsAgainst(teams[i].goalsAgainst + TournamentScreen.team1Goals);
			}
		}
		sortStandings();
	}
		
	public final void load(PlatformBridge platformBridge, int slot) {
		for (int i = 0 ; i < 4 ; i++)  {
			teams[i].load(platformBridge, i, slot);
		}
		cursorI = platformBridge.getInt("i");
		cursorJ = platformBridge.getInt("j");
		cursorK = platformBridge.getInt("k");
	}
}
