/*
 * Shows the main menu. It restores the sound and music switches from platform storage, or stores
 * both as on at first launch, then builds the buttons, a quit dialog and a back-key handler.
 * render polls touches each frame and applies the sound and music toggles at once. A mode button
 * saves all settings and fades to team or cup selection. The dialog buttons and the privacy button
 * act only after a short frame delay kept in pressTimer. The back key sets exitRequested, which
 * draws the dialog and sends touches to it instead of the menu.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.PlatformBridge;
import com.briberel.starsalien.ui.MenuButton;
import com.briberel.starsalien.ui.MenuButton.ButtonType;
import com.briberel.starsalien.actor.ConfirmDialog;

public final class MainMenuScreen extends ScreenAdapter {

    /**
     * Both start on and stay so at first launch; a selected sound or music button means that sound
     * is off.
     */
    private boolean soundOn = true;
    private boolean musicOn = true;
    private TextureRegion background;
    private TextureRegion title;
    private MenuButton soundButton;
    private MenuButton musicButton;
    private MenuButton comButton;
    private MenuButton player2Button;
    private MenuButton tournamentButton;
    private MenuButton privacyButton;
    private GameScreen game;
    /**
     * Read from storage to detect a first launch, then set true at the end of the constructor so
     * the next saveSettings records that the game has run.
     */
    private boolean isGamePlayed;
    private TextureAtlas atlas;
    private BitmapFont font;
    private String controlMode;
    private ConfirmDialog quitDialog;
    /**
     * Set by the back key; while true, touches go only to the quit dialog and render draws it over
     * a dimmed menu.
     */
    boolean exitRequested;
    private Music menuMusic;
    /**
     * Frame count shared by the four delayed buttons; the selected one acts when the count reaches
     * 5 and resets it.
     */
    private int pressTimer;

    /**
     * 0 for single matches and 1 for the cup, stored under playMode.
     */
    private int playMode;

    /**
     * Never set true here, so choosing any mode writes false to isTourPlayed, the key
     * CupBracketScreen checks before resuming a saved cup.
     */
    private boolean tourPlayed;

    public MainMenuScreen(GameScreen gameScreen) {
        game = gameScreen;
        gameScreen.platformBridge.setBannerVisible(true);
        isGamePlayed = gameScreen.platformBridge.getBoolean("isGamePlayed");
        if (isGamePlayed) {
            soundOn = gameScreen.platformBridge.getBoolean("activeSound");
            musicOn = gameScreen.platformBridge.getBoolean("activeMusic");
        } else {
            // First launch: store the defaults so later launches can read them back.
            gameScreen.platformBridge.putBoolean("activeSound", true);
            gameScreen.platformBridge.putBoolean("activeMusic", true);
        }
        atlas = gameScreen.assetManager.get("images/ressources.pack");
        background = atlas.findRegion("background-menu");
        title = atlas.findRegion("title");

        soundButton = new MenuButton(ButtonType.AUDIO, 346.64355f, 669.6733f);
        soundButton.selected = !soundOn;
        musicButton = new MenuButton(ButtonType.MUSIC, 5, 651.6733f);
        musicButton.selected = !musicOn;
        comButton = new MenuButton(ButtonType.ONE_PLAYER, 6, 370);
        player2Button = new MenuButton(ButtonType.TWO_PLAYERS, 6, 284.6154f);
        tournamentButton = new MenuButton(ButtonType.TOURNAMENT, 6, 205.55556f);
        privacyButton = new MenuButton(ButtonType.PRIVACY, 6, 123f);

        // Only the back key is handled here; touch callbacks return false because render polls
        // Gdx.input.justTouched instead. keyDown returns true for every key, marking each key
        // press as handled.
        Gdx.input.setInputProcessor(new InputProcessor() {
            @Override
            public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public final boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public final boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public final boolean scrolled(float amountX, float amountY) {
                return false;
            }

            @Override
            public final boolean keyDown(int keycode) {
                if (keycode == Keys.BACK) {
                    exitRequested = true;
                }
                return true;
            }

            @Override
            public final boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public final boolean keyTyped(char character) {
                return false;
            }
        });
        // Stops the back key's default system action so it can open the quit dialog instead.
        Gdx.input.setCatchBackKey(true);

        font = gameScreen.assetManager.get("fonts/arialBold.fnt", BitmapFont.class);
        // Linear filtering keeps the glyphs smooth at the 0.8 scale set below.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        quitDialog = new ConfirmDialog(ButtonType.YES, ButtonType.NO, "Are you sure you\nwant to quit game?", font, atlas);
        font.getData().setScale(0.8f, 0.8f);

        menuMusic = gameScreen.assetManager.get("audio/game-music.mp3", Music.class);

        if (musicOn) {
            menuMusic.play();
        }
        tourPlayed = false;
        isGamePlayed = true;
    }

    /**
     * Called only after a mode button has set controlMode and playMode.
     */
    private void saveSettings(PlatformBridge platformBridge) {
        // On the paths that call this, controlMode is com or player2.
        platformBridge.putString("component", controlMode);
        platformBridge.putBoolean("isTourPlayed", tourPlayed);
        platformBridge.putBoolean("isGamePlayed", isGamePlayed);
        platformBridge.putBoolean("activeSound", soundOn);
        platformBridge.putBoolean("activeMusic", musicOn);
        platformBridge.putInt("playMode", playMode);
    }

    @Override
    public final void render(float delta) {
        // justTouched is true only on the frame a touch starts, so a held finger fires a button
        // once.
        if (Gdx.input.justTouched()) {
            if (!exitRequested) {
                // Sound only flips the stored flag, while music also pauses or resumes the track
                // at once.
                if (soundButton.wasClicked()) {
                    soundOn = !soundOn;
                    soundButton.selected = !soundOn;
                }
                if (musicButton.wasClicked()) {
                    musicOn = !musicOn;
                    if (musicOn) {
                        menuMusic.play();
                    } else {
                        menuMusic.pause();
                    }
                    musicButton.selected = !musicOn;
                }
                // Both match buttons use playMode 0 and go to team selection. Only the tournament
                // button sets playMode 1 and goes to cup selection, always with controlMode "com".
                if (comButton.wasClicked()) {
                    // Each mode button shows an interstitial, sets the mode, saves settings, then
                    // fades from this screen to the next one.
                    game.platformBridge.showInterstitial();
                    controlMode = "com";
                    playMode = 0;
                    comButton.selected = true;
                    saveSettings(game.platformBridge);
                    game.setScreen(new FadeTransitionScreen(this, new TeamSelectScreen(game)));
                }
                if (player2Button.wasClicked()) {
                    game.platformBridge.showInterstitial();
                    controlMode = "player2";
                    playMode = 0;
                    player2Button.selected = true;
                    saveSettings(game.platformBridge);
                    game.setScreen(new FadeTransitionScreen(this, new TeamSelectScreen(game)));
                }
                if (tournamentButton.wasClicked()) {
                    game.platformBridge.showInterstitial();
                    playMode = 1;
                    tournamentButton.selected = true;
                    controlMode = "com";
                    saveSettings(game.platformBridge);
                    game.setScreen(new FadeTransitionScreen(this, new CupSelectScreen(game)));
                }
                if (privacyButton.wasClicked()) {
                    // The privacy page opens later, from the delay check below.
                    privacyButton.selected = true;
                }
            } else {
                // While the dialog is open the menu buttons are not checked, so they cannot fire
                // behind it.
                if (quitDialog.noButton.wasClicked()) {
                    quitDialog.noButton.selected = true;
                }
                if (quitDialog.closeButton.wasClicked()) {
                    quitDialog.closeButton.selected = true;
                }
                if (quitDialog.yesButton.wasClicked()) {
                    quitDialog.yesButton.selected = true;
                }
            }
        }

        // pressed buttons act after a few frames so their pressed state is shown
        if (quitDialog.noButton.selected) {
            // Counting from 0, the count reaches 5 on the sixth frame the button stays selected.
            if (pressTimer == 5) {
                quitDialog.noButton.selected = false;
                // No and close both just close the dialog.
                exitRequested = false;
                pressTimer = 0;
            }
            pressTimer++;
        }
        if (quitDialog.closeButton.selected) {
            if (pressTimer == 5) {
                quitDialog.closeButton.selected = false;
                exitRequested = false;
                pressTimer = 0;
            }
            pressTimer++;
        }
        if (quitDialog.yesButton.selected) {
            if (pressTimer == 5) {
                quitDialog.yesButton.selected = false;
                // Yes ends the application through libGDX.
                Gdx.app.exit();
                pressTimer = 0;
            }
            pressTimer++;
        }
        if (privacyButton.selected) {
            if (pressTimer == 5) {
                // Opens the privacy policy page through the platform bridge.
                game.platformBridge.openUrl("https://sites.google.com/view/example-studio/privacy-policy");
                privacyButton.selected = false;
                pressTimer = 0;
            }
            pressTimer++;
        }

        // Written every frame, so a toggle is kept even if no mode is chosen.
        game.platformBridge.putBoolean("activeSound", soundOn);
        game.platformBridge.putBoolean("activeMusic", musicOn);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.spriteAtlasBatch.begin();
        // The background is stretched over the full 440 by 740 area.
        game.spriteAtlasBatch.draw(background, 0, 0, 440, 740);
        soundButton.draw(game.spriteAtlasBatch);
        musicButton.draw(game.spriteAtlasBatch);
        // Centred on x 220: a title 300 px wide starts at 70.
        game.spriteAtlasBatch.draw(title, 220 - title.getRegionWidth() / 2, 483.66013f);
        comButton.draw(game.spriteAtlasBatch);
        player2Button.draw(game.spriteAtlasBatch);
        tournamentButton.draw(game.spriteAtlasBatch);
        privacyButton.draw(game.spriteAtlasBatch);
        // The dialog is drawn last over a black layer at 0.7 alpha. The saved colour is restored
        // first so the dialog is not darkened.
        if (exitRequested) {
            float lastColor = game.spriteAtlasBatch.getPackedColor();
            game.spriteAtlasBatch.setColor(0, 0, 0, 0.7f);
            game.spriteAtlasBatch.draw(background, 0, 0, 440, 740);
            game.spriteAtlasBatch.setPackedColor(lastColor);
            quitDialog.draw(game.spriteAtlasBatch);
        }
        game.spriteAtlasBatch.end();
    }
}
