/*
 * Runs the American Cup: three groups play three group matchdays, then eight teams go through to
 * quarter-finals, semi-finals and a final. Each advance() call is one step, counted by groupRound
 * and by the static Tournament.roundCount that Tournament shares. Even knockout steps build the
 * next round, odd ones turn showResults on, and a MatchScreen opens when the user still has a
 * match to play. render() picks the group table, the knockout page or the closing coin summary
 * from the same two counters. The constructor restores them from the platform bridge when a cup
 * was already under way.
 */
package com.briberel.starsalien.cups;

import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.actor.ConfirmDialog;
import com.briberel.starsalien.tournament.Group;
import com.briberel.starsalien.tournament.Team;
import com.briberel.starsalien.tournament.Tournament;
import com.briberel.starsalien.ui.MenuButton;

public final class AmericanCupScreen extends TournamentScreen {

    public AmericanCupScreen(GameScreen gameScreen) {
        super(gameScreen);

        banner = atlas.findRegion("bannerAmericanCup");
        // Three groups; the third-place pool below holds one team per group, so its length follows
        // this array.
        groups = new Group[3];

        loadTeams(gameScreen.platformBridge);

        // When isTourPlayed is stored, a cup is resumed; otherwise the fresh state is left as it
        // is.
        if (gameScreen.platformBridge.getBoolean("isTourPlayed")) {
            // Group tables are only reloaded and recalculated while groupRound is at most 3.
            if (groupRound <= 3) {
                load(gameScreen.platformBridge);

                for (int i = 0; i < groups.length; ++i) {
                    groups[i].recalculate();
                }
            }

            // Only even roundCount values rebuild a bracket, with 8, 4 or 2 teams; any other value
            // leaves the switch without rebuilding.
            switch (Tournament.roundCount) {
                case 2:
                    startRound("Quarter Final", 2, 8);
                    break;
                case 4:
                    startRound("Semi Final", 4, 4);
                    break;
                case 6:
                    startRound("Final", 6, 2);
                    break;
            }
        }

        confirmDialog = new ConfirmDialog(MenuButton.ButtonType.YES, MenuButton.ButtonType.NO, "Are you sure you" +
                "\nwant to quit American Cup?", boldFont, atlas);
    }

    @Override
    public final void advance() {
        // groupRound 0, 1 and 2 are the group matchdays, and every group advances once per call.
        if (groupRound < 3) {
            for (int i = 0; i < groups.length; ++i) {
                groups[i].advance();
            }

            roundLabel.setText("Groups");
        } else {
            // Odd knockout steps only turn showResults on, because the switch has no odd cases.
            if (Tournament.roundCount % 2 != 0) {
                Tournament.showResults = true;
            } else {
                Tournament.showResults = false;
            }

            switch (Tournament.roundCount) {
                case 0:
                    // These are static settings shared through Tournament, set before the
                    // quarter-final round is created.
                    Tournament.pageRounds = 0;
                    Tournament.numberOfPages = 1;
                    Tournament.numberOfScoreBoard = 4;

                    Team[] roundTeams = new Team[8];
                    Team[] thirdPlaceCandidates =
                            new Team[groups.length];

                    for (int i = 0; i < thirdPlaceCandidates.length; ++i) {
                        // Index 2 of each group holds its third-placed team.
                        thirdPlaceCandidates[i] = groups[i].teams[2];
                    }

                    // order the third-placed teams by points, then goal difference, then goals
                    boolean arrangeAgain = true;
                    // Each pass compares neighbours 0-1 and 1-2, and the loop stops after a pass
                    // with no swap; e.g. points 3, 4, 4 swap positions 0 and 1 on the first pass
                    // because 3 < 4.
                    while (arrangeAgain) {
                        arrangeAgain = false;
                        for (int i = 0; i < 2; ++i) {
                            // Goal difference is checked only on equal points, and goals only on
                            // equal points and goal difference; fully equal entries are left in
                            // place.
                            if (thirdPlaceCandidates[i].points == thirdPlaceCandidates[i + 1].points) {
                                if (thirdPlaceCandidates[i].goalDifference == thirdPlaceCandidates[i + 1].goalDifference) {
                                    if (thirdPlaceCandidates[i].goals < thirdPlaceCandidates[i + 1].goals) {
                                        TournamentScreen.swapTeams(thirdPlaceCandidates[i], thirdPlaceCandidates[i +
                                                1]);

                                        arrangeAgain = true;
                                    }
                                } else if (thirdPlaceCandidates[i].goalDifference < thirdPlaceCandidates[i + 1]
                                        .goalDifference) {
                                    TournamentScreen.swapTeams(thirdPlaceCandidates[i], thirdPlaceCandidates[i + 1]);

                                    arrangeAgain = true;
                                }
                            } else if (thirdPlaceCandidates[i].points < thirdPlaceCandidates[i + 1].points) {
                                TournamentScreen.swapTeams(thirdPlaceCandidates[i], thirdPlaceCandidates[i + 1]);

                                arrangeAgain = true;
                            }
                        }
                    }

                    // Three winners, three runners-up and the top two thirds fill the eight slots;
                    // thirdPlaceCandidates[2] is left out.
                    roundTeams[0] = groups[0].teams[0];
                    roundTeams[1] = thirdPlaceCandidates[0];
                    roundTeams[2] = groups[0].teams[1];
                    roundTeams[3] = groups[2].teams[1];
                    roundTeams[4] = groups[1].teams[0];
                    roundTeams[5] = thirdPlaceCandidates[1];
                    roundTeams[6] = groups[2].teams[0];
                    roundTeams[7] = groups[1].teams[1];

                    // The user counts as out unless team1Name matches one of the eight names,
                    // which keeps MatchScreen from opening.
                    userEliminated = true;
                    for (int i = 0; i < 8; ++i) {
                        if (team1Name.equals(roundTeams[i].name)) {
                            userEliminated = false;
                        }
                    }

                    currentRound = new Tournament("Quarter Final", roundTeams, 8, game);
                    currentRound.advanceWinners();

                    roundLabel.setText("Quarter Final");
                    break;
                case 2:
                    startNextRound("Semi Final", 2, 4);
                    break;
                case 4:
                    startNextRound("Final", 1, 2);
                    break;
                case 6:
                    // roundCount 6 ends the cup; after the increment it is 7, where render
                    // switches to the coin summary and hides the buttons.
                    flushSaveData();
                    finishTournament();
                    break;
            }
            Tournament.roundCount++;
        }

        // groupRound keeps counting after the groups, so a value of 4 or more means the group
        // stage is over.
        groupRound++;

        saveProgress(game.platformBridge);

        frameCounter = 0;

        // Trace: groupRound 1 to 3 opens the group matches; groupRound 4 (quarter-final just
        // built) opens none; later a match opens only when roundCount has just turned even, e.g.
        // groupRound 5 with 2 or 7 with 4.
        if ((groupRound <= 3 || (groupRound >= 5 && Tournament.roundCount % 2 == 0)) && !userEliminated) {
            game.setScreen(new MatchScreen(game));
        }

        // Clearing selected takes render out of its Loading view.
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

            game.spriteAtlasBatch.draw(banner, 0f, 740 - banner.getRegionHeight());

            // Centers around x = 220 at 8 units per character, e.g. "Quarter Final" (13
            // characters) starts at 116.
            roundLabel.setPosition(220 - roundLabel.getText().length * 8, 691.58875f);
            roundLabel.draw(game.spriteAtlasBatch, 1f);

            // Values 0 to 3 show group pageIndex, which must be a valid index into the three
            // groups.
            if (groupRound < 4) {
                game.spriteAtlasBatch.draw(groupHeader, 10f, 185f);

                boldFont.draw(game.spriteAtlasBatch,
                        String.valueOf(groups[pageIndex].groupId), 220 - 44, 480.5195f);

                // teams are listed bottom-up, so the top row gets the last team
                for (int i = 0; i < 4; ++i) {
                    // Each team name needs an atlas region named after it plus "Flag".
                    com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion flagImage = atlas.findRegion(groups[pageIndex].teams[3 - i].name + "Flag");

                    // Rows rise 70 units from y = 185: teams[3] at 185 and teams[0] at 395, with
                    // text 30 units above each flag.
                    game.spriteAtlasBatch.draw(flagImage, 3.0f,
                            i * 70 + 185);

                    // Underscores in stored names are shown as spaces.
                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - i].name.replace('_', ' '),
                            60.0f, i * 70 + 185 + 30);

                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].points), 244.44446f,
                            i * 70 + 185 + 30);

                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goals), 303.44827f,
                            i * 70 + 185 + 30);

                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goalsAgainst), 366.66666f,
                            i * 70 + 185 + 30);
                }
            } else if (Tournament.roundCount < 7) {
                // currentRound may still be null before any bracket exists.
                if (currentRound != null) {
                    currentRound.drawPage(game.spriteAtlasBatch);
                }
            } else {

                if (currentRound != null) {
                    currentRound.drawTitle(game.spriteAtlasBatch, boldFont);
                }

                boldFont.draw(game.spriteAtlasBatch, "You are earned " + coinsWon,
                        100.0f, 616.6666f);

                // Half the region size, integer-divided, e.g. 45 becomes 22.
                game.spriteAtlasBatch.draw(coinIcon, 303.44827f, 740 - 148,
                        coinIcon.getRegionWidth() / 2, coinIcon.getRegionHeight() / 2);

            }

            // From roundCount 7 the cup is finished and the buttons are no longer drawn.
            if (Tournament.roundCount < 7) {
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

        // Half-transparent black over the stretched background dims the screen; restoring the
        // packed color keeps confirmDialog and later draws untinted.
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
