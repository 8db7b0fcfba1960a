/*
 * Draws a dialog box with yes, no and close buttons and a one-line message. The buttons are public
 * fields; yes and no are drawn only while state is 1, the value the constructor sets.
 */
package com.briberel.starsalien.actor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.ui.MenuButton;

public final class ConfirmDialog {
	public MenuButton	yesButton, noButton, closeButton;
	public String message;
	private int state;
	private TextureRegion dialogue;
	private BitmapFont font;

	public ConfirmDialog(int yesType, int noType, String msg, BitmapFont fnt, TextureAtlas atlas) {
		state = 1;
		dialogue = atlas.findRegion("dialogue");
		yesButton = new MenuButton(yesType, 244.44446f, 284.6154f);
		noButton = new MenuButton(noType, 20f, 284.6154f);
		closeButton = new MenuButton(MenuButton.ButtonType.CLOSE, 338.46155f, 389.4737f);
		message = msg;
		font = fnt;
	}

	public final void draw(SpriteBatch batch) {
		// Subtracting half the region size centers the box on (220, 370); integer division drops
		// half a pixel for odd sizes.
		batch.draw(dialogue, 220 - dialogue.getRegionWidth() / 2, 370 - dialogue.getRegionHeight() / 2);

		if (state == 1) {
			yesButton.draw(batch);
			noButton.draw(batch);
		}

		closeButton.draw(batch);
		font.draw(batch, message, 40f, 435.2941f);
	}
}
