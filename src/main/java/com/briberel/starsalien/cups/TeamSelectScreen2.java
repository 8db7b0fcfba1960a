/*
 * Lets the player pick a team for the cup named under "cup" in the platform bridge. The
 * constructor writes default match settings for that cup and fills parallel name, code and
 * strength arrays from nations.csv, also storing each team in the bridge under numbered keys. Each
 * render handles touches and moves the shown team, with wrap-around, a few frames after an arrow
 * press. It then draws the team's image and name. The start button copies the shown team into
 * TournamentScreen's static fields and fades to the screen for that cup.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.PlatformBridge;
import com.briberel.starsalien.ui.MenuButton;

public final class TeamSelectScreen2 extends ScreenAdapter {

    private GameScreen game;
    /**
     * teamNames, teamCodes and teamStrengths are parallel: index n holds the same team, in the
     * order its row appears in nations.csv.
     */
    private String[] teamNames;
    private String[] teamCodes;
    private float[] teamStrengths;
    private TextureAtlas atlas;
    private TextureRegion backgroundRegion;
    private TextureRegion playerRegion;
    private com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
    private com.badlogic.gdx.graphics.g2d.BitmapFont font;
    /**
     * Length of the three arrays, set from the cup name; it stays 0 if the name matches no case.
     */
    private int teamCount;
    private MenuButton nextButton;
    private MenuButton prevButton;
    private MenuButton backButton;
    private MenuButton startButton;
    private float textX, textY;
    private String cupName;
    /**
     * Index of the team on show, kept inside the arrays by the wrap logic in render.
     */
    private int teamIndex;
    /**
     * Frames counted since an arrow press; both arrows share it, and it returns to 0 after each
     * switch.
     */
    private int frameCounter = 0;

    public TeamSelectScreen2(GameScreen game) {
        this.game = game;
        atlas = game.assetManager.get("images/ressources.pack", TextureAtlas.class);
        backgroundRegion = atlas.findRegion("background-menu");
        playerRegion = atlas.findRegion("player1");

        // Must run before anything reads the team arrays; it also sets cupName, which render uses
        // to choose the next screen.
        loadTeams(this.game.platformBridge);

        // AsianCup, EuroCup and WorldCup each get their own ball and index; every other cup name
        // falls back to the classic ball with index 2.
        String cup = this.game.platformBridge.getString("cup");
        if (cup.equals("AsianCup")) {
            this.game.platformBridge.putString("ball", "asian");
            this.game.platformBridge.putInt("indexBall", 0);
        } else if (cup.equals("EuroCup")) {
            this.game.platformBridge.putString("ball", "euro");
            this.game.platformBridge.putInt("indexBall", 3);
        } else if (cup.equals("WorldCup")) {
            this.game.platformBridge.putString("ball", "brazuka");
            this.game.platformBridge.putInt("indexBall", 1);
        } else {
            this.game.platformBridge.putString("ball", "classic");
            this.game.platformBridge.putInt("indexBall", 2);
        }

        // These settings are reset to fixed defaults each time this screen is built, overwriting
        // earlier values stored in the bridge.
        this.game.platformBridge.putString("stadium", "Square-Field");
        this.game.platformBridge.putInt("indexStadium", 0);

        this.game.platformBridge.putString("matchTime", "90 sec");
        this.game.platformBridge.putInt("indexMatchTime", 0);

        this.game.platformBridge.putString("time", "Night");
        this.game.platformBridge.putInt("indexTime", 1);

        this.game.platformBridge.putString("level", "Easy");
        this.game.platformBridge.putInt("indexCurrentLevel", 0);

        nextButton = new MenuButton(MenuButton.ButtonType.ARROW, 332f, 321.73914f);
        prevButton = new MenuButton(MenuButton.ButtonType.BACK, 0f, 321.73914f);

        font = game.assetManager.get("fonts/arialBold.fnt", com.badlogic.gdx.graphics.g2d.BitmapFont.class);
        // Linear filtering smooths the font texture when glyphs are drawn at a scale.
        font.getRegion().getTexture().setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);

        backButton = new MenuButton(MenuButton.ButtonType.BACK_TO_FRAME, 0f, 60f);
        startButton = new MenuButton(MenuButton.ButtonType.NEXT, 344f, 60f);
    }

    /**
     * Selects the cup's teams from nations.csv, whose columns used here are name, code, strength,
     * region, world cup id and local cup id. Lines are split on CRLF, and the first line is
     * skipped as a header. Any exception stops reading and is only printed, leaving the entries
     * filled so far. Examples are a missing file, a bad number, or more matching rows than
     * teamCount.
     */
    private void loadTeams(PlatformBridge platformBridge) {
        cupName = platformBridge.getString("cup");
        String preSelectedRegion = "";
        // With no matching case the region stays empty and teamCount stays 0, so the arrays below
        // are empty.
        switch (cupName) {
            case "WorldCup":
                preSelectedRegion = "World";
                teamCount = 32;
                break;
            case "EuroCup":
                preSelectedRegion = "Europa";
                teamCount = 24;
                break;
            case "AfricanCup":
                preSelectedRegion = "Africa";
                teamCount = 24;
                break;
            case "AsianCup":
                preSelectedRegion = "Asia";
                teamCount = 24;
                break;
            case "AmericanCup":
                preSelectedRegion = "South_America";
                teamCount = 12;
                break;
            case "NorthAmericanCup":
                preSelectedRegion = "North_America";
                teamCount = 16;
                break;
        }
        try {
            String input = Gdx.files.internal("nations.csv").readString();
            String[] entries = input.split("\r\n");
            teamNames = new String[teamCount];
            teamCodes = new String[teamCount];
            teamStrengths = new float[teamCount];
            int teamCounter = 0;
            for (int i = 0; i < entries.length; i++) {
                String[] data = entries[i].split(";");
                if (i > 0) {
                    // A row is taken for the World Cup when its world cup id is non-zero. For a
                    // regional cup it needs a non-zero local cup id and a matching region. For
                    // South_America, Qatar and Japan are also taken by name, whatever their
                    // region.
                    if ((Integer.valueOf(data[4]) != 0 && preSelectedRegion.equals("World"))
                            || (Integer.valueOf(data[5]) != 0 && data[3].equals(preSelectedRegion))
                            || (preSelectedRegion.equals("South_America") && (data[0].equals("Qatar") || data[0].equals("Japan")))) {
                        teamNames[teamCounter] = data[0];
                        teamCodes[teamCounter] = data[1];
                        teamStrengths[teamCounter] = Float.valueOf(data[2]);

                        // Keys are numbered by position among the selected teams, e.g. the third
                        // match is stored as teams2, strengths2 and codes2.
                        platformBridge.putString("teams" + teamCounter, teamNames[teamCounter]);
                        platformBridge.putFloat("strengths" + teamCounter, teamStrengths[teamCounter]);
                        platformBridge.putString("codes" + teamCounter, data[1]);
                        if (preSelectedRegion.equals("World")) {
                            platformBridge.putInt("worldCupId" + teamCounter, Integer.valueOf(data[4]));
                        } else {
                            // Qatar and Japan get fixed local ids 8 and 11 in this cup instead of
                            // their column value.
                            if (preSelectedRegion.equals("South_America") && data[0].equals("Qatar")) {
                                platformBridge.putInt("localCupId" + teamCounter, 8);
                            } else if (preSelectedRegion.equals("South_America") && data[0].equals("Japan")) {
                                platformBridge.putInt("localCupId" + teamCounter, 11);
                            } else {
                                platformBridge.putInt("localCupId" + teamCounter, Integer.valueOf(data[5]));
                            }
                        }
                        teamCounter++;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void render(float delta) {
        // Touches are tested only on the frame the finger goes down, so holding does not repeat an
        // action.
        if (Gdx.input.justTouched()) {
            if (nextButton.wasClicked()) {
                // Arrows only mark themselves selected; the team changes in the delay block below.
                nextButton.selected = true;
            }
            if (prevButton.wasClicked()) {
                prevButton.selected = true;
            }
            if (backButton.wasClicked()) {
                backButton.selected = true;

                // The fade keeps drawing this screen under the darkening overlay and disposes it
                // once the screen is black.
                game.setScreen(new FadeTransitionScreen(this, new CupSelectScreen(game)));
            }

            if (startButton.wasClicked()) {
                startButton.selected = true;
                // TournamentScreen's static fields carry the chosen team to whichever cup screen
                // starts next.
                TournamentScreen.team1Name = teamNames[teamIndex];

                TournamentScreen.team1Code = teamCodes[teamIndex];
                TournamentScreen.team1Strength = teamStrengths[teamIndex];
                // Each cup name has its own tournament screen; a name with no case leaves the
                // player on this screen.
                switch (cupName) {
                    case "WorldCup":
                        game.setScreen(new FadeTransitionScreen(this, new TournamentScreen2(game)));
                        break;
                    case "EuroCup":
                        game.setScreen(new FadeTransitionScreen(this, new CupBracketScreen(game)));
                        break;
                    case "AsianCup":
                        game.setScreen(new FadeTransitionScreen(this, new AsianCupScreen(game)));
                        break;
                    case "AmericanCup":
                        game.setScreen(new FadeTransitionScreen(this, new AmericanCupScreen(game)));
                        break;
                    case "NorthAmericanCup":
                        game.setScreen(new FadeTransitionScreen(this, new CupBracketScreen2(game)));
                        break;
                    case "AfricanCup":
                        game.setScreen(new FadeTransitionScreen(this, new AfricanCupScreen(game)));
                        break;
                }
            }
        }
        // The team switches a few frames after an arrow was pressed
        if (nextButton.selected) {
            // The counter runs from 0 to 5 over six frames, counting the press frame. Setting it
            // to -1 lets the increment below leave it at 0 for the next press.
            if (frameCounter == 5) {
                // Next wraps from the last team to the first, e.g. with 32 teams index 31 goes to
                // 0.
                if (teamIndex < teamNames.length - 1) {
                    teamIndex++;
                } else {
                    teamIndex = 0;
                }
                nextButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }
        if (prevButton.selected) {
            if (frameCounter == 5) {
                // At index 0 the index is first set to the length, so the decrement lands on the
                // last team, e.g. 0 becomes 23 with 24 teams.
                teamIndex = (teamIndex > 0) ? teamIndex : teamNames.length;
                teamIndex--;

                prevButton.selected = false;
                frameCounter = -1;
            }
            frameCounter++;
        }
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.spriteAtlasBatch.begin();
        // Draw background
        game.spriteAtlasBatch.draw(backgroundRegion, 0, 0, 440f, 740);
        game.spriteAtlasBatch.draw(playerRegion, 158f, 493.33334f);
        // Draw the team's atlas region
        game.spriteAtlasBatch.draw(atlas.findRegion(teamNames[teamIndex]), 125f, 284.6154f);
        // Draw button region

        nextButton.draw(game.spriteAtlasBatch);
        prevButton.draw(game.spriteAtlasBatch);
        // Draw name
        layout.setText(font, teamNames[teamIndex].replace('_', ' '));
        // x = (122.22 - layout.width) / 2 + 162.96. A layout.width of 60 gives 194.07.
        textX = (122.22223f - layout.width) / 2f + 162.96297f;
        // A layout height of 20 puts the text at y 265.17.
        textY = layout.height / 2f + 255.17241f;
        font.draw(game.spriteAtlasBatch, layout, textX, textY);
        // The back and start buttons are drawn last, on top of the name text.
        backButton.draw(game.spriteAtlasBatch);

        startButton.draw(game.spriteAtlasBatch);

        game.spriteAtlasBatch.end();
    }
}
