/*
 * Lets the player pick two nations from nations.csv with arrow buttons, and shows each nation's
 * region, name and a star bar for its strength. The constructor restores the last picks from
 * platformBridge through loadTeams, then looks up the atlas regions. Render handles taps, applies
 * any pending arrow step after a short frame delay, then draws. All four arrows share one
 * frameCounter. The play button writes both picks back to the platformBridge keys that loadTeams
 * reads, then opens the setup screen.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.PlatformBridge;
import com.briberel.starsalien.ui.MenuButton;

public final class TeamSelectScreen extends ScreenAdapter {

	private GameScreen game;
	private TextureAtlas atlas;
	private TextureRegion backgroundImage, player1Image, titleImage, fullStarImage, whiteStarImage, emptyStarImage;
	private MenuButton nextTeam1Button, prevTeam1Button, nextTeam2Button, prevTeam2Button, playButton, backButton;
	
	/**
	 * nationNames, nationCodes and nationStrengths are parallel arrays with one entry per data
	 * row. team1Index and team2Index index all three at once.
	 */
	private String[] nationNames;
    private String[] nationCodes;

	/**
	 * frameCounter is shared by the four arrow buttons and counts renders since a step was
	 * requested.
	 */
	private int team1Index, team2Index, frameCounter;
	
	private float[] nationStrengths;
	private float team1Strength, team2Strength;
	private float barWidth, textX, textY;
	
	// For text rendering
    private BitmapFont font;
    private GlyphLayout textLayout = new GlyphLayout();

	private String team1Name, team2Name, controlMode, team1Code, team2Code;

	public TeamSelectScreen(GameScreen game) {
		this.game = game;
		// loadTeams must run before the atlas lookups, because titleImage below is looked up by
		// controlMode, which loadTeams sets.
		loadTeams(game.platformBridge);
		atlas = game.assetManager.get("images/ressources.pack");
		backgroundImage = atlas.findRegion("background-menu");
		player1Image = atlas.findRegion("player1");
		titleImage = atlas.findRegion(controlMode);
		fullStarImage = atlas.findRegion("full stars");
		whiteStarImage = atlas.findRegion("white stars");
		emptyStarImage = atlas.findRegion("empty stars");
		backButton = new MenuButton(MenuButton.ButtonType.BACK_TO_FRAME, 0f, 60f);
		playButton = new MenuButton(MenuButton.ButtonType.NEXT, 344f, 60f);
		nextTeam1Button = new MenuButton(MenuButton.ButtonType.ARROW, 314.2857f, 544.1176f);
		prevTeam1Button = new MenuButton(MenuButton.ButtonType.BACK, 20f, 544.1176f);
		nextTeam2Button = new MenuButton(MenuButton.ButtonType.ARROW, 314.2857f, 176.19049f);
		prevTeam2Button = new MenuButton(MenuButton.ButtonType.BACK, 20f, 176.19049f);
		// Font
        font = game.assetManager.get("fonts/arialBold.fnt");
        font.getRegion().getTexture().setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
	}

	/**
	 * Reads nations.csv, skips its header line and fills the parallel arrays from
	 * semicolon-separated rows of name, code and strength, so a row "X;Y;3.5" gives strength 3.5.
	 * It then restores each saved field, falling back to the first nation when nothing was saved.
	 */
	private void loadTeams(PlatformBridge platformBridge) {
		try {
			String[] lines = com.badlogic.gdx.Gdx.files.internal("nations.csv").readString().split("\\n");
			nationNames = new String[lines.length - 1];
			nationStrengths = new float[lines.length - 1];
			nationCodes = new String[lines.length - 1];
			for (int i = 0; i < lines.length; i++) {
				String[] fields = lines[i].split(";");
				if (i > 0) {
					nationNames[i - 1] = fields[0];
					nationCodes[i - 1] = fields[1];
					nationStrengths[i - 1] = Float.valueOf(fields[2]);
				}
			}
			// An empty stored name counts as no saved pick, and the index then stays at 0. The
			// stored index is restored only together with a non-empty name.
			if (platformBridge.getString("team1Name").equals("")) {
				team1Name = nationNames[0];
			} else {
				team1Name = platformBridge.getString("team1Name");
				team1Index = platformBridge.getInt("indexTeam1");
			}
			// A stored strength of exactly 0 counts as unset and falls back to the first nation's
			// strength.
			if (platformBridge.getFloat("team1Strength") == 0f) {
				team1Strength = nationStrengths[0];
			} else {
				team1Strength = platformBridge.getFloat("team1Strength");
			}
			if (platformBridge.getString("team2Name").equals("")) {
				team2Name = nationNames[0];
			} else {
				team2Name = platformBridge.getString("team2Name");
				team2Index = platformBridge.getInt("indexTeam2");
			}
			if (platformBridge.getFloat("team2Strength") == 0f) {
				team2Strength = nationStrengths[0];
			} else {
				team2Strength = platformBridge.getFloat("team2Strength");
			}
			if (platformBridge.getString("team1Code").equals("")) {
				team1Code = nationCodes[0];
			} else {
				team1Code = platformBridge.getString("team1Code");
			}
			if (platformBridge.getString("team2Code").equals("")) {
				team2Code = nationCodes[0];
			} else {
				team2Code = platformBridge.getString("team2Code");
			}
			// The stored "component" value is used both as the atlas region name of the title and,
			// through its length, to place that title.
			controlMode = platformBridge.getString("component");
		} catch (Exception io) {
			io.printStackTrace();
		}
	}

	@Override
	public void render(float delta) {
		
		if (com.badlogic.gdx.Gdx.input.justTouched()) {
			if (nextTeam1Button.wasClicked()) {
				nextTeam1Button.selected = true;
			}
			if (prevTeam1Button.wasClicked()) {
				prevTeam1Button.selected = true;
			}
			if (nextTeam2Button.wasClicked()) {
				nextTeam2Button.selected = true;
			}
			if (prevTeam2Button.wasClicked()) {
				prevTeam2Button.selected = true;
			}
			if (backButton.wasClicked()) {
				backButton.selected = true;
				game.setScreen(new FadeTransitionScreen(this, new MainMenuScreen(game)));
			}
			if (playButton.wasClicked()) {
				playButton.selected = true;
				// All eight values are written so that a later TeamSelectScreen restores both
				// picks, indices included, through loadTeams.
				PlatformBridge platformBridge = game.platformBridge;
				platformBridge.putString("team1Name", team1Name);
				platformBridge.putInt("indexTeam1", team1Index);
				platformBridge.putString("team2Name", team2Name);
				platformBridge.putInt("indexTeam2", team2Index);
				platformBridge.putFloat("team1Strength", team1Strength);
				platformBridge.putFloat("team2Strength", team2Strength);
				platformBridge.putString("team1Code", team1Code);
				platformBridge.putString("team2Code", team2Code);
				game.setScreen(new FadeTransitionScreen(this, new SetupScreen(game)));
			}
		}
		
		// The step runs on the sixth render after the tap: frameCounter counts 0 to 5, then -1
		// plus the increment below returns it to 0. Stepping past the last nation wraps to index
		// 0. Name, code and strength always move together.
		if (nextTeam1Button.selected) {
			if (frameCounter == 5) {
				if (team1Index < nationNames.length - 1) {
					team1Name = nationNames[team1Index + 1];
					team1Code = nationCodes[team1Index + 1];
					team1Strength = nationStrengths[team1Index + 1];
					team1Index++;
				} else {
					team1Name = nationNames[0];
					team1Code = nationCodes[0];
					team1Strength = nationStrengths[0];
					team1Index = 0;
				}
				nextTeam1Button.selected = false;
				frameCounter = -1;
			}
			frameCounter++;
		}
		// Same delay as above; stepping back from index 0 wraps to the last nation.
		if (prevTeam1Button.selected) {
			if (frameCounter == 5) {
				if (team1Index > 0) {
					team1Name = nationNames[team1Index - 1];
					team1Code = nationCodes[team1Index - 1];
					team1Strength = nationStrengths[team1Index - 1];
					team1Index--;
				} else {
					team1Name = nationNames[nationNames.length - 1];
					team1Code = nationCodes[nationNames.length - 1];
					team1Strength = nationStrengths[nationNames.length - 1];
					team1Index = nationNames.length - 1;
				}
				prevTeam1Button.selected = false;
				frameCounter = -1;
			}
			frameCounter++;
		}
		// Same stepping as for team 1, applied to team2Index.
		if (nextTeam2Button.selected) {
			if (frameCounter == 5) {
				if (team2Index < nationNames.length - 1) {
					team2Name = nationNames[team2Index + 1];
					team2Code = nationCodes[team2Index + 1];
					team2Strength = nationStrengths[team2Index + 1];
					team2Index++;
				} else {
					team2Name = nationNames[0];
					team2Code = nationCodes[0];
					team2Strength = nationStrengths[0];
					team2Index = 0;
				}
				nextTeam2Button.selected = false;
				frameCounter = -1;
			}
			frameCounter++;
		}
		if (prevTeam2Button.selected) {
			if (frameCounter == 5) {
				if (team2Index > 0) {
					team2Name = nationNames[team2Index - 1];
					team2Code = nationCodes[team2Index - 1];
					team2Strength = nationStrengths[team2Index - 1];
					team2Index--;
				} else {
					team2Name = nationNames[nationNames.length - 1];
					team2Code = nationCodes[nationNames.length - 1];
					team2Strength = nationStrengths[nationNames.length - 1];
					team2Index = nationNames.length - 1;
				}
				prevTeam2Button.selected = false;
				frameCounter = -1;
			}
			frameCounter++;
		}
		
		com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 1);
		com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.spriteAtlasBatch.begin();
		game.spriteAtlasBatch.draw(backgroundImage, 0, 0, 440, 740);
		// Nation names double as atlas region names, and each region is drawn stretched to 190 by
		// 190.
		game.spriteAtlasBatch.draw(atlas.findRegion(team1Name), 125.71429f, 509f, 190f, 190f);
		game.spriteAtlasBatch.draw(atlas.findRegion(team2Name), 125.71429f, 142.3077f, 190f, 190f);
		nextTeam1Button.draw(game.spriteAtlasBatch);
		prevTeam1Button.draw(game.spriteAtlasBatch);
		nextTeam2Button.draw(game.spriteAtlasBatch);
		prevTeam2Button.draw(game.spriteAtlasBatch);
		// The full-star layer is scaled by strength out of 5. A strength of 3.5 gives 0.7 of
		// fullStarImage.getRegionWidth().
		barWidth = fullStarImage.getRegionWidth()*team1Strength/5;
		// Three layers share one position: the white stars at full width, then the full stars cut
		// to barWidth, then the empty stars on top.
		game.spriteAtlasBatch.draw(whiteStarImage,(440 - whiteStarImage.getRegionWidth())/2, 471.33755f);
		game.spriteAtlasBatch.draw(fullStarImage,(440 - whiteStarImage.getRegionWidth())/2, 471.33755f, barWidth, fullStarImage.getRegionHeight());
		game.spriteAtlasBatch.draw(emptyStarImage, (440 - whiteStarImage.getRegionWidth())/2, 471.33755f);
		barWidth = fullStarImage.getRegionWidth()*team2Strength/5;
		game.spriteAtlasBatch.draw(whiteStarImage,(440 - whiteStarImage.getRegionWidth())/2, 336.36362f);
		game.spriteAtlasBatch.draw(fullStarImage,(440 - whiteStarImage.getRegionWidth())/2, 336.36362f, barWidth, fullStarImage.getRegionHeight());
		game.spriteAtlasBatch.draw(emptyStarImage, (440 - whiteStarImage.getRegionWidth())/2, 336.36362f);
		backButton.draw(game.spriteAtlasBatch);
		playButton.draw(game.spriteAtlasBatch);
		// Underscores in nation names are shown as spaces, so a region name with an underscore
		// reads as separate words.
		textLayout.setText(font, team1Name.replace('_', ' '));
		// This centres the label in a 122.22223-wide span that starts at 157.14285. A label with
		// layout.width of 100 gives x = 11.11 + 157.14 = 168.25.
		textX = (122.22223f - textLayout.width)/2 + 157.14285f;
		// Adding half the text height to the base y raises the baseline, so the label sits around
		// that y.
		textY = textLayout.height/2 + 456.79013f;
		font.draw(game.spriteAtlasBatch, textLayout, textX, textY);
		font.draw(game.spriteAtlasBatch, "VS", 200, 437.8698f);
		textLayout.setText(font, team2Name.replace('_', ' '));
		textX = (122.22223f - textLayout.width)/2 + 157.14285f;
		textY = textLayout.height/2 + 393.61703f;
		font.draw(game.spriteAtlasBatch, textLayout, textX, textY);
		game.spriteAtlasBatch.draw(player1Image, 146.66667f, 699f, 150f, 41f);
		// The title x position allows 22 units per character. A 10-character controlMode gives
		// (440 - 220)/2 = 110.
		game.spriteAtlasBatch.draw(titleImage, (440 - 22*controlMode.length())/2, 105.71429f);
		game.spriteAtlasBatch.end();
	}
}
