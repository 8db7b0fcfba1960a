package com.briberel.starsalien.cups;

import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.m;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.tournament.Tournament;
import com.briberel.starsalien.ui.MenuButton;

/**
 * Cycles through the cups listed in Cups.txt and starts a tournament when the chosen cup is
 * available.
 */
public final class CupSelectScreen implements com.badlogic.gdx.n {

	private GameScreen game;
	private l atlas;
	private m backgroundImage, logoImage;
	private MenuButton playButton, backButton, nextCupButton, prevCupButton, shopButton;
	
	private String[] cupNames;
	private int cupIndex, frameCounter;

	private String cupName;

	public CupSelectScreen(GameScreen game) {
		this.game = game;
		loadCupNames();
		atlas = game.assetManager.a("images/ressources.pack", l.class);
		backgroundImage = atlas.a("background-menu");
		playButton = new MenuButton(MenuButton.ButtonType.NEXT, 344f, 60f);
		backButton = new MenuButton(MenuButton.ButtonType.BACK_TO_FRAME, 0f, 60f);
		nextCupButton = new MenuButton(MenuButton.ButtonType.ARROW, 332f, 308.3333f);
		prevCupButton = new MenuButton(MenuButton.ButtonType.BACK, 0, 308.3333f);
		shopButton = new MenuButton(MenuButton.ButtonType.BASKET, 5f, 670f);
	}
	
	private void loadCupNames() {
		try {
			// Cups.txt holds one cup name per line, with LF or CR LF endings. Each name needs a
			// matching "logo" + name atlas region. On failure cupName stays null.
			String[] l = com.badlogic.gdx.g.e.b("Cups.txt").n().split("\\r?\\n");
			cupNames = new String[l.length];
			for (int i = 0; i < l.length; i++) {
				cupNames[i] = l[i];
			}
			cupName = cupNames[0];
		} catch (Exception io) {
			io.printStackTrace();
		}
	}

	@Override
	public void a(float delta) {
		
		if (com.badlogic.gdx.g.d.d()) {
			if (shopButton.wasClicked()) {
				game.game.putString("lastScreen", "Tournament");
				game.showScreen(new FadeTransitionScreen(this, new ShopScreen(game)));
			}
			if (nextCupButton.wasClicked()) {
				nextCupButton.selected = true;
			}
			if (prevCupButton.wasClicked()) {
				prevCupButton.selected = true;
			}
			if (playButton.wasClicked()) {
				// "cup" is stored even when the cup below is not playable.
				game.game.putString("cup", cupName);
				// Only these names start a tournament. EuroCup and AmericanCup also require their
				// unlock flags.
				if (cupName.equals("AfricanCup") || cupName.equals("AsianCup") || cupName.equals("WorldCup") || 
						(cupName.equals("AmericanCup") && game.game.getBoolean("activateAmericanCup")) ||
						(cupName.equals("NorthAmericanCup")) || (cupName.equals("EuroCup") && game.game.getBoolean("activateEuroCup"))) {
					// The Tournament static fields are reset before every start. WorldCup uses 2
					// pages; every other cup uses 1.
					Tournament.roundCount = 0;
					if (cupName.equals("WorldCup")) {
						Tournament.numberOfPages = 2;
					} else {
						Tournament.numberOfPages = 1;
					}
					Tournament.numberOfScoreBoard = 4;
					Tournament.showResults = false;
					Tournament.pageRounds = 0;
					game.showScreen(new FadeTransitionScreen(this, new TeamSelectScreen2(game)));
				}
			}
			if (backButton.wasClicked()) {
				game.showScreen(new FadeTransitionScreen(this, new MainMenuScreen(game)));
			}
		}
		
		if (nextCupButton.selected) {
			if (frameCounter == 5) {
				// Stepping wraps at both ends. The step applies when frameCounter reaches 5, as on
				// the team screen.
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
		
		com.badlogic.gdx.g.g.a(0, 0, 0, 1);
		com.badlogic.gdx.g.g.c();
		game.spriteAtlasBatch.e();
		game.spriteAtlasBatch.a(backgroundImage, 0, 0, 440, 740);
		nextCupButton.draw(game.spriteAtlasBatch);
		prevCupButton.draw(game.spriteAtlasBatch);
		shopButton.draw(game.spriteAtlasBatch);
		String suffix = "";
		// A locked cup shows its "Satin" logo variant, for example "logoEuroCupSatin".
		if (cupName.equals("EuroCup") && !game.game.getBoolean("activateEuroCup") || 
				cupName.equals("AmericanCup") && !game.game.getBoolean("activateAmericanCup")) {
			suffix = "Satin";
		}
		logoImage = atlas.a("logo" + cupNames[cupIndex] + suffix);
		game.spriteAtlasBatch.a(logoImage, 220 - logoImage.r/2, 246f);
		playButton.draw(game.spriteAtlasBatch);
		backButton.draw(game.spriteAtlasBatch);
		game.spriteAtlasBatch.f();
	}
}
