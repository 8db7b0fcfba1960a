/*
 * Runs the Asian Cup: six groups of four built from stored teams, three group matchdays, then a
 * sixteen-team knockout of round of 16, quarter final, semi final and final. Each press of play
 * calls advance, which moves either the groups or the static Tournament.roundCount on by one step,
 * saves progress and may open a MatchScreen. On construction a saved tour is restored, and a
 * knockout round is rebuilt from storage when roundCount is 2, 4, 6 or 8. render draws the group
 * table, the knockout page or the winner with the coin prize, and the quit dialog over a dimmed
 * screen.
 */
package com.briberel.starsalien.cups;

import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.actor.ConfirmDialog;
import com.briberel.starsalien.tournament.Group;
import com.briberel.starsalien.tournament.Team;
import com.briberel.starsalien.tournament.Tournament;
import com.briberel.starsalien.ui.MenuButton;

public final class AsianCupScreen extends TournamentScreen {

    public AsianCupScreen(final GameScreen game) {
        super(game);
        banner = atlas.findRegion("bannerAsianCup");
        // Must be assigned before loadTeams, which sizes its arrays from groups.length: six groups
        // give 24 teams.
        groups = new Group[6];
        loadTeams(game.platformBridge);

        // load tour
        if (game.platformBridge.getBoolean("isTourPlayed")) {

            // groupRound still holds its default 0 here, because load is what reads it, so saved
            // groups are restored whenever a tour was played. load runs before currentRound
            // exists, so only the groups, page and label come back at this point.
            if (groupRound <= 3) {
                load(game.platformBridge);
                for (int a = 0; a < groups.length; a++) {
                    groups[a].recalculate();
                }
            }
            // Each case passes its own count as roundCode, so startRound's equality check holds.
            // Example: count 4 rebuilds the eight-team quarter final.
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
        confirmDialog = new ConfirmDialog(MenuButton.ButtonType.YES, MenuButton.ButtonType.NO, "Are you sure you\nwant to quit Asian Cup?", boldFont, atlas);
    }

    @Override
    public void advance() {
        // groupRound 0, 1 and 2 advance the three group matchdays; from 3 on the knockout steps
        // run.
        if (groupRound < 3) {// groups

            for (int a = 0; a < groups.length; a++) {
                groups[a].advance();
            }
            roundLabel.setText("Groups");

        } else {// other rounds
            // The parity of roundCount picks the step: even counts build the next round in the
            // switch below, and odd counts only set showResults and move on.
            if (Tournament.roundCount % 2 != 0) {
                Tournament.showResults = true;
            } else {
                Tournament.showResults = false;
            }

            switch (Tournament.roundCount) {
                case 0:
                    matchIndex = 1;
                    Tournament.numberOfPages = 2;
                    // Ranks the six third-placed teams, and the best four, thirds[0] to thirds[3],
                    // fill the last bracket places, so two thirds go out. sortStandings works
                    // through swapTeams, so the groups' own third-place Team objects change
                    // contents too.
                    Team[] thirds = new Team[groups.length];
                    for (int a = 0; a < thirds.length; a++) {
                        thirds[a] = groups[a].teams[2];
                    }
                    sortStandings(thirds);
                    Team[] teams = {groups[0].teams[0], thirds[1], groups[1].teams[1], groups[5].teams[1],
                            groups[4].teams[0], groups[3].teams[1], groups[2].teams[0], thirds[0], groups[5].teams[0],
                            groups[4].teams[1], groups[1].teams[0], thirds[3], groups[3].teams[0], thirds[2],
                            groups[0].teams[1], groups[2].teams[1]};

                    // The user stays in only if team1Name matches one of the sixteen names; while
                    // userEliminated is true no MatchScreen is opened.
                    userEliminated = true;
                    for (int a = 0; a < 16; a++) {
                        if (team1Name.equals(teams[a].name)) {
                            userEliminated = false;
                        }
                    }
                    currentRound = new Tournament("Round 16", teams, 16, game);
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
                // Case 8 follows the final's result step at 7. finishTournament leaves a one-team
                // Winner round, and the count then reaches 9, which render treats as the end.
                case 8:
                    flushSaveData();
                    finishTournament();
                    break;

            }
            Tournament.roundCount++;
        }

        groupRound++;
        saveProgress(game.platformBridge);
        frameCounter = 0;

        // && binds tighter than ||, so a match opens after each group step (groupRound 1 to 3), or
        // in the knockout when groupRound is at least 5 and roundCount is even. Trace: the step at
        // groupRound 3 builds the round of 16 and leaves 4 and 1, so no match opens; the next
        // press leaves 5 and 2 and opens one.
        if ((groupRound <= 3 || groupRound >= 5 && Tournament.roundCount % 2 == 0) && !userEliminated) {
            game.setScreen(new MatchScreen(game));
        }
        playButton.selected = false;
    }

    // draws the current cup state each frame
    @Override
    public void render(float delta) {
        updateButtons();

        com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 1);
        com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);

        game.spriteAtlasBatch.begin();

        if (!playButton.selected) {// not playing

            game.spriteAtlasBatch.draw(background, 0, 0);
            game.spriteAtlasBatch.draw(banner, 0, (740 - banner.getRegionHeight()));
            // Centers the label about x 220, half the 440-wide screen, assuming about 16 pixels
            // per character: "Groups" has 6 characters and starts at 172.
            roundLabel.setPosition(220 - roundLabel.getText().length * 8, 691.58875f);
            roundLabel.draw(game.spriteAtlasBatch, 1);

            // Groups stay on screen through groupRound 3, the step after the last matchday, until
            // the round of 16 is built.
            if (groupRound < 4) {// group stage, display groups
                game.spriteAtlasBatch.draw(groupHeader, 10, 185);
                boldFont.draw(game.spriteAtlasBatch, groups[pageIndex].groupId + "", 176, 480.5195f);
                for (int a = 0; a < 4; a++) {

                    // Drawing teams[3 - a] puts slot 0, the first in the array, highest at y 395
                    // and slot 3 lowest at 185, since y grows upward.
                    game.spriteAtlasBatch.draw(atlas.findRegion(groups[pageIndex].teams[3 - a].name + "Flag"), 3, 185 + a * 70);
                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - a].name.replace('_', ' '), 60,
                            215 + a * 70);
                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - a].points + "", 244.44446f, 215 + a * 70);
                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - a].goals + "", 303.44827f, 215 + a * 70);
                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - a].goalsAgainst + "", 366.66666f, 215 + a * 70);
                }

            } else {// currently playing knockout
                // roundCount reaches 9 only after finishTournament; coinsWon stays 0 unless the
                // user's team played the final.
                if (Tournament.roundCount >= 9) {// game is over, display winner and prize
                    if (currentRound != null) {
                        currentRound.drawTitle(game.spriteAtlasBatch, boldFont);
                    }
                    boldFont.draw(game.spriteAtlasBatch, "You are earned " + coinsWon, 100, 616.6666f);

                    // The coin is drawn at half its region size.
                    game.spriteAtlasBatch.draw(coinIcon, 303.44827f, 592, coinIcon.getRegionWidth() / 2, coinIcon.getRegionHeight() / 2);

                } else {
                    if (currentRound != null) {
                        currentRound.drawPage(game.spriteAtlasBatch);
                    }
                }
            }

            if (Tournament.roundCount < 9) {
                playButton.draw(game.spriteAtlasBatch);
                menuButton.draw(game.spriteAtlasBatch);

                nextButton.draw(game.spriteAtlasBatch);
                prevButton.draw(game.spriteAtlasBatch);
            }
        } else {// playing
            if (playButton.selected) {
                // Shown during the five-frame delay before updateInput calls advance.
                boldFont.draw(game.spriteAtlasBatch, "Loading", 20, 70);
            }
        }
        if (showingDialog) {
            // The packed colour is saved and restored so the half-transparent black used to dim
            // the screen does not tint the dialog.
            float packedColor = game.spriteAtlasBatch.getPackedColor();
            game.spriteAtlasBatch.setColor(0, 0, 0, 0.5f);
            game.spriteAtlasBatch.draw(background, 0, 0, 440, 740);
            game.spriteAtlasBatch.setPackedColor(packedColor);
            confirmDialog.draw(game.spriteAtlasBatch);
        }
        game.spriteAtlasBatch.end();
    }
}
