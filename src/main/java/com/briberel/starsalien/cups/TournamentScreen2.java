/*
 * Runs the World Cup on top of TournamentScreen: eight groups play three matchdays, then 16 teams
 * play knockout rounds up to the final. Progress lives in groupRound and the static
 * Tournament.roundCount. Both are saved through the platform bridge after every advance, and the
 * constructor reads them back to resume. advance moves one step and opens the match screen when
 * that step calls for a match and the user's team is still in. render draws the current group
 * table, the knockout page or the final coin screen.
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

public final class TournamentScreen2 extends TournamentScreen {

    public TournamentScreen2(GameScreen game) {
        super(game);

        banner = atlas.findRegion("bannerWorldCup");
        groups = new Group[8];
        loadTeams(this.game.platformBridge);
        // For a saved tour, groups are reloaded only while groupRound is at most 3, and
        // recalculated so their tables reflect the loaded results.
        if (this.game.platformBridge.getBoolean("isTourPlayed")) {
            if (groupRound <= 3) {
                load(this.game.platformBridge);
                for (int i = 0; i < groups.length; i++) {
                    groups[i].recalculate();
                }
            }
            // Rebuilds the knockout round for the saved even roundCount; 0 and odd values start
            // none here.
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
        confirmDialog = new ConfirmDialog(MenuButton.ButtonType.YES, MenuButton.ButtonType.NO, "Are you sure you\nwant to quit World Cup?",
                boldFont, atlas);
    }

    @Override
    public void advance() {
        // The first three calls, at groupRound 0, 1 and 2, play the group matchdays.
        if (groupRound < 3) {
            for (int i = 0; i < groups.length; i++) {
                groups[i].advance();
            }
            roundLabel.setText("Groups");
        } else {
            // Odd roundCount steps show the results of the round just played; even ones start the
            // next round.
            if (Tournament.roundCount % 2 != 0) {
                Tournament.showResults = true;
            } else {
                Tournament.showResults = false;
            }
            switch (Tournament.roundCount) {
                case 0:
                    Team[] roundTeams = new Team[16];
                    Tournament.numberOfPages = 2;
                    // Pairs groups 0 and 1, 2 and 3, 4 and 5, 6 and 7. For i = 0, slots 0 and 1
                    // get group 0's teams[0] and group 1's teams[1], and slots 8 and 9 get group
                    // 1's teams[0] and group 0's teams[1].
                    for (int i = 0; i < groups.length; i += 2) {
                        roundTeams[i] = groups[i].teams[0];
                        roundTeams[i + 1] = groups[i + 1].teams[1];

                        roundTeams[i + 8] = groups[i + 1].teams[0];
                        roundTeams[i + 9] = groups[i].teams[1];
                    }
                    // The user is out unless team1Name is among the 16 qualifiers.
                    userEliminated = true;
                    for (int i = 0; i < 16; i++) {
                        if (team1Name.equals(roundTeams[i].name)) {
                            userEliminated = false;
                            break;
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
                    // After the final, data is flushed before the tournament finishes; roundCount
                    // then becomes 9, which render treats as the end screen.
                    flushSaveData();
                    finishTournament();
                    break;
            }
            // Runs on every knockout step, so result steps and new-round steps alternate.
            Tournament.roundCount++;
        }
        groupRound++;

        saveProgress(this.game.platformBridge);
        frameCounter = 0;

        // && binds tighter than ||. The call at groupRound 3 builds the round of 16 and ends at
        // groupRound 4 with roundCount 1, so no match opens. The next call only shows results and
        // ends at groupRound 5 with roundCount 2, which opens a match.
        if ((groupRound <= 3 || groupRound >= 5 && Tournament.roundCount % 2 == 0) && !userEliminated) {
            this.game.setScreen(new MatchScreen(this.game));
        }

        playButton.selected = false;
    }

    @Override
    public void render(float delta) {
        updateButtons();

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.spriteAtlasBatch.begin();
        if (!playButton.selected) {
            game.spriteAtlasBatch.draw(background, 0, 0);
            game.spriteAtlasBatch.draw(banner, 0, 740 - banner.getRegionHeight());
            // Rough centring by character count: "Groups" has 6 characters, giving x = 172.
            roundLabel.setPosition(220 - roundLabel.getText().length * 8, 691.58875f);
            roundLabel.draw(game.spriteAtlasBatch, 1.0f);
            if (groupRound < 4) {
                game.spriteAtlasBatch.draw(groupHeader, 10, 185);

                boldFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].groupId), 176, 480.5195f);
                // Rows run from teams[3] at y 185 up to teams[0] at y 395, so teams[0] appears at
                // the top of the table.
                for (int i = 0; i < 4; i++) {
                    game.spriteAtlasBatch.draw(atlas.findRegion(groups[pageIndex].teams[3 - i].name + "Flag"), 3, 185 + i * 70);

                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - i].name.replace('_', ' '), 60, 215 + i * 70);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].points), 244.44446f, 215 + i * 70);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goals), 303.44827f, 215 + i * 70);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goalsAgainst), 366.66666f, 215 + i * 70);
                }

            } else {
                // Below 9 the current knockout page is shown; at 9 the tournament is over and only
                // the title and coins won are drawn.
                if (Tournament.roundCount < 9) {
                    if (currentRound != null) {
                        currentRound.drawPage(game.spriteAtlasBatch);
                    }
                } else {
                    if (currentRound != null) {
                        currentRound.drawTitle(game.spriteAtlasBatch, boldFont);
                    }
                    boldFont.draw(game.spriteAtlasBatch, "You are earned " + coinsWon, 100, 616.6666f);
                    game.spriteAtlasBatch.draw(coinIcon, 303.44827f, 592, coinIcon.getRegionWidth() / 2, coinIcon.getRegionHeight() / 2);
                }
            }
            // The buttons are hidden once roundCount reaches 9.
            if (Tournament.roundCount < 9) {
                playButton.draw(game.spriteAtlasBatch);
                menuButton.draw(game.spriteAtlasBatch);
                nextButton.draw(game.spriteAtlasBatch);
                prevButton.draw(game.spriteAtlasBatch);
            }
        } else if (playButton.selected) {
            boldFont.draw(game.spriteAtlasBatch, "Loading", 20, 70);
        }

        if (showingDialog) {
            // Dims everything drawn so far by drawing the background tinted half-transparent
            // black. The batch colour is then restored so the dialog itself is not tinted.
            float colorPacked = game.spriteAtlasBatch.getPackedColor();
            game.spriteAtlasBatch.setColor(0, 0, 0, 0.5f);
            game.spriteAtlasBatch.draw(background, 0, 0, 440, 740f);
            game.spriteAtlasBatch.setPackedColor(colorPacked);
            confirmDialog.draw(game.spriteAtlasBatch);
        }
        game.spriteAtlasBatch.end();
    }
}
