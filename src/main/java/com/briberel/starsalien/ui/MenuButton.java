/*
 * Builds a clickable button from two atlas regions chosen by its type: one drawn normally and one
 * while selected. The position and size live in bounds, and cached edges mirror them for
 * hit-testing. wasClicked() maps the current pointer into world coordinates through the game's
 * viewport and plays a back or next sound on a hit. resize() must be called whenever the scale
 * changes, so that drawing and hit-testing use the same size.
 */
package com.briberel.starsalien.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.briberel.starsalien.GameScreen;

public final class MenuButton {

    /**
     * Plain int constants rather than an enum; the constructor switch compares against them.
     */
    public static final class ButtonType {

        public static final int ONE_PLAYER = 1;
        public static final int TWO_PLAYERS = 2;
        public static final int SPARE_TYPE = 3;
        public static final int ARROW = 4;
        public static final int BACK = 5;
        public static final int PLAY = 6;
        public static final int BACK_TO_FRAME = 7;
        public static final int NEXT = 8;
        public static final int RESUME = 9;
        public static final int RETRY = 10;
        public static final int QUIT_MATCH = 11;
        public static final int PAUSE = 12;
        public static final int PRIVACY = 13;
        public static final int ARROW_CUP = 14;
        public static final int BACK_CUP = 15;
        public static final int CONTINUE = 16;
        public static final int NO = 17;
        public static final int TOURNAMENT = 18;
        public static final int AUDIO = 19;
        public static final int MUSIC = 20;
        public static final int BASKET = 21;
        public static final int BUY = 22;
        public static final int EARN = 23;
        public static final int CLOSE = 24;
        public static final int YES = 25;
        public static final int SETTINGS = 26;

        /**
         * All 26 type codes, 1 to 26, in declaration order.
         */
        private static final int[] VALUES = {ONE_PLAYER, TWO_PLAYERS, SPARE_TYPE, ARROW, BACK, PLAY, BACK_TO_FRAME,
                NEXT, RESUME, RETRY, QUIT_MATCH, PAUSE, PRIVACY, ARROW_CUP, BACK_CUP, CONTINUE, NO, TOURNAMENT, AUDIO,
                MUSIC, BASKET, BUY, EARN, CLOSE, YES, SETTINGS};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected ButtonType() {
        }
    }

    private Rectangle bounds;
    /**
     * Cached edges of bounds; the constructor and resize() recompute them whenever bounds changes,
     * so wasClicked matches what draw shows.
     */
    private float left, right, bottom, top;

    private TextureRegion[] images;

    /**
     * Picks images[1] in draw; it is not set by wasClicked.
     */
    public boolean selected = false;

    private int type;

    private GameScreen game;

    /**
     * Reused by every wasClicked call, so no vector is created per check.
     */
    private Vector3 touchPoint = new Vector3();

    public MenuButton(int buttonType, float x, float y) {

        type = buttonType;

        game = (GameScreen) Gdx.app.getApplicationListener();

        // The atlas must already be loaded in the shared asset manager.
        TextureAtlas atlas = game.assetManager.get(
                "images/ressources.pack", TextureAtlas.class);

        images = new TextureRegion[2];

        switch (buttonType) {
            case ButtonType.ONE_PLAYER:
                images[0] = atlas.findRegion("1player");
                images[1] = atlas.findRegion("1player2");
                break;
            case ButtonType.TWO_PLAYERS:
                images[0] = atlas.findRegion("2players");
                images[1] = atlas.findRegion("2players2");
                break;
            case ButtonType.ARROW:
                images[0] = atlas.findRegion("arrow");
                images[1] = atlas.findRegion("arrow2");
                break;
            case ButtonType.BACK:
                images[0] = atlas.findRegion("back");
                images[1] = atlas.findRegion("back2");
                break;
            case ButtonType.PLAY:
                images[0] = atlas.findRegion("play");
                images[1] = atlas.findRegion("play2");
                break;
            case ButtonType.BACK_TO_FRAME:
                images[0] = atlas.findRegion("BackToFrame");
                images[1] = atlas.findRegion("BackToFrame2");
                break;
            case ButtonType.NEXT:
                images[0] = atlas.findRegion("next");
                images[1] = atlas.findRegion("next2");
                break;
            case ButtonType.RESUME:
                images[0] = atlas.findRegion("resum");
                images[1] = atlas.findRegion("resum2");
                break;
            case ButtonType.RETRY:
                images[0] = atlas.findRegion("retry");
                images[1] = atlas.findRegion("retry2");
                break;
            case ButtonType.QUIT_MATCH:
                images[0] = atlas.findRegion("quit match");
                images[1] = atlas.findRegion("quit match2");
                break;
            // Both slots use the same region, so selection does not change how a pause button
            // looks.
            case ButtonType.PAUSE:
                images[0] = atlas.findRegion("pause");
                images[1] = atlas.findRegion("pause");
                break;
            case ButtonType.PRIVACY:
                images[0] = atlas.findRegion("privacy");
                images[1] = atlas.findRegion("privacy2");
                break;
            case ButtonType.TOURNAMENT:
                images[0] = atlas.findRegion("tournament");
                images[1] = atlas.findRegion("tournament2");
                break;
            // For the two cup buttons, the region whose name ends in 2 is the unselected image.
            case ButtonType.ARROW_CUP:
                images[0] = atlas.findRegion("arrowCup2");
                images[1] = atlas.findRegion("arrowCup");
                break;
            case ButtonType.BACK_CUP:
                images[0] = atlas.findRegion("backCup2");
                images[1] = atlas.findRegion("backCup");
                break;
            // When selected, the audio button shows the x_red region, and the music button below
            // shows non-music.
            case ButtonType.AUDIO:
                images[0] = atlas.findRegion("audio");
                images[1] = atlas.findRegion("x_red");
                break;
            case ButtonType.MUSIC:
                images[0] = atlas.findRegion("music");
                images[1] = atlas.findRegion("non-music");
                break;
            case ButtonType.CONTINUE:
                images[0] = atlas.findRegion("continue");
                images[1] = atlas.findRegion("continue2");
                break;
            case ButtonType.NO:
                images[0] = atlas.findRegion("no");
                images[1] = atlas.findRegion("no2");
                break;
            // One region for both states, so selection leaves the look unchanged.
            case ButtonType.BASKET:
                images[0] = atlas.findRegion("basket");
                images[1] = atlas.findRegion("basket");
                break;
            case ButtonType.BUY:
                images[0] = atlas.findRegion("buy");
                images[1] = atlas.findRegion("buy2");
                break;
            case ButtonType.EARN:
                images[0] = atlas.findRegion("earn");
                images[1] = atlas.findRegion("earn2");
                break;
            case ButtonType.CLOSE:
                images[0] = atlas.findRegion("close");
                images[1] = atlas.findRegion("close2");
                break;
            case ButtonType.YES:
                images[0] = atlas.findRegion("yes");
                images[1] = atlas.findRegion("yes2");
                break;
            case ButtonType.SETTINGS:
                images[0] = atlas.findRegion("settings");
                images[1] = atlas.findRegion("settings2");
                break;
            default:
                break;
        }
        // The initial size is the unselected region's pixel size at position (x, y).
        bounds = new Rectangle(x, y,
                images[0].getRegionWidth(), images[0].getRegionHeight());

        left = bounds.x;
        right = bounds.x + bounds.width;
        bottom = bounds.y;
        top = bounds.y + bounds.height;
    }

    /**
     * Divides the region size by the scale, e.g. a 120-pixel-wide region with scaleX 2 becomes 60
     * wide; the position stays the same.
     */
    public final void resize(float scaleX, float scaleY) {
        bounds.width = images[0].getRegionWidth() / scaleX;
        bounds.height = images[0].getRegionHeight() / scaleY;

        left = bounds.x;
        right = bounds.x + bounds.width;
        bottom = bounds.y;
        top = bounds.y + bounds.height;
    }

    public final void draw(SpriteBatch batch) {
        // Stretches the chosen region over bounds, so a resized button is drawn at its new size.
        batch.draw(
                selected ? images[1] : images[0], bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Tests the pointer's current position and does not check whether the screen is touched; the
     * caller decides when to ask.
     */
    public final boolean wasClicked() {
        touchPoint.set(
                Gdx.input.getX(),
                Gdx.input.getY(), 0.0F);

        // convert the screen touch into world coordinates
        game.viewport.unproject(touchPoint);

        // The edges are inclusive, so a point exactly on the border counts as a hit.
        if (touchPoint.x >= left && touchPoint.x <= right && touchPoint.y >= bottom && touchPoint.y <= top) {
            if (game.platformBridge.getBoolean("activeSound")) {
                // BACK_TO_FRAME, CLOSE and NO play backButton.wav and every other type plays
                // nextButton.wav; both must be loaded.
                game.assetManager.get(type == ButtonType.BACK_TO_FRAME || type == ButtonType.CLOSE || type == MenuButton.ButtonType.NO ?
                        "audio/backButton.wav" : "audio/nextButton.wav", Sound.class).play();
            }
            return true;
        }

        return false;
    }
}
