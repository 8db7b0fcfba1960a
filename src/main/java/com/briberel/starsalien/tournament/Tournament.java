/*
 * Runs a knockout round over the teams array, read as consecutive pairs (0 v 1, 2 v 3, …). The
 * constructor makes one home, away and "vs" label per pair and sets every goal total to zero.
 * advanceWinners copies the player's opponent into TournamentScreen and resolves the other pairs.
 * drawPage shows one page of those pairs, and pickNextRound replaces teams with a half-length
 * array of winners. The paging and result flags are static, so all instances share them, and save
 * and load store them together with the teams.
 */
package com.briberel.starsalien.tournament;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.PlatformBridge;
import com.briberel.starsalien.actor.MatchResolver;
import com.briberel.starsalien.cups.TournamentScreen;

public final class Tournament {
	/**
	 * numberOfScoreBoard is how many pairs one page draws. pageRounds picks the page, and
	 * showResults switches the middle label from " vs" to the score.
	 */
	public static int numberOfPages = 2;
	public static int numberOfScoreBoard = 4;
	public static boolean showResults = false;
	public static int pageRounds = 0;
	public static int roundCount = 0;
	/**
	 * The length must be even, because the pair loops read teams[i + 1]. pickNextRound halves the
	 * length each round.
	 */
	public Team[] teams;
	
	private TextureAtlas atlas;
	private TextureRegion scoreBoardImage;
	private Label[] homeLabels;
	private Label[] awayLabels;
	private Label[] vsLabels;
	private int groupOffset;
	private String name;
	/** Loads the atlas and font and creates the labels for every match. **/
	public Tournament(String name, Team[] teams, int groupOffset, GameScreen game) {
		this.name = name;
		this.teams = teams;
		this.groupOffset = groupOffset;
		
		// AssetManager.get does not load anything, so both assets must already be loaded in the
		// manager.
		atlas = game.assetManager.get("images/ressources.pack");
		BitmapFont font = game.assetManager.get("fonts/arial.fnt", BitmapFont.class);
		// Linear filtering smooths the glyphs when drawPage scales a label down to as little as
		// 0.7.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		scoreBoardImage = atlas.findRegion("scoreBoard");
		homeLabels = new Label[teams.length /2];
		awayLabels = new Label[teams.length /2];
		vsLabels = new Label[teams.length /2];
		
		for (int i=0, j=0; i < vsLabels.length; i++, j+=2) {	//j advances two teams per match i
			vsLabels[i] = new Label("vs", new Label.LabelStyle(font, Color.WHITE));
			homeLabels[i] = new Label(teams[j].name, new Label.LabelStyle(font, new Color(0.28f, 0.10f, 0.10f, 1f)));
			awayLabels[i] = new Label(teams[j + 1].name, new Label.LabelStyle(font, new Color(0.28f, 0.10f, 0.10f, 1f)));
			
			// Start everybody with a zero result in scoreboard
			teams[j].setGoals(0);
			teams[j+1].setGoals(0);
		}
	}
	

	/** Plays every match without the player's team and records the player's opponent. **/
	public final void advanceWinners() {
		for (int i = 0; i < teams.length; i+=2) {
			 // The player's own match is not resolved here. The opponent's name, strength and code
			 // are handed to TournamentScreen so the player can play that match.
			 if ((TournamentScreen.team1Name.equals(teams[i].name)) || (TournamentScreen.team1Name.equals(teams[i+1].name))) {
				 if (TournamentScreen.team1Name.equals(teams[i].name)) {
						TournamentScreen.team2Name = teams [i + 1].name;
						TournamentScreen.team2Strength = teams[i+1].strength;
						TournamentScreen.team2Code = teams[i+1].code;
					} else if (TournamentScreen.team1Name.equals(teams[i + 1].name)) {
						TournamentScreen.team2Name = teams [i].name;
						TournamentScreen.team2Strength = teams[i].strength;
						TournamentScreen.team2Code = teams[i].code;
					}	}
			 else {
				 MatchResolver.applyMatchResult(teams[i],teams[i + 1]);
				 // A draw is decided by a coin flip
				 if (teams[i].goals == teams[i+1].goals) {
					 // Adding a goal through setGoals keeps goalDifference consistent and leaves
					 // the pair unequal, so pickNextRound's goal comparison picks that side.
					 Team tied = MathUtils.random(0,1) == 0?teams[i]:teams[i + 1];
					 tied.setGoals(tied.goals+1);
				 }
			 }
		}
	}
	
	/** Draws the scoreboards of the current page. */
	public final void drawPage(SpriteBatch batch) {
			// Page p shows labels from 4p and teams from 8p. With pageRounds = 1 and
			// numberOfScoreBoard = 4, that is labels 4..7 and teams 8..15. j is the row on the
			// page, and each row sits 1.5 × scoreBoardImage's height lower.
			int aux = pageRounds * 4;
			// i steps two teams and aux one label per row. The loop stops after numberOfScoreBoard
			// rows.
			for (int i = pageRounds * 8,j = 0; aux < (pageRounds * 4) + numberOfScoreBoard ; i+=2,j++,aux++) {
				batch.draw(scoreBoardImage, 7, 493.333343f - scoreBoardImage.getRegionHeight() * j* 1.5f);
		batch.draw(atlas.findRegion(teams[i].name+ "Flag"), 10, 493.333343f - scoreBoardImage.getRegionHeight() * j * 1.5f);
				batch.draw(atlas.findRegion(teams[i + 1].name+ "Flag"), 372.881377f, 493.333343f - scoreBoardImage.getRegionHeight() * j * 1.5f);

				homeLabels[aux].setPosition(70, 513.888855f - scoreBoardImage.getRegionHeight() * j * 1.5f);
				// Long names shrink. More than 10 characters gives 0.7, exactly 10 gives 0.8, and
				// 8 or 9 give 0.9. For example, an 11-character name is drawn at 0.7 and a
				// 7-character name keeps its scale.
				if (homeLabels[aux].getText().length>10) homeLabels[aux].setFontScale(0.7f);
				else if (homeLabels[aux].getText().length>9) homeLabels[aux].setFontScale(0.8f);
				else if (homeLabels[aux].getText().length>=8) homeLabels[aux].setFontScale(0.9f);
				// This runs every frame. After the first frame no underscores are left, so the
				// replace changes nothing.
				homeLabels[aux].setText(homeLabels[aux].getText().toString().replace('_', ' '));
				homeLabels[aux].draw(batch, 1f);
				awayLabels[aux].setPosition(293.333343f, 513.888855f - scoreBoardImage.getRegionHeight() * j * 1.5f);
				if (awayLabels[aux].getText().length>10) awayLabels[aux].setFontScale(0.7f);
				else if (awayLabels[aux].getText().length>9) awayLabels[aux].setFontScale(0.8f);
				else if (awayLabels[aux].getText().length>=8) awayLabels[aux].setFontScale(0.9f);
				awayLabels[aux].setText(awayLabels[aux].getText().toString().replace('_', ' '));

				awayLabels[aux].draw(batch, 1f);
				
				// With showResults, a 2 to 1 result reads "2 - 1".
				vsLabels[aux].setText(showResults? (teams[i].goals+" - "+teams[i + 1].goals): " vs");
				// Subtracting the label's width right-aligns the text so it ends at x = 220.
				vsLabels[aux].setPosition(220-vsLabels[aux].getWidth(), 513.888855f - scoreBoardImage.getRegionHeight() * j * 1.5f);
				vsLabels[aux].draw(batch, 1f);
		}
	}
		
	public final void drawTitle(SpriteBatch batch, BitmapFont font) {
		batch.draw(atlas.findRegion(teams[0].name), 125, 370);
		String title = teams[0].name.replace('_', ' ');
		// Centres the title on x = 220 at an assumed 13 px per character, using integer division.
		// For example, 11 characters give 143 / 2 = 71, so x = 149.
		font.draw(batch, title, 220-title.length()*13 / 2, 336.36362f);
	}
	
	public final void save(final PlatformBridge platformBridge) {		
		for (int i = 0  ; i < teams.length ;i++)  {
			// Uses 0 as the second key number, so the first team's name goes under "teamName00".
			teams[i].save(platformBridge, i, 0);
		}
		platformBridge.putInt("numberOfPages", numberOfPages);
		platformBridge.putInt("numberOfScoreBoard", numberOfScoreBoard);
		platformBridge.putBoolean("showResults", showResults);
		platformBridge.putInt("pageRounds", pageRounds);
		platformBridge.putInt("roundCount", roundCount);
	}
		
	public final void pickNextRound () {
		Team[] winners = new Team[teams.length /2];
		
		for (int i=0, j=0; i < winners.length; i++, j+=2) {	//j advances two teams per match i
			if (TournamentScreen.team1Name.equals(teams[j].name)) {
				if (TournamentScreen.team1Goals > TournamentScreen.team2Goals) {
					winners[i] = teams[j];
				} 
			} 
			if (TournamentScreen.team2Name.equals(teams[j].name)) {
				if (TournamentScreen.team2Goals > TournamentScreen.team1Goals) {
					winners[i] = teams [j];
				} 
			} 
			// This chain assigns winners[i] for every pair, using the stored goal totals. On a
			// tie, one side gains a goal before it is chosen. For example, 1-1 with a draw of 0
			// becomes 2-1 and the home side advances.
			if (teams[j].goals > teams[j+1].goals) {
				winners[i] = teams[j];
			} else if (teams[j].goals < teams[j+1].goals) {
				winners[i] = teams [j+1];
			} else if (MathUtils.random(0, 1) == 0) {
				// On a draw, the side chosen by MathUtils.random(0, 1) gets one extra goal, so its
				// score is higher and it advances.
				teams[j].setGoals(teams[j].goals+1);
				winners[i] = teams[j];
			} else {
				teams[j+1].setGoals(teams[j+1].goals+1);
				winners[i] = teams[j+1];
			}
		}
		
		// For example, 16 teams become 8.
		teams = new Team[winners.length];
		for (int i = 0; i < teams.length; i++) {
			teams[i] = winners[i];
		}
		}
	
	public final void load(PlatformBridge platformBridge) {
		// The array length is not saved, so teams must have the same length it had when save ran.
		for (int i = 0 ; i < teams.length ; i++)  {
			teams[i].load(platformBridge,i,0);
		}
		numberOfPages = platformBridge.getInt("numberOfPages");
		numberOfScoreBoard = platformBridge.getInt("numberOfScoreBoard");
		showResults = platformBridge.getBoolean("showResults");
		pageRounds = platformBridge.getInt("pageRounds");
		roundCount = platformBridge.getInt("roundCount");
	}	
}
