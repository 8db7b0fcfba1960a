/*
 * Lets the player pick ball, stadium, match time, time of day and, for the "com" control mode,
 * level, and stores the choices through PlatformBridge string and index keys. An arrow click in
 * render only marks its button selected. Later frames in the same method apply the change once the
 * shared frameCounter reaches 5, and then clear the flag. Each option keeps an index into its
 * fixed array, and the index wraps at both ends. The drawing part of render reads the current
 * index or selected string to pick textures and text. save writes the same keys the constructor
 * reads back.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.PlatformBridge;
import com.briberel.starsalien.ui.MenuButton;

/**
 * Setup menu for a match. It restores the last saved choices and shows ball, stadium, match time,
 * time of day and, only when controlMode is "com", level. Each option has its own prev/next arrows,
 * and the choices are saved before leaving by either exit.
 */
public class SetupScreen extends ScreenAdapter {
    private float textX;
    private float textY;
    /**
     * These names double as atlas region names, since the chosen ball is drawn with
     * findRegion(selectedBall).
     */
    private String[] ballOptions = new String[]{"asian", "brazuka", "classic", "euro", "euro_clubs", "telestar", "walon"};
    private int ballIndex = 0;
    private String[] timeOfDayOptions = new String[]{"Afternoon", "Night", "Day"};
    private int timeOfDayIndex = 0;
    /**
     * Stored and shown as display text; this screen itself does not turn them into a number of
     * seconds.
     */
    private String[] matchTimeOptions = new String[]{"90 sec", "120 sec", "150 sec"};
    private int matchTimeIndex = 0;
    /**
     * Each name is used both as an atlas region for filter setup and, with "_Menu" appended, as
     * the preview region drawn in render.
     */
    private String[] stadiumOptions = new String[]{"Square-Field", "Rect-Field", "Circle-Field"};
    private int stadiumIndex = 0;
    private String[] levelOptions = new String[]{"Easy", "Medium", "Hard"};
    /**
     * Reused to measure each label before drawing, and textX and textY hold the centred position
     * computed from it.
     */
    private GlyphLayout layout = new GlyphLayout();
    /**
     * Shared by all ten arrows and counts frames while any arrow stays selected; it is reset to -1
     * after a change so the closing increment leaves it at 0 for the next press.
     */
    private int frameCounter = 0;
    protected GameScreen game;
    private boolean gamePlayed;
    private String controlMode;
    /**
     * Set only by the restore block in the constructor and by the arrow handling in render, and
     * saved alongside its index.
     */
    public String selectedBall;
    public String selectedStadium;
    public String selectedMatchTime;
    public String selectedTime;
    public String selectedLevel;
    private int levelIndex;
    private TextureRegion backgroundTexture;
    private TextureRegion blackRectTexture;
    private TextureRegion fieldTexture;
    private TextureRegion ballTexture;
    private TextureRegion timeTexture;
    private TextureRegion levelTexture;
    private MenuButton ballNextButton;
    private MenuButton ballPrevButton;
    private MenuButton stadiumNextButton;
    private MenuButton stadiumPrevButton;
    private MenuButton matchTimeNextButton;
    private MenuButton matchTimePrevButton;
    private MenuButton timeNextButton;
    private MenuButton timePrevButton;
    protected MenuButton backButton;
    private MenuButton playButton;
    private BitmapFont font;
    private MenuButton levelNextButton;
    private MenuButton levelPrevButton;

    public SetupScreen(GameScreen game) {
        this.game = game;
        PlatformBridge platformBridge = this.game.platformBridge;

        // Restore the previous selection if a game was played before
        gamePlayed = platformBridge.getBoolean("isGamePlayed");
        // Read before the restore block and used by save and rendering. Level widgets are drawn
        // and the level is saved only when this equals "com".
        controlMode = platformBridge.getString("component");

        // Each option falls back to its first entry when the stored string is empty. Otherwise
        // both the string and its index are restored. In the fallback the index keeps its initial
        // 0, so the string and the index still agree.
        if (gamePlayed) {
            // Set ball
            if (platformBridge.getString("ball") == "") {
                selectedBall = ballOptions[0];
            } else {
                selectedBall = platformBridge.getString("ball");
                // The key names here must match the ones written in save, or the choice will not
                // survive a restart.
                ballIndex = platformBridge.getInt("indexBall");
            }

            // Set stadium
            if (platformBridge.getString("stadium") == "") {
                selectedStadium = stadiumOptions[0];
            } else {
                selectedStadium = platformBridge.getString("stadium");
                stadiumIndex = platformBridge.getInt("indexStadium");
            }

            // Set match time
            if (platformBridge.getString("matchTime") == "") {
                selectedMatchTime = matchTimeOptions[0];
            } else {
                selectedMatchTime = platformBridge.getString("matchTime");
                matchTimeIndex = platformBridge.getInt("indexMatchTime");
            }

            // Set time of day
            if (platformBridge.getString("time") == "") {
                selectedTime = timeOfDayOptions[0];
            } else {
                selectedTime = platformBridge.getString("time");
                timeOfDayIndex = platformBridge.getInt("indexTime");
            }

            // Set level
            if (platformBridge.getString("level") == "") {
                selectedLevel = levelOptions[0];
            } else {
                selectedLevel = platformBridge.getString("level");
                levelIndex = platformBridge.getInt("indexCurrentLevel");
            }
        }

        backgroundTexture = this.game.atlas.findRegion("background-menu");
        blackRectTexture = this.game.atlas.findRegion("blackRect");
        fieldTexture = this.game.atlas.findRegion("field");
        ballTexture = this.game.atlas.findRegion("ball");
        timeTexture = this.game.atlas.findRegion("time");
        levelTexture = this.game.atlas.findRegion("level");

        ballNextButton = new MenuButton(MenuButton.ButtonType.ARROW, 162.96297f, 370.0f);
        ballNextButton.resize(2.0f, 2.0f);
        ballPrevButton = new MenuButton(MenuButton.ButtonType.BACK, 0.0f, 370.0f);
        ballPrevButton.resize(2.0f, 2.0f);

        // Set filters for stadium textures
        for (int i = 0; i < stadiumOptions.length; i++) {
            this.game.atlas.findRegion(stadiumOptions[i]).getTexture()
                    .setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        }

        stadiumNextButton = new MenuButton(MenuButton.ButtonType.ARROW, 333.3333f, 587.3016f);
        stadiumNextButton.resize(1.4f, 1.4f);
        stadiumPrevButton = new MenuButton(MenuButton.ButtonType.BACK, 35.0f, 587.3016f);
        stadiumPrevButton.resize(1.4f, 1.4f);
        matchTimeNextButton = new MenuButton(MenuButton.ButtonType.ARROW, 386.0f, 200.0f);
        matchTimeNextButton.resize(2.0f, 2.0f);
        matchTimePrevButton = new MenuButton(MenuButton.ButtonType.BACK, 230.0f, 200.0f);
        matchTimePrevButton.resize(2.0f, 2.0f);
        timeNextButton = new MenuButton(MenuButton.ButtonType.ARROW, 166.0f, 200.0f);
        timeNextButton.resize(2.0f, 2.0f);
        timePrevButton = new MenuButton(MenuButton.ButtonType.BACK, 0.0f, 200.0f);
        timePrevButton.resize(2.0f, 2.0f);

        backButton = new MenuButton(MenuButton.ButtonType.BACK_TO_FRAME, 0.0f, 60.0f);
        playButton = new MenuButton(MenuButton.ButtonType.NEXT, 344.0f, 60.0f);

        font = this.game.assetManager.get("fonts/arialBold.fnt");
        // The font texture gets the same linear filter, since its labels are drawn over scaled
        // art.
        font.getRegion().getTexture().setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        levelNextButton = new MenuButton(MenuButton.ButtonType.ARROW, 386.0f, 370.0f);
        levelNextButton.resize(2.0f, 2.0f);
        levelPrevButton = new MenuButton(MenuButton.ButtonType.BACK, 231.57895f, 370.0f);
        levelPrevButton.resize(2.0f, 2.0f);
    }

    /**
     * Writes each option as a string and index pair. The level pair is written only for "com", so
     * other modes leave the previously stored level untouched.
     */
    private void save(PlatformBridge platformBridge) {
        platformBridge.putString("ball", selectedBall);
        platformBridge.putInt("indexBall", ballIndex);
        platformBridge.putString("stadium", selectedStadium);
        platformBridge.putInt("indexStadium", stadiumIndex);
        platformBridge.putString("matchTime", selectedMatchTime);
        platformBridge.putInt("indexMatchTime", matchTimeIndex);
        platformBridge.putString("time", selectedTime);
        platformBridge.putInt("indexTime", timeOfDayIndex);

        if (controlMode.equals("com")) {
            platformBridge.putString("level", selectedLevel);
            platformBridge.putInt("indexCurrentLevel", levelIndex);
        }
    }

    /**
     * Protected so a subclass can choose a different next screen. The back handler saves the
     * choices before calling this.
     */
    protected void advance() {
        // The back button is marked selected before the screen is replaced.
        backButton.selected = true;
        game.setScreen(new FadeTransitionScreen(this, new TeamSelectScreen(game)));
    }

    @Override
    public final void render(float delta) {
        // Touch control
        if (Gdx.input.justTouched()) {
            if (stadiumNextButton.wasClicked()) stadiumNextButton.selected = true;
            if (stadiumPrevButton.wasClicked()) stadiumPrevButton.selected = true;
            if (ballNextButton.wasClicked()) ballNextButton.selected = true;
            if (ballPrevButton.wasClicked()) ballPrevButton.selected = true;
            if (levelNextButton.wasClicked()) levelNextButton.selected = true;
            if (levelPrevButton.wasClicked()) levelPrevButton.selected = true;
            if (timeNextButton.wasClicked()) timeNextButton.selected = true;
            if (timePrevButton.wasClicked()) timePrevButton.selected = true;
            if (matchTimeNextButton.wasClicked()) matchTimeNextButton.selected = true;
            if (matchTimePrevButton.wasClicked()) matchTimePrevButton.selected = true;

            // The play button is skipped for TransitionScreen instances, both here and when
            // drawing, so it can be neither seen nor clicked there.
            if (!(this instanceof TransitionScreen) && playButton.wasClicked()) {
                playButton.selected = true;
                save(game.platformBridge);
                game.setScreen(new FadeTransitionScreen(this, new MatchScreen(game)));
            }

            // Saving happens here, before advance, so an override of advance in a subclass still
            // sees the choices stored.
            if (backButton.wasClicked()) {
                save(game.platformBridge);
                advance();
            }
        }

        // Next/Prev button logic
        if (stadiumNextButton.selected) {
            if (frameCounter == 5) {
                if (stadiumIndex < (stadiumOptions.length - 1)) {
                    selectedStadium = stadiumOptions[++stadiumIndex];
                } else {
                    selectedStadium = stadiumOptions[0];
                    stadiumIndex = 0;
                }
                stadiumNextButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        if (stadiumPrevButton.selected) {
            if (frameCounter == 5) {
                // Stepping back from index 0 wraps to the last entry, index 2, "Circle-Field".
                if (stadiumIndex > 0) {
                    selectedStadium = stadiumOptions[--stadiumIndex];
                } else {
                    selectedStadium = stadiumOptions[stadiumOptions.length - 1];
                    stadiumIndex = stadiumOptions.length - 1;
                }
                stadiumPrevButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        if (ballNextButton.selected) {
            if (frameCounter == 5) {
                // With seven balls, index 6 is the last one, and pressing next on it wraps to
                // index 0, "asian".
                if (ballIndex < (ballOptions.length - 1)) {
                    selectedBall = ballOptions[++ballIndex];
                } else {
                    selectedBall = ballOptions[0];
                    ballIndex = 0;
                }
                ballNextButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        if (ballPrevButton.selected) {
            if (frameCounter == 5) {
                // Stepping back from "asian" at index 0 wraps to index 6, "walon".
                if (ballIndex > 0) {
                    selectedBall = ballOptions[--ballIndex];
                } else {
                    selectedBall = ballOptions[ballOptions.length - 1];
                    ballIndex = ballOptions.length - 1;
                }
                ballPrevButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        // Level uses the same delayed wrap over three entries; its arrows can only be clicked
        // here, but they take effect only where they are drawn, for the "com" mode.
        if (levelNextButton.selected) {
            if (frameCounter == 5) {
                if (levelIndex < (levelOptions.length - 1)) {
                    selectedLevel = levelOptions[++levelIndex];
                } else {
                    selectedLevel = levelOptions[0];
                    levelIndex = 0;
                }
                levelNextButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        if (levelPrevButton.selected) {
            if (frameCounter == 5) {
                if (levelIndex > 0) {
                    selectedLevel = levelOptions[--levelIndex];
                } else {
                    selectedLevel = levelOptions[levelOptions.length - 1];
                    levelIndex = levelOptions.length - 1;
                }
                levelPrevButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        if (matchTimeNextButton.selected) {
            if (frameCounter == 5) {
                // Match time cycles 90, 120, 150 seconds and wraps from "150 sec" back to "90
                // sec".
                if (matchTimeIndex < (matchTimeOptions.length - 1)) {
                    selectedMatchTime = matchTimeOptions[++matchTimeIndex];
                } else {
                    selectedMatchTime = matchTimeOptions[0];
                    matchTimeIndex = 0;
                }
                matchTimeNextButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        if (matchTimePrevButton.selected) {
            if (frameCounter == 5) {
                if (matchTimeIndex > 0) {
                    selectedMatchTime = matchTimeOptions[--matchTimeIndex];
                } else {
                    selectedMatchTime = matchTimeOptions[matchTimeOptions.length - 1];
                    matchTimeIndex = matchTimeOptions.length - 1;
                }
                matchTimePrevButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        if (timeNextButton.selected) {
            if (frameCounter == 5) {
                // Time of day wraps from "Day" at index 2 back to "Afternoon" at index 0.
                if (timeOfDayIndex < (timeOfDayOptions.length - 1)) {
                    selectedTime = timeOfDayOptions[++timeOfDayIndex];
                } else {
                    selectedTime = timeOfDayOptions[0];
                    timeOfDayIndex = 0;
                }
                timeNextButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        if (timePrevButton.selected) {
            if (frameCounter == 5) {
                // Stepping back from "Afternoon" wraps to "Day".
                if (timeOfDayIndex > 0) {
                    selectedTime = timeOfDayOptions[--timeOfDayIndex];
                } else {
                    selectedTime = timeOfDayOptions[timeOfDayOptions.length - 1];
                    timeOfDayIndex = timeOfDayOptions.length - 1;
                }
                timePrevButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }

        // Clear the screen
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.spriteAtlasBatch.begin();
        game.spriteAtlasBatch.draw(backgroundTexture, 0.0f, 0.0f);
        game.spriteAtlasBatch.draw(fieldTexture, 176.0f, 703.0f, 97.0f, 41.0f);
        game.spriteAtlasBatch.draw(blackRectTexture, 125.71429f, 528.5714f, 195.0f, 40.0f);
        // Draws from the raw texture with the region's X and Y as source origin and a 133 by 207
        // source size. The preview is rotated 90 degrees about the point (66, 103), close to the
        // centre of that rectangle.
        game.spriteAtlasBatch.draw(game.atlas.findRegion(selectedStadium + "_Menu").getTexture(), 157.14285f, 528.5714f, 66.0f, 103.0f, 133.0f, 207.0f, 1.0f, 1.0f, 90.0f, game.atlas.findRegion(selectedStadium + "_Menu").getRegionX(), game.atlas.findRegion(selectedStadium + "_Menu").getRegionY(), 133, 207, false, false);
        stadiumNextButton.draw(game.spriteAtlasBatch);
        stadiumPrevButton.draw(game.spriteAtlasBatch);
        // Centres the name by assuming about 13 pixels per character with integer division:
        // "Rect-Field" gives 10 * 13 / 2 = 65, so x = 155; "Square-Field" gives 78, so x = 142.
        font.draw(game.spriteAtlasBatch, stadiumOptions[stadiumIndex], 220.0f - stadiumOptions[stadiumIndex].length() * 13 / 2, 560.606f);

        // Matches save, which stores level only for "com".
        if (controlMode.equals("com")) {
            game.spriteAtlasBatch.draw(levelTexture, 287.5817f, 462.5f, 97.0f, 41.0f);
            layout.setText(font, levelOptions[levelIndex]);
            // Centres the level text across a box about 119 pixels wide starting at x = 280.25,
            // and centres it vertically around y = 400.
            textX = 280.25476f + (118.918915f - layout.width) / 2.0f;
            textY = 400.0f + layout.height / 2.0f;

            // Draw rectangle and text for level options
            game.spriteAtlasBatch.draw(blackRectTexture, 263.47305f, 379.48718f, 284.0f / 2.0f, 80.0f / 2.0f);
            font.draw(game.spriteAtlasBatch, layout, textX, textY);
            levelNextButton.draw(game.spriteAtlasBatch);
            levelPrevButton.draw(game.spriteAtlasBatch);
        }

        game.spriteAtlasBatch.draw(ballTexture, 58.666668f, 462.5f, 97.0f, 41.0f);
        game.spriteAtlasBatch.draw(blackRectTexture, 35.0f, 324.5614f, 150.0f, 28.0f);
        game.spriteAtlasBatch.draw(game.atlas.findRegion(selectedBall), 54.0f, 352.38098f, 108.0f, 108.0f);
        ballNextButton.draw(game.spriteAtlasBatch);
        ballPrevButton.draw(game.spriteAtlasBatch);

        // Falls back to the first ball name if a restored index is past the end of the array, so
        // the label lookup stays inside the array.
        if (ballIndex < ballOptions.length) {
            layout.setText(font, ballOptions[ballIndex].replace('_', ' '));
        } else {
            layout.setText(font, ballOptions[0].replace('_', ' '));
        }

        // Same centring pattern as the labels below: half of the leftover width of a 44-pixel slot
        // is added to a fixed left edge, and the text is raised by half of 47 plus the text
        // height.
        textX = (44.0f - layout.width) / 2.0f + 93.61703f;
        textY = (layout.height + 47.0f) / 2.0f + 314.89362f;
        font.draw(game.spriteAtlasBatch, layout, textX, textY);

        // The x position subtracts half of the region's own width, using integer division, from
        // 220, while the texture itself is drawn 97 pixels wide.
        game.spriteAtlasBatch.draw(timeTexture, 220 - timeTexture.getRegionWidth() / 2, 274.07407f, 97.0f, 41.0f);
        layout.setText(font, selectedMatchTime);
        textX = (44.0f - layout.width) / 2.0f + 316.54675f;
        textY = (layout.height + 47.0f) / 2.0f + 211.42857f;
        game.spriteAtlasBatch.draw(blackRectTexture, 266.66666f, 211.42857f, 140.0f, 40.0f);
        font.draw(game.spriteAtlasBatch, layout, textX, textY);
        matchTimeNextButton.draw(game.spriteAtlasBatch);
        matchTimePrevButton.draw(game.spriteAtlasBatch);

        layout.setText(font, selectedTime);
        // The time of day text uses the same 44-pixel slot formula, with its own left edge inside
        // the rectangle that starts at x = 35.
        textX = (44.0f - layout.width) / 2.0f + 90.16393f;
        textY = (layout.height + 47.0f) / 2.0f + 211.42857f;
        game.spriteAtlasBatch.draw(blackRectTexture, 35.0f, 211.42857f, 150.0f, 40.0f);
        font.draw(game.spriteAtlasBatch, layout, textX, textY);
        timeNextButton.draw(game.spriteAtlasBatch);
        timePrevButton.draw(game.spriteAtlasBatch);

        if (!(this instanceof TransitionScreen)) playButton.draw(game.spriteAtlasBatch);

        // The back button is drawn for every instance, including TransitionScreen subclasses, so
        // the back exit is always available.
        backButton.draw(game.spriteAtlasBatch);
        game.spriteAtlasBatch.end();
    }
}
