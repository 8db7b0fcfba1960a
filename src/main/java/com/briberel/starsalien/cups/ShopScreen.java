package com.briberel.starsalien.cups;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.d;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.m;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.ui.MenuButton;

/**
 * Unlocks EuroCup and AmericanCup for 200 coins each and offers coin earning. The coin count and
 * the unlock flags are stored in PlatformBridge.
 */
public final class ShopScreen implements com.badlogic.gdx.n {
	
	private GameScreen game;
    private b_2 font;

	private MenuButton backButton, euroCupButton, americanCupButton, videoButton, okButton;
	private m backgroundImage, shopEuroCupImage, shopAmericanCupImage, shopVideoImage, coinImage, earnDisabledImage, dimImage, dialogImage;
	private l atlas;
	
	private float textX, textY;
    private d layout = new d();
	private int frameCounter;

	private String dialogLine1 = "", dialogLine2 = "";

	private boolean dialogOpen;

	public ShopScreen(GameScreen game) {
		this.game = game;
		game.game.reload();
        font = game.assetManager.a("fonts/arialBold.fnt", b_2.class);
        font.b().m.b(com.badlogic.gdx.graphics.m.a_2.Linear, com.badlogic.gdx.graphics.m.a_2.Linear);
        atlas = game.assetManager.a("images/ressources.pack", l.class);
        backgroundImage = atlas.a("background-menu");
        shopEuroCupImage = atlas.a("shopEuroCup");
        shopAmericanCupImage = atlas.a("shopAmericanCup");
        shopVideoImage = atlas.a("shopVideo");
        coinImage = atlas.a("coin");
        backButton = new MenuButton(MenuButton.ButtonType.BACK_TO_FRAME, 0, 45f);
        euroCupButton = new MenuButton(MenuButton.ButtonType.BUY, 357.72357f - shopEuroCupImage.r/2, 493.33334f);
        americanCupButton = new MenuButton(MenuButton.ButtonType.BUY, 357.72357f - shopAmericanCupImage.r/2, 314.89362f);
        videoButton = new MenuButton(MenuButton.ButtonType.EARN, 357.72357f - shopVideoImage.r/2, 160.86957f);
        earnDisabledImage = atlas.a("earnDisabled");
        dimImage = atlas.a("Black-Rectangle");
        okButton = new MenuButton(MenuButton.ButtonType.CLOSE, 338.46155f, 389.4737f);
        dialogImage = atlas.a("dialogue");
	}

	@Override
	public void a(float delta) {
		
		if (com.badlogic.gdx.g.d.d()) {
			// While the dialog is open, only the OK button responds to clicks.
			if (!dialogOpen) {
				if (backButton.wasClicked()) {
					backButton.selected = true;
					// Back returns to whichever screen set "lastScreen". Any other value leaves
					// this screen open.
					if (game.game.getString("lastScreen").equals("Tournament")) {
						game.showScreen(new FadeTransitionScreen(this, new CupSelectScreen(game)));
					} else if (game.game.getString("lastScreen").equals("Menu")) {
						game.showScreen(new FadeTransitionScreen(this, new MainMenuScreen(game)));
					}
				}
				if (euroCupButton.wasClicked()) {
					// A cup that is already unlocked ignores clicks, and its BUY button is not
					// drawn.
					if (!game.game.getBoolean("activateEuroCup")) {
						euroCupButton.selected = true;
					}
				}
				if (americanCupButton.wasClicked()) {
					if (!game.game.getBoolean("activateAmericanCup")) {
						americanCupButton.selected = true;
					}
				}
				if (videoButton.wasClicked()) {
					if (game.game.canEarn()) {
						videoButton.selected = true;
					}
				}
			} else if (okButton.wasClicked()){
				okButton.selected = true;
			}
		}
		
		if (euroCupButton.selected) {
			if (frameCounter == 5) {
				dialogOpen = true;
				// The balance is checked and reduced in the same step. 250 coins leave 50 after an
				// unlock; 150 coins only open the refusal dialog.
				if (game.game.getInt("numberOfCoins") >= 200) {
					dialogLine1 = "Item unlocked";
					game.game.putBoolean("activateEuroCup", true);
					game.game.putInt("numberOfCoins", game.game.getInt("numberOfCoins") - 200);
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
				if (game.game.getInt("numberOfCoins") >= 200) {
					dialogLine1 = "Item unlocked";
					game.game.putBoolean("activateAmericanCup", true);
					game.game.putInt("numberOfCoins", game.game.getInt("numberOfCoins") - 200);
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
				// The coin is not added here. It is added only once hasPendingReward reports true.
				game.game.grant("coin");
				game.game.commit();
				frameCounter = 0;
			}
			frameCounter++;
		}
		
		// This is checked every frame, and each consumed reward adds exactly one coin.
		if (game.game.hasPendingReward()) {
			game.game.consumeReward();
			game.game.putInt("numberOfCoins", game.game.getInt("numberOfCoins") + 1);
		}

		com.badlogic.gdx.g.g.a(0f, 0f, 0f, 1);
		com.badlogic.gdx.g.g.c();
		game.spriteAtlasBatch.e();
		game.spriteAtlasBatch.a(backgroundImage, 0, 0, 440, 740);
		game.spriteAtlasBatch.a(coinImage, 440 - coinImage.r, 740 - coinImage.s);
		layout.a(font, String.valueOf(game.game.getInt("numberOfCoins")));
		// Places the count to the left of the coin image. With layout.b 30 and coinImage.r 40, x =
		// 370.
		textX = 440 - layout.b - coinImage.r;
		textY = 740 - layout.c_3/1.2f;
		font.a(game.spriteAtlasBatch, layout, textX, textY);
		game.spriteAtlasBatch.a(shopEuroCupImage, 220 - shopEuroCupImage.r/2, 493.33334f);
		game.spriteAtlasBatch.a(shopAmericanCupImage, 220 - shopAmericanCupImage.r/2, 314.89362f);
		game.spriteAtlasBatch.a(shopVideoImage, 220 - shopVideoImage.r/2, 160.86957f);
		backButton.draw(game.spriteAtlasBatch);
		if (!game.game.getBoolean("activateEuroCup")) {
			euroCupButton.draw(game.spriteAtlasBatch);
		}
		if (!game.game.getBoolean("activateAmericanCup")) {
			americanCupButton.draw(game.spriteAtlasBatch);
		}
		if (game.game.canEarn()) {
			videoButton.draw(game.spriteAtlasBatch);
		} else {
			game.spriteAtlasBatch.a(earnDisabledImage, 357.72357f - shopVideoImage.r/2, 160.86957f);
		}
		if (dialogOpen) {
			// i_2 is saved and handed back after dimImage, so the (0, 0, 0, 0.7) value applies
			// only to dimImage.
			float tempC = game.spriteAtlasBatch.i_2;
			game.spriteAtlasBatch.a(0, 0, 0, 0.7f);
			game.spriteAtlasBatch.a(dimImage, 0, 0, 440, 740);
			game.spriteAtlasBatch.a(tempC);
			game.spriteAtlasBatch.a(dialogImage, 220 - dialogImage.r/2, 370 - dialogImage.s/2);
			font.a(game.spriteAtlasBatch, dialogLine1, 48f, 389.4737f);
			font.a(game.spriteAtlasBatch, dialogLine2, 48f, 352.38098f);
			okButton.draw(game.spriteAtlasBatch);
		}
		game.spriteAtlasBatch.f();
	}
}
