/*
 * Shows the coin balance and lets the player spend 200 coins to unlock EuroCup or AmericanCup, or
 * watch a rewarded video for coins, all through the shared platformBridge storage. A tap only
 * marks a button selected; a shared frameCounter delays the actual purchase, dialog close or video
 * start by several frames. A purchase attempt opens a modal result dialog, and while it is open
 * only the OK button reacts. Pending video rewards are credited in render. Everything is then
 * drawn, with the dimming layer and the dialog last so they cover the shop.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.ui.MenuButton;

public final class ShopScreen extends ScreenAdapter {
	
	private GameScreen game;
    private BitmapFont font;

	private MenuButton backButton, euroCupButton, americanCupButton, videoButton, okButton;
	private TextureRegion backgroundImage, shopEuroCupImage, shopAmericanCupImage, shopVideoImage, coinImage, earnDisabledImage, dimImage, dialogImage;
	private TextureAtlas atlas;
	
	private float textX, textY;
    private GlyphLayout layout = new GlyphLayout();
	private int frameCounter;

	private String dialogLine1 = "", dialogLine2 = "";

	/**
	 * True from a purchase attempt until the OK step runs. While true, only okButton handles taps
	 * and render draws the dialog.
	 */
	private boolean dialogOpen;

	public ShopScreen(GameScreen game) {
		this.game = game;
		// Requests a rewarded video at construction. The video button accepts taps and is drawn
		// only while isRewardedLoaded reports true; otherwise earnDisabledImage takes its place.
		game.platformBridge.loadRewardedVideo();
        font = game.assetManager.get("fonts/arialBold.fnt", BitmapFont.class);
        font.getRegion().getTexture().setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        atlas = game.assetManager.get("images/ressources.pack", TextureAtlas.class);
        backgroundImage = atlas.findRegion("background-menu");
        shopEuroCupImage = atlas.findRegion("shopEuroCup");
        shopAmericanCupImage = atlas.findRegion("shopAmericanCup");
        shopVideoImage = atlas.findRegion("shopVideo");
        coinImage = atlas.findRegion("coin");
        backButton = new MenuButton(MenuButton.ButtonType.BACK_TO_FRAME, 0, 45f);
        euroCupButton = new MenuButton(MenuButton.ButtonType.BUY, 357.72357f - shopEuroCupImage.getRegionWidth()/2, 493.33334f);
        americanCupButton = new MenuButton(MenuButton.ButtonType.BUY, 357.72357f - shopAmericanCupImage.getRegionWidth()/2, 314.89362f);
        videoButton = new MenuButton(MenuButton.ButtonType.EARN, 357.72357f - shopVideoImage.getRegionWidth()/2, 160.86957f);
        earnDisabledImage = atlas.findRegion("earnDisabled");
        dimImage = atlas.findRegion("Black-Rectangle");
        okButton = new MenuButton(MenuButton.ButtonType.CLOSE, 338.46155f, 389.4737f);
        dialogImage = atlas.findRegion("dialogue");
	}

	@Override
	public void render(float delta) {
		
		if (com.badlogic.gdx.Gdx.input.justTouched()) {
			if (!dialogOpen) {
				if (backButton.wasClicked()) {
					backButton.selected = true;
					// lastScreen decides where back goes. "Tournament", set by the cup screen
					// before it opens the shop, returns there, and "Menu" returns to the main
					// menu; any other value leaves this screen showing.
					if (game.platformBridge.getString("lastScreen").equals("Tournament")) {
						game.setScreen(new FadeTransitionScreen(this, new CupSelectScreen(game)));
					} else if (game.platformBridge.getString("lastScreen").equals("Menu")) {
						game.setScreen(new FadeTransitionScreen(this, new MainMenuScreen(game)));
					}
				}
				if (euroCupButton.wasClicked()) {
					// An already unlocked cup ignores the tap, which matches its buy button not
					// being drawn.
					if (!game.platformBridge.getBoolean("activateEuroCup")) {
						euroCupButton.selected = true;
					}
				}
				if (americanCupButton.wasClicked()) {
					if (!game.platformBridge.getBoolean("activateAmericanCup")) {
						americanCupButton.selected = true;
					}
				}
				if (videoButton.wasClicked()) {
					if (game.platformBridge.isRewardedLoaded()) {
						videoButton.selected = true;
					}
				}
			} else if (okButton.wasClicked()){
				okButton.selected = true;
			}
		}
		
		// Here frameCounter is reset to 0, so the increment below leaves it at 1. The first action
		// after construction fires on the sixth selected render, and later ones on the fifth.
		if (euroCupButton.selected) {
			if (frameCounter == 5) {
				dialogOpen = true;
				// With 250 coins the unlock succeeds and 50 remain. With 199 coins only the
				// insufficient-coins message is shown and nothing is stored.
				if (game.platformBridge.getInt("numberOfCoins") >= 200) {
					dialogLine1 = "Item unlocked";
					dialogLine2 = "";
					game.platformBridge.putBoolean("activateEuroCup", true);
					game.platformBridge.putInt("numberOfCoins", game.platformBridge.getInt("numberOfCoins") - 200);
				} else {
					dialogLine1 = "Coins insufficient to";
					dialogLine2 = "unlock this item.";
				}
				euroCupButton.selected = false;
				frameCounter = 0;
			}
			frameCounter++;
		}
		if (americanCupButton.selected) {
			if (frameCounter == 5) {
				dialogOpen = true;
				if (game.platformBridge.getInt("numberOfCoins") >= 200) {
					dialogLine1 = "Item unlocked";
					dialogLine2 = "";
					game.platformBridge.putBoolean("activateAmericanCup", true);
					game.platformBridge.putInt("numberOfCoins", game.platformBridge.getInt("numberOfCoins") - 200);
				} else {
					dialogLine1 = "Coins insufficient to";
					dialogLine2 = "unlock this item.";
				}
				americanCupButton.selected = false;
				frameCounter = 0;
			}
			frameCounter++;
		}
		if (okButton.selected) {
			if (frameCounter == 5) {
				okButton.selected = false;
				dialogOpen = false;
				frameCounter = 0;
			}
			frameCounter++;
		}
		if (videoButton.selected) {
			if (frameCounter == 5) {
				videoButton.selected = false;
				game.platformBridge.setRewardType("coin");
				game.platformBridge.showRewardedVideo();
				frameCounter = 0;
			}
			frameCounter++;
		}
		
		// Each pending reward is worth one coin, and at most one reward is consumed per render
		// call.
		if (game.platformBridge.hasPendingReward()) {
			game.platformBridge.consumeReward();
			game.platformBridge.putInt("numberOfCoins", game.platformBridge.getInt("numberOfCoins") + 1);
		}

		com.badlogic.gdx.Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.spriteAtlasBatch.begin();
		game.spriteAtlasBatch.draw(backgroundImage, 0, 0, 440, 740);
		// The coin icon sits in the top-right corner, flush with both the right and the top edge.
		game.spriteAtlasBatch.draw(coinImage, 440 - coinImage.getRegionWidth(), 740 - coinImage.getRegionHeight());
		layout.setText(font, String.valueOf(game.platformBridge.getInt("numberOfCoins")));
		// Places the count to the left of the coin image. With layout.width 30 and coinImage 40 wide, x =
		// 370.
		textX = 440 - layout.width - coinImage.getRegionWidth();
		// Dividing the text height by 1.2 puts the baseline a little below the top edge: a height
		// of 24 gives y = 720.
		textY = 740 - layout.height/1.2f;
		font.draw(game.spriteAtlasBatch, layout, textX, textY);
		game.spriteAtlasBatch.draw(shopEuroCupImage, 220 - shopEuroCupImage.getRegionWidth()/2, 493.33334f);
		game.spriteAtlasBatch.draw(shopAmericanCupImage, 220 - shopAmericanCupImage.getRegionWidth()/2, 314.89362f);
		game.spriteAtlasBatch.draw(shopVideoImage, 220 - shopVideoImage.getRegionWidth()/2, 160.86957f);
		backButton.draw(game.spriteAtlasBatch);
		if (!game.platformBridge.getBoolean("activateEuroCup")) {
			euroCupButton.draw(game.spriteAtlasBatch);
		}
		if (!game.platformBridge.getBoolean("activateAmericanCup")) {
			americanCupButton.draw(game.spriteAtlasBatch);
		}
		if (game.platformBridge.isRewardedLoaded()) {
			videoButton.draw(game.spriteAtlasBatch);
		} else {
			// Drawn at the same spot as videoButton, so the disabled image replaces the button
			// while no video is loaded.
			game.spriteAtlasBatch.draw(earnDisabledImage, 357.72357f - shopVideoImage.getRegionWidth()/2, 160.86957f);
		}
		if (dialogOpen) {
			// The batch colour is saved and handed back after dimImage, so the (0, 0, 0, 0.7) value applies
			// only to dimImage.
			float tempC = game.spriteAtlasBatch.getPackedColor();
			game.spriteAtlasBatch.setColor(0, 0, 0, 0.7f);
			game.spriteAtlasBatch.draw(dimImage, 0, 0, 440, 740);
			game.spriteAtlasBatch.setPackedColor(tempC);
			game.spriteAtlasBatch.draw(dialogImage, 220 - dialogImage.getRegionWidth()/2, 370 - dialogImage.getRegionHeight()/2);
			font.draw(game.spriteAtlasBatch, dialogLine1, 48f, 389.4737f);
			font.draw(game.spriteAtlasBatch, dialogLine2, 48f, 352.38098f);
			okButton.draw(game.spriteAtlasBatch);
		}
		game.spriteAtlasBatch.end();
	}
}
