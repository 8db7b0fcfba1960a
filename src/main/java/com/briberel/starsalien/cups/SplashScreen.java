package com.briberel.starsalien.cups;

import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.m;
import com.briberel.starsalien.GameScreen;

/**
 * Shows the splash image centred on screen, then fades to the main menu once 3 seconds have
 * passed.
 */
public final class SplashScreen implements com.badlogic.gdx.n {

	private GameScreen game;
	private l atlas;
	private m splashImage;
	private float elapsed = 0;
	private int state;

	public SplashScreen(GameScreen game) {
		this.game = game;
		atlas = game.assetManager.a("images/ressources.pack", l.class);
		splashImage = atlas.a("splash");
	}

	@Override
	public void a(float delta) {
		
		elapsed += delta;
		// state makes sure showScreen is called only once, even though frames keep arriving after
		// the 3 seconds.
		if (elapsed >= 3f && state == 0) {
			state++;
			game.showScreen(new FadeTransitionScreen(this, new MainMenuScreen(game)));
		}
		
		com.badlogic.gdx.g.g.a(0.1215686f, 0.1215686f, 0.1411764f, 1);
		com.badlogic.gdx.g.g.c();
		game.spriteAtlasBatch.e();
		game.spriteAtlasBatch.a(splashImage, (440 - splashImage.r)/2, (740 - splashImage.s)/2);
		game.spriteAtlasBatch.f();
	}
}
