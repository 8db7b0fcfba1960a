/*
 * Holds the score display state: font, layout, text and both scores as strings starting at "0".
 * The constructor sets linear filtering on the font texture and white at 80% alpha, and picks the
 * "Tour" key suffix for play mode 1 or none for mode 0; any other mode leaves modeSuffix null.
 */
package com.briberel.starsalien.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.briberel.starsalien.GameScreen;

public final class Scoreboard {
	public BitmapFont font;
	public GlyphLayout layout;
	public float posX, posY;
	public String text, homeScore, awayScore;
	public GameScreen game;
	public String modeSuffix;

	public Scoreboard(BitmapFont font) {
		homeScore = "0";
		awayScore = "0";
		text = "";
		layout = new GlyphLayout();
		this.font = font;
		this.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.font.setColor(1f, 1f, 1f, 0.8f);
		game = (GameScreen) Gdx.app.getApplicationListener();

		if (game.platformBridge.getInt("playMode") == 1)
			modeSuffix = "Tour";
		else if (game.platformBridge.getInt("playMode") == 0)
			modeSuffix = "";
	}
}
