/*
 * Runs a six-group cup in which each advance step plays one group round or moves the knockout
 * bracket on, then saves progress and may open a MatchScreen for the user's team. Two counters
 * drive it: groupRound here and the static Tournament.roundCount. Both are saved after every step
 * so the constructor can rebuild the same stage. After three group steps the standings fill a
 * fixed Round 16 draw, and knockout steps alternate between showing results on odd counts and
 * building rounds on even ones until count 9 ends the cup. render reads the same counters to pick
 * what to draw.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.ui.MenuButton.ButtonType;
import com.briberel.starsalien.actor.ConfirmDialog;
import com.briberel.starsalien.tournament.Group;
import com.briberel.starsalien.tournament.Team;
import com.briberel.starsalien.tournament.Tournament;

public final class CupBracketScreen extends TournamentScreen {

    public CupBracketScreen(GameScreen game) {
        super(game);
        banner = atlas.findRegion("bannerEuroCup");
        // Six groups: the Round 16 draw below indexes groups 0 to 5, and the third-place list
        // takes its length from this array.
        groups = new Group[6];

        loadTeams(game.platformBridge);

        // When resuming a saved cup, group tables are reloaded only while groupRound is at most 3, and
        // the bracket is rebuilt from roundCount.
        if (game.platformBridge.getBoolean("isTourPlayed")) {
            if (groupRound <= 3) {
                load(game.platformBridge);
                for ( int i = 0; i < groups.length; i++) {
                    groups[i].recalculate();
                }
            }
            // Only even counts are rebuilt here: 2, 4, 6 and 8 give Round 16, quarter, semi and
            // final, with a last argument halving from 16 to 2. An odd count matches no case and
            // builds no round here.
            switch (Tournament.roundCount) {
                case 8: {
                    startRound("Final", 8, 2);
                    break;
                }
                case 6: {
                    startRound("Semi Final", 6, 4);
                    break;
                }
                case 4: {
                    startRound("Quarter Final", 4, 8);
                    break;
                }
                case 2: {
                    startRound("Round 16", 2, 16);
                    break;
                }
            }

        }

        confirmDialog = new ConfirmDialog(ButtonType.YES, ButtonType.NO, "Are you sure you\nwant to quit European Cup?", boldFont, atlas);
    }

    @Override
    public final void advance() {
        // groupRound 0, 1 and 2 each play one round in every group; the call at groupRound 3 falls
        // through to count 0 and builds the Round 16.
        if (groupRound < 3) {
            for (int i = 0; i < groups.length; i++) {
                groups[i].advance();
            }
            roundLabel.setText("Groups");
        } else {
            // Odd counts match no case below, so they only set the flag and raise the count: 1
            // shows Round 16 results, 2 builds the quarter finals, and so on up to 8.
            if (Tournament.roundCount % 2 != 0) {
                Tournament.showResults = true;
            } else {
                Tournament.showResults = false;
            }
            switch (Tournament.roundCount) {
                case 8: {
                    // Count 8 follows the final's results; the later increment to 9 makes render
                    // show the coin reward instead of the bracket.
                    flushSaveData();
                    finishTournament();
                    break;
                }
                case 6: {
                    startNextRound("Final", 1, 2);
                    break;
                }
                case 4: {
                    startNextRound("Semi Final", 2, 4);
                    break;
                }
                case 2: {
                    startNextRound("Quarter Final", 4, 8);
                    break;
                }
                case 0: {
                    matchIndex = 1;
                    Tournament.numberOfPages = 2;

                    // Index 2 is each group's third row, drawn second from the bottom in render,
                    // giving one team per group and six in all.
                    Team[] thirdPlaceCandidates = new Team[groups.length];

                    for (int i = 0; i < thirdPlaceCandidates.length; i ++) {
                        thirdPlaceCandidates[i] = groups[i].teams[2];
                    }

                    // Only thirdPlaceCandidates[0] to thirdPlaceCandidates[3] are used below, so two of the six third-placed
                    // teams drop out.
                    sortStandings(thirdPlaceCandidates);

                    // Round of 16 pairings taken from the group standings
                    Team[] teams16 = {
                            groups[0].teams[0], thirdPlaceCandidates[1],
                            groups[1].teams[1], groups[5].teams[1],
                            groups[4].teams[0], groups[3].teams[1],
                            groups[2].teams[0], thirdPlaceCandidates[0],
                            groups[5].teams[0], groups[4].teams[1],
                            groups[1].teams[0], thirdPlaceCandidates[3],
                            groups[3].teams[0], thirdPlaceCandidates[2],
                            groups[0].teams[1], groups[2].teams[1],
                    };

                    // The user counts as out unless team1Name equals one of the 16 names; an
                    // eliminated user sees the bracket advance without a MatchScreen.
                    userEliminated = true;

                    for (int i = 0; i < 16; i++) {
                        if (team1Name.equals(teams16[i].name)) {
                            userEliminated = false;
                        }
                    }

                    currentRound = new Tournament("Round 16", teams16, 16, game);
                    currentRound.advanceWinners();
                    roundLabel.setText("Round 16");
                    break;
                }
            }
            // Raised on every knockout step, so after the final count 8 becomes 9, the value
            // render checks to end the cup.
            Tournament.roundCount++;
        }
        // Keeps counting through the knockout stage, which the match check below relies on.
        groupRound++;
        // Saved after every step so the constructor can resume at the same groupRound and roundCount.
        saveProgress(game.platformBridge);
        frameCounter = 0;
        // In the knockout stage a match opens only on steps that leave roundCount even. For
        // example, count 1 becomes 2 at groupRound 5 and the Round 16 match opens.
        if (groupRound <= 3 || (groupRound >= 5 && Tournament.roundCount % 2 == 0)) {
            if (!userEliminated) {
                game.setScreen(new MatchScreen(game));
            }
        }
        // Clearing the play button makes render draw the screen again instead of the Loading text.
        playButton.selected = false;
    }

    @Override
    public final void render(float delta) {
        updateButtons();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.spriteAtlasBatch.begin();

        // While play is selected only Loading is drawn, until advance clears the button.
        if (!playButton.selected) {
            game.spriteAtlasBatch.draw(background, 0, 0);
            game.spriteAtlasBatch.draw(banner, 0, 740 - banner.getRegionHeight());
            // Rough centring on x 220 at 8 px per character: Groups, with 6 characters, starts at
            // 172.
            roundLabel.setPosition(220-8 * roundLabel.getText().length, 691.58875f);
            roundLabel.draw(game.spriteAtlasBatch, 1);

            // groupRound 3 still shows tables, because the step that builds Round 16 raises it to
            // 4.
            if (groupRound < 4) {
                game.spriteAtlasBatch.draw(groupHeader, 10, 185);
                boldFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].groupId), 176, 480.5195f);

                // Rows run bottom up, from teams[3] at y 185 to teams[0] at y 395, 70 px apart, so
                // the first team in the array is drawn at the top. The flag region is the team
                // name plus Flag, and underscores print as spaces.
                for (int i = 0; i < 4; i++) {
                    game.spriteAtlasBatch.draw(atlas.findRegion(groups[pageIndex].teams[3 - i].name + "Flag"), 3, 185 + i * 70);
                    smallFont.draw(game.spriteAtlasBatch, groups[pageIndex].teams[3 - i].name.replace('_', ' '), 60, 215 + i * 70);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].points), 244.44446f, 215 + i * 70);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goals), 303.44827f, 215 + i * 70);
                    smallFont.draw(game.spriteAtlasBatch, String.valueOf(groups[pageIndex].teams[3 - i].goalsAgainst), 366.66666f, 215 + i * 70);
                }
            } else {
                // Count 9 is reached only after the final, so below it the bracket page shows and
                // from then on the title and coins.
                if (Tournament.roundCount < 9) {
                    if (currentRound != null) {
                        currentRound.drawPage(game.spriteAtlasBatch);
                    }
                } else {
                    if (currentRound != null) {
                        currentRound.drawTitle(game.spriteAtlasBatch, boldFont);
                    }
                    boldFont.draw(game.spriteAtlasBatch, "You are earned "+ coinsWon, 100, 616.6666f);
                    game.spriteAtlasBatch.draw(coinIcon, 303.44827f, 592, coinIcon.getRegionWidth() / 2, coinIcon.getRegionHeight() / 2);
                }
            }
            // Buttons are hidden once the cup has ended.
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
            // Save the batch colour, draw a half-transparent black layer over everything, then
            // restore the colour so the dialog is not tinted.
            float lastColor = game.spriteAtlasBatch.getPackedColor();
            game.spriteAtlasBatch.setColor(0, 0, 0, 0.5f);
            game.spriteAtlasBatch.draw(background, 0, 0, 440, 740);
            game.spriteAtlasBatch.setPackedColor(lastColor);
            confirmDialog.draw(game.spriteAtlasBatch);
        }
        game.spriteAtlasBatch.end();
    }
}
