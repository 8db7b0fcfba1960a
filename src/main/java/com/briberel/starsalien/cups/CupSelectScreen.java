/*
 * Lets the player cycle through cup names read from Cups.txt, shows the matching logo and starts a
 * tournament for a playable cup. The constructor loads the names and the atlas regions. Each
 * render call handles taps first, then applies any pending arrow step, then draws. An arrow tap
 * only marks its button selected; the index changes a few frames later, timed by the shared
 * frameCounter. Playing writes the chosen cup to platformBridge and resets the static Tournament
 * fields before the team screen opens.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.tournament.Tournament;
import com.briberel.starsalien.ui.MenuButton;

public final class CupSelectScreen extends ScreenAdapter {

	private GameScreen game;
	private TextureAtlas atlas;
	private TextureRegion backgroundImage, logoImage;
	private MenuButton playButton, backButton, nextCupButton, prevCupButton, shopButton;
	
	/**
	 * Cup names in file order. cupIndex points into this array, and cupName follows
	 * cupNames[cupIndex] as the arrows move it, starting at entry 0.
	 */
	private String[] cupNames;
	private int cupIndex, frameCounter;

	private String cupName;

	public CupSelectScreen(GameScreen game) {
		this.game = game;
		loadCupNames();
		atlas = game.assetManager.get("images/ressources.pack", TextureAtlas.class);
		backgroundImage = atlas.findRegion("background-menu");
		playButton = new MenuButton(MenuButton.ButtonType.NEXT, 344f, 60f);
		backButton = new MenuButton(MenuButton.ButtonType.BACK_TO_FRAME, 0f, 60f);
		nextCupButton = new MenuButton(MenuButton.ButtonType.ARROW, 332f, 308.3333f);
		prevCupButton = new MenuButton(MenuButton.ButtonType.BACK, 0, 308.3333f);
		shopButton = new MenuButton(MenuButton.ButtonType.BASKET, 5f, 670f);
	}
	
	private void loadCupNames() {
		try {
			// Splitting on \r?\n accepts both Windows and Unix line endings, so no entry keeps a
			// trailing carriage return.
			String[] lines = com.badlogic.gdx.Gdx.files.internal("Cups.txt").readString().split("\\r?\\n");
			cupNames = new String[lines.length];
			for (int i = 0; i < lines.length; i++) {
				cupNames[i] = lines[i];
			}
			cupName = cupNames[0];
		} catch (Exception io) {
			io.printStackTrace();
		}
	}

	@Override
	public void render(float delta) {
		
		if (com.badlogic.gdx.Gdx.input.justTouched()) {
			if (shopButton.wasClicked()) {
				// Records this screen as the origin, so the shop's back button returns here rather
				// than to the main menu.
				game.platformBridge.putString("lastScreen", "Tournament");
				game.setScreen(new FadeTransitionScreen(this, new ShopScreen(game)));
			}
			if (nextCupButton.wasClicked()) {
				nextCupButton.selected = true;
			}
			if (prevCupButton.wasClicked()) {
				prevCupButton.selected = true;
			}
			if (playButton.wasClicked()) {
				// The cup is stored before the unlock check, so a locked cup's name is written
				// even though the screen then stays put.
				game.platformBridge.putString("cup", cupName);
				// AfricanCup, AsianCup, WorldCup and NorthAmericanCup always start; AmericanCup
				// and EuroCup start only once their activate flag is true.
				if (cupName.equals("AfricanCup") || cupName.equals("AsianCup") || cupName.equals("WorldCup") || 
						(cupName.equals("AmericanCup") && game.platformBridge.getBoolean("activateAmericanCup")) ||
						(cupName.equals("NorthAmericanCup")) || (cupName.equals("EuroCup") && game.platformBridge.getBoolean("activateEuroCup"))) {
					Tournament.roundCount = 0;
					if (cupName.equals("WorldCup")) {
						// WorldCup gets two result pages and every other cup gets one.
						Tournament.numberOfPages = 2;
					} else {
						Tournament.numberOfPages = 1;
					}
					Tournament.numberOfScoreBoard = 4;
					Tournament.showResults = false;
					Tournament.pageRounds = 0;
					game.setScreen(new FadeTransitionScreen(this, new TeamSelectScreen2(game)));
				}
			}
			if (backButton.wasClicked()) {
				game.setScreen(new FadeTransitionScreen(this, new MainMenuScreen(game)));
			}
		}
		
		// The step fires on the sixth render that sees the button selected. frameCounter runs from
		// 0 to 5, then is set to -1 so the increment below leaves it at 0 for the next tap.
		// Stepping past the last name wraps to index 0.
		if (nextCupButton.selected) {
			if (frameCounter == 5) {
				if (cupIndex < cupNames.length - 1) {
					cupName = cupNames[cupIndex + 1];
					cupIndex++;
				} else {
					cupName = cupNames[0];
					cupIndex = 0;
				}
				nextCupButton.selected = false;
				frameCounter = -1;
			}
			frameCounter++;
		}
		// Same delay as above; stepping back from index 0 wraps to the last name.
		if (prevCupButton.selected) {
			if (frameCounter == 5) {
				if (cupIndex > 0) {
					cupName = cupNames[cupIndex - 1];
					cupIndex--;
				} else {
					cupName = cupNames[cupNames.length - 1];
					cupIndex = cupNames.length - 1;
				}
				prevCupButton.selected = false;
				frameCounter = -1;
			}
			frameCounter++;
		}
		
		com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 1);
		com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.spriteAtlasBatch.begin();
		game.spriteAtlasBatch.draw(backgroundImage, 0, 0, 440, 740);
		nextCupButton.draw(game.spriteAtlasBatch);
		prevCupButton.draw(game.spriteAtlasBatch);
		shopButton.draw(game.spriteAtlasBatch);
		String suffix = "";
		// A locked EuroCup or AmericanCup uses the region with the Satin suffix, e.g.
		// "logoEuroCupSatin"; every other cup uses "logo" plus its name.
		if (cupName.equals("EuroCup") && !game.platformBridge.getBoolean("activateEuroCup") || 
				cupName.equals("AmericanCup") && !game.platformBridge.getBoolean("activateAmericanCup")) {
			suffix = "Satin";
		}
		logoImage = atlas.findRegion("logo" + cupNames[cupIndex] + suffix);
		// Centres the logo on the 440-wide screen: a 200-wide region is drawn at x = 120.
		game.spriteAtlasBatch.draw(logoImage, 220 - logoImage.getRegionWidth()/2, 246f);
		playButton.draw(game.spriteAtlasBatch);
		backButton.draw(game.spriteAtlasBatch);
		game.spriteAtlasBatch.end();
	}
}
