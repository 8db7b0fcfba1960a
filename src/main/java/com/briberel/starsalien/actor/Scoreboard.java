package com.briberel.starsalien.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.d;
import com.briberel.starsalien.GameScreen;

public final class Scoreboard {
	public b_2 font;
	public d layout;
	public float posX, posY;
	public String text, homeScore, awayScore;
	public GameScreen game;
	public String modeSuffix;

	public Scoreboard(b_2 font) {
		homeScore = "0";
		awayScore = "0";
		text = "";
		layout = new d();
		this.font = font;
		this.font.b().m.b(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Text is drawn white at 0.8 alpha.
		this.font.a(1f, 1f, 1f, 0.8f);
		game = (GameScreen) Gdx.a.o();

		// A playMode other than 0 or 1 leaves modeSuffix null.
		if (game.game.b("playMode") == 1)
			modeSuffix = "Tour";
		else if (game.game.b("playMode") == 0)
			modeSuffix = "";
	}
}
