/*
 * Runs a cup of four groups followed by a quarter final, a semi final and a final, picking up from
 * saved progress. The constructor loads the teams and, if a tour was already played, reloads the
 * group standings and rebuilds the knockout round that matches the shared static
 * Tournament.roundCount. Each call to advance moves one step: first the groups, then knockout
 * stages. In these stages an even roundCount starts a stage and an odd one shows its results.
 * After every step progress is saved, and a MatchScreen opens while the user is still in the cup.
 * render draws the group table for the current page, the current knockout page, or the final coin
 * reward.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.actor.ConfirmDialog;
import com.briberel.starsalien.tournament.Group;
import com.briberel.starsalien.tournament.Team;
import com.briberel.starsalien.tournament.Tournament;
import com.briberel.starsalien.ui.MenuButton;

public final class CupBracketScreen2 extends TournamentScreen {
    public CupBracketScreen2(GameScreen gameScreen) {
        super(gameScreen);
        banner = atlas.findRegion("bannerNorthAmericanCup");
        groups = new Group[4];
        loadTeams(gameScreen.platformBridge);

        if (gameScreen.platformBridge.getBoolean("isTourPlayed")) {
            // Group standings are reloaded and recalculated only while groupRound is at most 3, so
            // the group table is rebuilt for display when resuming during the group stage.
            if (groupRound <= 3) {
                load(gameScreen.platformBridge);
                for (int i = 0; i < groups.length; i++) {
                    groups[i].recalculate();
                }
            }
            // Only the even counts 2, 4 and 6 rebuild a knockout round; 0 and the odd counts match
            // no case and leave currentRound as it is.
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

        confirmDialog = new ConfirmDialog(MenuButton.ButtonType.YES, MenuButton.ButtonType.NO, "Are you sure you\nwant to quit North American Cup?", boldFont, atlas);
    }

    @Override
    public final void advance() {
        if (groupRound < 3) {
            // Advance all groups
            for (int i = 0; i < groups.length; i++) {
                groups[i].advance();
            }
            roundLabel.setText("Groups");
        } else {
            // Show results if the round count is odd
            if (Tournament.roundCount % 2 != 0) {
                Tournament.showResults = true;
            } else {
                Tournament.showResults = false;
            }

            switch (Tournament.roundCount) {
                case 0:
                    // Advance to the quarter finals
                    matchIndex = 1;
                    Tournament.numberOfPages = 1;

                    // The eight slots alternate index 0 and index 1 teams so that each adjacent
                    // pair joins two different groups: groups 0 and 1 fill the first four slots
                    // and groups 2 and 3 the last four.
                    Team[] teamsInQuarterFinals = new Team[]{
                            groups[1].teams[0], groups[0].teams[1], groups[0].teams[0], groups[1].teams[1],
                            groups[2].teams[0], groups[3].teams[1], groups[3].teams[0], groups[2].teams[1]
                    };
                    // Assumed out until team1Name is found by exact name match among the eight
                    // qualifiers.
                    userEliminated = true;

                    for (int i = 0; i < 8; i++) {
                        if (team1Name.equals(teamsInQuarterFinals[i].name)) {
                            userEliminated = false;
                        }
                    }

                    currentRound = new Tournament("Quarter Final", teamsInQuarterFinals, 8, game);
                    currentRound.advanceWinners();
                    roundLabel.setText("Quarter Final");
                    break;
                case 2:
                    // Advance to the semi finals
                    startNextRound("Semi Final", 2, 4);
                    break;
                case 4:
                    // Advance to the final
                    startNextRound("Final", 1, 2);
                    break;
                case 6:
                    // Tournament is finished
                    flushSaveData();
                    finishTournament();
                    break;
            }
            Tournament.roundCount++;
        }

        groupRound++;
        saveProgress(game.platformBridge);
        frameCounter = 0;

        // Play the next match while the user is still in the cup
        if ((groupRound <= 3 || (groupRound >= 5 && Tournament.roundCount % 2 == 0)) && !userEliminated) {
            game.setScreen(new MatchScreen(game));
        }

        playButton.selected = false;
    }



    @Override
    public final void render(float delta) {
        // Update button states
        updateButtons();

        // Clear the screen
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.spriteAtlasBatch.begin();

        if (!playButton.selected) {
            game.spriteAtlasBatch.draw(background, 0.0f, 0.0f);
            game.spriteAtlasBatch.draw(banner, 0.0f, 740 - banner.getRegionHeight());
            // The label is shifted 8 pixels left per character, so "Groups" (6 characters) lands
            // at x = 220 - 48 = 172.
            roundLabel.setPosition(220 - roundLabel.getText().length * 8, 691.58875f);
            roundLabel.draw(game.spriteAtlasBatch, 1.0f);

            if (groupRound < 4) {
                game.spriteAtlasBatch.draw(groupHeader, 10.0f, 185.0f);
                boldFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].groupId), 176.0f, 480.5195f);

                for (int i = 0; i < 4; i++) {
                    // Teams are drawn in reverse, so teams[0] sits on the top row at y = 185 + 3 *
                    // 70 = 395 and teams[3] on the bottom row at 185.
                    game.spriteAtlasBatch.draw(atlas.findRegion(groups[pageIndex].teams[3 - i].name + "Flag"), 3.0f, i * 70 + 185);
                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - i].name.replace('_', ' '), 60.0f, i * 70 + 185 + 30);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].points), 244.44446f, i * 70 + 185 + 30);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goals), 303.44827f, i * 70 + 185 + 30);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goalsAgainst), 366.66666f, i * 70 + 185 + 30);
                }
            } else if (Tournament.roundCount < 7) {
                if (currentRound != null) {
                    currentRound.drawPage(game.spriteAtlasBatch);
                }
            } else {
                if (currentRound != null) {
                    currentRound.drawTitle(game.spriteAtlasBatch, boldFont);
                }
                boldFont.draw(game.spriteAtlasBatch, "You are earned " + coinsWon, 100.0f, 616.6666f);
                game.spriteAtlasBatch.draw(coinIcon, 303.44827f, 592.0f, coinIcon.getRegionWidth() / 2, coinIcon.getRegionHeight() / 2);
            }

            if (Tournament.roundCount < 7) {
                playButton.draw(game.spriteAtlasBatch);
                menuButton.draw(game.spriteAtlasBatch);
                nextButton.draw(game.spriteAtlasBatch);
                prevButton.draw(game.spriteAtlasBatch);
            }
        } else if (playButton.selected) {
            boldFont.draw(game.spriteAtlasBatch, "Loading", 20.0f, 70.0f);
        }

        if (showingDialog) {
            // The batch colour is saved and restored so that the half-transparent black tint
            // darkens only the background copy drawn beneath the dialog.
            float previousColor = game.spriteAtlasBatch.getPackedColor();
            game.spriteAtlasBatch.setColor(0.0F, 0.0F, 0.0F, 0.5F);
            game.spriteAtlasBatch.draw(background, 0.0F, 0.0F, 440.0F, 740.0F);
            game.spriteAtlasBatch.setPackedColor(previousColor);
            confirmDialog.draw(game.spriteAtlasBatch);
        }

        game.spriteAtlasBatch.end();
    }
}
