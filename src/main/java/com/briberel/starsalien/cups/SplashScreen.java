/*
 * Shows the splash image centred on a dark background, adds up each frame's delta, and after three
 * seconds starts a single fade to the main menu.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.GameScreen;

public final class SplashScreen extends ScreenAdapter {

	private GameScreen game;
	private TextureAtlas atlas;
	private TextureRegion splashImage;
	/**
	 * Seconds since the first render, summed from the render deltas.
	 */
	private float elapsed = 0;
	private int state;

	public SplashScreen(GameScreen game) {
		this.game = game;
		atlas = game.assetManager.get("images/ressources.pack", TextureAtlas.class);
		splashImage = atlas.findRegion("splash");
	}

	@Override
	public void render(float delta) {
		
		elapsed += delta;
		// state makes sure setScreen is called only once, even though frames keep arriving after
		// the 3 seconds.
		if (elapsed >= 3f && state == 0) {
			state++;
			game.setScreen(new FadeTransitionScreen(this, new MainMenuScreen(game)));
		}
		
		com.badlogic.gdx.Gdx.gl.glClearColor(0.1215686f, 0.1215686f, 0.1411764f, 1);
		com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.spriteAtlasBatch.begin();
		// Centring uses integer division: a 300 by 200 region lands at (70, 270).
		game.spriteAtlasBatch.draw(splashImage, (440 - splashImage.getRegionWidth())/2, (740 - splashImage.getRegionHeight())/2);
		game.spriteAtlasBatch.end();
	}
}
