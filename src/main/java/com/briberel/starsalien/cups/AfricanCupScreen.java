/*
 * Runs the African Cup: six groups play three group matchdays, then sixteen teams go on to a Round
 * of 16, quarter-finals, semi-finals and a final. Each advance() call is one step, counted by
 * groupRound and by the static Tournament.roundCount, which Tournament and any other screen share.
 * Even knockout steps build the next round and odd ones only turn showResults on. After each step
 * the screen calls saveProgress and opens a MatchScreen when the user still has a match. render()
 * picks the group table, the knockout page or the closing coin summary from the same two counters,
 * and the constructor rebuilds them from the platform bridge when a cup is being resumed.
 */
package com.briberel.starsalien.cups;

import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.actor.ConfirmDialog;
import com.briberel.starsalien.tournament.Group;
import com.briberel.starsalien.tournament.Team;
import com.briberel.starsalien.tournament.Tournament;
import com.briberel.starsalien.ui.MenuButton;

public final class AfricanCupScreen extends TournamentScreen {

    public AfricanCupScreen(GameScreen gameScreen) {
        super(gameScreen);

        banner = atlas.findRegion("bannerAfricanCup");
        // Six group slots; every group loop, the six-entry third-place pool and render's pageIndex
        // lookup depend on this length.
        groups = new Group[6];

        loadTeams(gameScreen.platformBridge);

        // A stored isTourPlayed flag means a cup is being resumed; otherwise the state set up so
        // far is kept as it is.
        if (gameScreen.platformBridge.getBoolean("isTourPlayed")) {
            // Group tables are reloaded and recalculated only while groupRound is at most 3; past
            // that, only the knockout round is restored.
            if (groupRound <= 3) {
                load(gameScreen.platformBridge);

                for (int i = 0; i < groups.length; ++i) {
                    groups[i].recalculate();
                }
            }

            // Only even roundCount values rebuild a bracket, with 16, 8, 4 or 2 teams; any other
            // value leaves the switch without rebuilding.
            switch (Tournament.roundCount) {
                case 2:
                    startRound("Round 16", 2, 16);
                    break;
                case 4:
                    startRound("Quarter Final", 4, 8);
                    break;
                case 6:
                    startRound("Semi Final", 6, 4);
                    break;
                case 8:
                    startRound("Final", 8, 2);
                    break;
            }
        }

        confirmDialog = new ConfirmDialog(MenuButton.ButtonType.YES, MenuButton.ButtonType.NO, "Are you sure you" +
                "\nwant to quit African Cup?", boldFont, atlas);
    }

    @Override
    public final void advance() {
        // groupRound 0, 1 and 2 are the three group matchdays, and each call advances every group
        // once.
        if (groupRound < 3) {
            for (int i = 0; i < groups.length; ++i) {
                groups[i].advance();
            }

            roundLabel.setText("Groups");
        } else {
            // Odd knockout steps only turn showResults on, since the switch below has no odd
            // cases.
            if (Tournament.roundCount % 2 != 0) {
                Tournament.showResults = true;
            } else {
                Tournament.showResults = false;
            }

            switch (Tournament.roundCount) {
                case 0:
                    matchIndex = 1;
                    Tournament.numberOfPages = 2;

                    // Each group's third-placed team sits at index 2; after sortStandings only
                    // indices 0 to 3 are used, so two of the six drop out.
                    Team[] thirdPlaceCandidates =
                            new Team[groups.length];

                    for (int i = 0; i < thirdPlaceCandidates.length; ++i) {
                        thirdPlaceCandidates[i] = groups[i].teams[2];
                    }

                    sortStandings(thirdPlaceCandidates);

                    // The bracket order is fixed: six winners, six runners-up and four thirds,
                    // sixteen entries in all, matching the 16 passed to Tournament.
                    Team[] roundTeams = {
                            groups[0].teams[0], thirdPlaceCandidates[1],
                            groups[1].teams[1], groups[5].teams[1],
                            groups[4].teams[0], groups[3].teams[1],
                            groups[2].teams[0], thirdPlaceCandidates[0],
                            groups[5].teams[0], groups[4].teams[1],
                            groups[1].teams[0], thirdPlaceCandidates[3],
                            groups[3].teams[0], thirdPlaceCandidates[2],
                            groups[0].teams[1], groups[2].teams[1]};

                    // The user counts as out unless team1Name equals one of the sixteen names; the
                    // flag keeps MatchScreen from opening below.
                    userEliminated = true;
                    for (int i = 0; i < 16; ++i) {
                        if (team1Name.equals(roundTeams[i].name)) {
                            userEliminated = false;
                        }
                    }

                    currentRound = new Tournament("Round 16", roundTeams, 16, game);
                    currentRound.advanceWinners();

                    roundLabel.setText("Round 16");
                    break;
                case 2:
                    startNextRound("Quarter Final", 4, 8);
                    break;
                case 4:
                    startNextRound("Semi Final", 2, 4);
                    break;
                case 6:
                    startNextRound("Final", 1, 2);
                    break;
                case 8:
                    // roundCount 8 ends the cup, and the increment below leaves it at 9, the value
                    // at which render shows the coin summary and hides the buttons.
                    flushSaveData();
                    finishTournament();
                    break;
            }
            Tournament.roundCount++;
        }

        // groupRound keeps counting through the knockout stage, so any value of 4 or more means
        // the groups are over.
        groupRound++;

        saveProgress(game.platformBridge);

        frameCounter = 0;

        // Trace: groupRound 1 to 3 opens the group matches; groupRound 4 (bracket just built,
        // roundCount 1) opens none; later a match opens only when roundCount has just become even,
        // e.g. groupRound 5 with roundCount 2.
        if ((groupRound <= 3 || (groupRound >= 5 && Tournament.roundCount % 2 == 0)) && !userEliminated) {
            game.setScreen(new MatchScreen(game));
        }

        // Clearing selected lets render leave its Loading view and draw the full screen again.
        playButton.selected = false;
    }

    @Override
    public final void render(float delta) {
        updateButtons();

        com.badlogic.gdx.Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);

        game.spriteAtlasBatch.begin();

        if (!playButton.selected) {
            game.spriteAtlasBatch.draw(
                    background, 0f, 0f);

            game.spriteAtlasBatch.draw(
                    banner, 0f, 740 - banner.getRegionHeight());

            // Centers the label near x = 220 at 8 units per character, e.g. "Groups" (6
            // characters) starts at 172.
            roundLabel.setPosition(220 - roundLabel.getText().length * 8, 691.58875f);
            roundLabel.draw(game.spriteAtlasBatch, 1f);

            // groupRound 0 to 3 shows the table of group pageIndex, which must be a valid index
            // into the six groups.
            if (groupRound < 4) {
                game.spriteAtlasBatch.draw(groupHeader, 10f, 185f);

                boldFont.draw(game.spriteAtlasBatch,
                        String.valueOf(groups[pageIndex].groupId), 220 - 44, 480.5195f);

                // teams are listed bottom-up, so the top row gets the last team
                for (int i = 0; i < 4; ++i) {
                    // The flag is looked up by team name plus "Flag", so each team name needs a
                    // matching atlas region.
                    com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion flagImage = atlas.findRegion(groups[pageIndex].teams[3 - i].name + "Flag");

                    // Rows step 70 units up from y = 185, so teams[3] sits at 185 and teams[0] at
                    // 395; the texts sit 30 units higher in the same row.
                    game.spriteAtlasBatch.draw(flagImage, 3.0f,
                            i * 70 + 185);

                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - i].name.replace('_', ' '),
                            60.0f, i * 70 + 185 + 30);

                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].points), 244.44446f,
                            i * 70 + 185 + 30);

                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goals), 303.44827f,
                            i * 70 + 185 + 30);

                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goalsAgainst), 366.66666f,
                            i * 70 + 185 + 30);
                }
            } else if (Tournament.roundCount < 9) {
                // currentRound can still be null here before a bracket has been built.
                if (currentRound != null) {
                    currentRound.drawPage(game.spriteAtlasBatch);
                }
            } else {

                if (currentRound != null) {
                    currentRound.drawTitle(game.spriteAtlasBatch, boldFont);
                }

                boldFont.draw(game.spriteAtlasBatch, "You are earned " + coinsWon,
                        100.0f, 616.6666f);

                // The icon is drawn at half its region size with integer division, e.g. a 45 by 45
                // region becomes 22 by 22.
                game.spriteAtlasBatch.draw(coinIcon, 303.44827f, 740 - 148,
                        coinIcon.getRegionWidth() / 2, coinIcon.getRegionHeight() / 2);

            }

            // Once roundCount reaches 9, the cup is over and no navigation buttons are drawn.
            if (Tournament.roundCount < 9) {
                playButton.draw(game.spriteAtlasBatch);
                menuButton.draw(game.spriteAtlasBatch);
                nextButton.draw(game.spriteAtlasBatch);
                prevButton.draw(game.spriteAtlasBatch);
            }
        } else {

            if (playButton.selected) {
                boldFont.draw(game.spriteAtlasBatch, "Loading", 20, 70);
            }
        }

        // Dims the screen by stretching the background over 440 by 740 in half-transparent black,
        // then restores the packed color so the dialog and later draws are not tinted.
        if (showingDialog) {
            float previousColor = game.spriteAtlasBatch.getPackedColor();
            game.spriteAtlasBatch.setColor(0.0f, 0.0f, 0.0f, 0.5f);
            game.spriteAtlasBatch.draw(background, 0, 0, 440f, 740);
            game.spriteAtlasBatch.setPackedColor(previousColor);
            confirmDialog.draw(game.spriteAtlasBatch);
        }

        game.spriteAtlasBatch.end();
    }
}
