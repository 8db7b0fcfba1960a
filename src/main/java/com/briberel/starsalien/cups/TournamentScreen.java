/*
 * Shared base for cup screens: it loads the atlas regions, fonts, round label and four buttons,
 * catches the back key so a key press opens the quit dialog, and polls touches each frame through
 * updateButtons. loadTeams reads the stored roster, orders it by cup id and cuts it into groups of
 * four; a subclass must size groups first and implement advance. load and saveProgress move
 * screen, group and round state through the PlatformBridge key store, while startRound,
 * startNextRound and finishTournament build each knockout Tournament from the previous one. The
 * static team fields are shared by every instance, and team1Name is how the code finds the user's
 * team.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.PlatformBridge;
import com.briberel.starsalien.actor.ConfirmDialog;
import com.briberel.starsalien.actor.MatchResolver;
import com.briberel.starsalien.tournament.Group;
import com.briberel.starsalien.tournament.Team;
import com.briberel.starsalien.tournament.Tournament;
import com.briberel.starsalien.ui.MenuButton;

public abstract class TournamentScreen extends ScreenAdapter {

    /**
     * One counter shared by every delayed button action in updateInput; the subclass's advance
     * also resets it.
     */
    public int frameCounter = 0;
    /**
     * The group page shown during the group stage, from 0 to groups.length - 1; knockout paging
     * uses Tournament.pageRounds instead.
     */
    public int pageIndex;
    public Group[] groups;
    public boolean showingDialog = false;
    public ConfirmDialog confirmDialog;
    public GameScreen game;
    public TextureAtlas atlas;
    public TextureRegion banner;
    public TextureRegion background;
    public TextureRegion groupHeader;
    public TextureRegion coinIcon;
    public BitmapFont smallFont;
    public BitmapFont boldFont;
    public Label roundLabel;
    public static String team1Name;
    public static String team2Name;
    public static String team1Code;
    public static String team2Code;
    public static float team1Strength;
    public static float team2Strength;
    public static int team1Goals;
    public static int team2Goals;
    public MenuButton nextButton;
    public MenuButton prevButton;
    public MenuButton playButton;
    public MenuButton menuButton;
    /**
     * Number of advance steps taken, kept under the key groupRound; values below 4 mean group data
     * is still loaded and shown.
     */
    public int groupRound;
    public Tournament currentRound;
    public int matchIndex;
    /**
     * True when team1Name is not in the current round; the subclass checks it before opening a
     * match.
     */
    public boolean userEliminated;
    public int coinsWon;
    public MatchResolver matchResolver;

    public TournamentScreen(final GameScreen game) {
        this.game = game;
        this.game.platformBridge.setBannerVisible(true);
        atlas = game.assetManager.get("images/ressources.pack", TextureAtlas.class);
        background = atlas.findRegion("background-menu");
        groupHeader = atlas.findRegion("groupe");
        coinIcon = atlas.findRegion("coin");
        smallFont = game.assetManager.get("fonts/arial.fnt", BitmapFont.class);
        smallFont.getRegion().getTexture().setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        boldFont = game.assetManager.get("fonts/arialBold.fnt", BitmapFont.class);
        boldFont.getRegion().getTexture().setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        roundLabel = new Label("Groups", new Label.LabelStyle(boldFont, com.badlogic.gdx.graphics.Color.WHITE));
        nextButton = new MenuButton(MenuButton.ButtonType.ARROW_CUP, 372.88138f, 569.2308f);
        prevButton = new MenuButton(MenuButton.ButtonType.BACK_CUP, 10, 569.2308f);
        playButton = new MenuButton(MenuButton.ButtonType.NEXT, 344, 60);
        menuButton = new MenuButton(MenuButton.ButtonType.SETTINGS, 0, 60);
        matchResolver = new MatchResolver();

        // setInputProcessor replaces any earlier processor. Touches are not handled by it but
        // polled through Gdx.input.justTouched in updateInput.
        com.badlogic.gdx.Gdx.input.setCatchBackKey(true);
        com.badlogic.gdx.Gdx.input.setInputProcessor(new InputProcessor() {

            // the only key handler: opens the quit dialog
            @Override
            public boolean keyDown(int keycode) {
                // Catch-back is turned on just above, so any key, not only back, opens the dialog;
                // returning false leaves the event unconsumed.
                if (com.badlogic.gdx.Gdx.input.isCatchBackKey()) {
                    showingDialog = true;
                }
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });
    }

    /**
     * Exchanges every standing and identity field between the two objects rather than their array
     * slots, so any array or group holding either reference sees the other team afterwards. goals
     * and goalsAgainst go through their setters.
     */
    public static void swapTeams(Team a, Team b) {
        int g = a.goalDifference;
        a.goalDifference = b.goalDifference;
        b.goalDifference = g;

        g = a.points;
        a.points = b.points;
        b.points = g;

        g = a.goals;
        a.setGoals(b.goals);
        b.setGoals(g);

        g = a.goalsAgainst;
        a.setGoalsAgainst(b.goalsAgainst);
        b.setGoalsAgainst(g);

        g = a.index;
        a.index = b.index;
        b.index = g;

        String n = a.name;
        a.name = b.name;
        b.name = n;

        n = a.code;
        a.code = b.code;
        b.code = n;

        float s = a.strength;
        a.strength = b.strength;
        b.strength = s;
    }

    /**
     * Bubble sort into ascending id order that moves names, codes and strengths with each id so
     * the four parallel arrays stay aligned; equal ids keep their order. Passes repeat until one
     * makes no swap.
     */
    private static void sortTeamsById(int[] ids, String[] names, String[] codes, float[] strengths) {
        boolean swapped;
        do {
            swapped = false;
            for (int a = 0; a < ids.length - 1; a++) {
                if (ids[a] > ids[a + 1]) {
                    int id = ids[a + 1];
                    ids[a + 1] = ids[a];
                    ids[a] = id;

                    String text = names[a + 1];
                    names[a + 1] = names[a];
                    names[a] = text;

                    text = codes[a + 1];
                    codes[a + 1] = codes[a];
                    codes[a] = text;

                    float strength = strengths[a + 1];
                    strengths[a + 1] = strengths[a];
                    strengths[a] = strength;

                    swapped = true;
                }
            }
        } while (swapped);
    }

    /**
     * Sorts by descending points, then goalDifference, then goals; a full tie keeps its order.
     * Example: 6 points and goalDifference 2 ahead of 6 points and goalDifference 3 gets swapped.
     */
    public static void sortStandings(Team[] teams) {
        // Because swapTeams moves contents, the Team objects keep their array positions and only
        // their data is reordered; passes repeat until none swaps.
        boolean swapped;
        do {
            swapped = false;
            for (int a = 0; a < teams.length - 1; a++) {
                if (teams[a].points == teams[a + 1].points) {
                    if (teams[a].goalDifference == teams[a + 1].goalDifference) {
                        if (teams[a].goals < teams[a + 1].goals) {
                            swapTeams(teams[a], teams[a + 1]);
                            swapped = true;
                        }
                    } else if (teams[a].goalDifference < teams[a + 1].goalDifference) {
                        swapTeams(teams[a], teams[a + 1]);
                        swapped = true;
                    }
                } else if (teams[a].points < teams[a + 1].points) {
                    swapTeams(teams[a], teams[a + 1]);
                    swapped = true;
                }
            }
        } while (swapped);
    }

    // per-frame drawing, done by the concrete cup screens
    @Override
    public void render(float delta) {
    }

    public final void load(PlatformBridge platformBridge) {
        // Reads the same keys saveProgress writes: groupRound, page and roundLabel.
        groupRound = platformBridge.getInt("groupRound");
        pageIndex = platformBridge.getInt("page");
        roundLabel.setText(platformBridge.getString("roundLabel"));

        // Groups are only restored while groupRound is below 4; after that the stored group data
        // is not read.
        if (groupRound < 4) {
            for (int a = 0; a < groups.length; a++) {
                groups[a].load(platformBridge, a);
            }
        }
        // currentRound is null during the first call from a subclass constructor, so a knockout
        // round is restored only when startRound calls this again after creating it.
        if (currentRound != null) {
            currentRound.load(platformBridge);
        }
    }

    public final void startRound(String roundName, int roundCode, int teamsCount) {
        // Does nothing unless the static roundCount equals roundCode; for example, roundCount 4
        // with roundCode 4 rebuilds an eight-team round.
        if (Tournament.roundCount == roundCode) {
            Team[] teams = new Team[teamsCount];
            for (int a = 0; a < teams.length; a++) {
                // Placeholders with empty names; Team.load then fills each one from storage by its
                // index.
                teams[a] = new Team("", "", a, 0);
                teams[a].load(game.platformBridge, a, 0);
            }
            currentRound = new Tournament(roundName, teams, teamsCount, game);
            load(game.platformBridge);
            // Writes the last match's goals onto the teams whose names match team1Name and
            // team2Name; a name found nowhere changes nothing.
            for (int a = 0; a < teams.length; a++) {
                if (team1Name.equals(teams[a].name)) {
                    teams[a].setGoals(team1Goals);
                }
                if (team2Name.equals(teams[a].name)) {
                    teams[a].setGoals(team2Goals);
                }
            }
            Tournament.showResults = true;
        }
    }

    public final void updateButtons() {
        // Input is polled first, then next and prev are marked selected only when another page
        // lies in that direction. Example: with six groups, page 5 turns next off and page 0 turns
        // prev off.
        updateInput();

        if (groupRound <= 3) {
            if (pageIndex == groups.length - 1) {
                nextButton.selected = false;
            } else {
                nextButton.selected = true;
            }
            if (pageIndex == 0) {
                prevButton.selected = false;
            } else {
                prevButton.selected = true;
            }
        } else {
            // In the knockout the bound is Tournament.numberOfPages, which the subclass sets to 2
            // for the round of 16 and startNextRound sets to 1 from the quarter final on.
            if (Tournament.pageRounds == Tournament.numberOfPages - 1) {
                nextButton.selected = false;
            } else {
                nextButton.selected = true;
            }
            if (Tournament.pageRounds == 0) {
                prevButton.selected = false;
            } else {
                prevButton.selected = true;
            }
        }
    }

    public final void loadTeams(PlatformBridge platformBridge) {

        // Four teams per group, so six groups read the keys numbered 0 to 23.
        String[] names = new String[groups.length * 4];
        String[] codes = new String[groups.length * 4];
        float[] strengths = new float[groups.length * 4];
        int[] ids = new int[groups.length * 4];

        for (int a = 0; a < names.length; a++) {
            names[a] = platformBridge.getString("teams" + a);
            codes[a] = platformBridge.getString("codes" + a);
            strengths[a] = platformBridge.getFloat("strengths" + a);
            // TournamentScreen2 takes its ids from the worldCupId keys, and every other subclass
            // takes them from the localCupId keys.
            if (this instanceof TournamentScreen2) {
                ids[a] = platformBridge.getInt("worldCupId" + a);
            } else {
                ids[a] = platformBridge.getInt("localCupId" + a);
            }

            // Ids are treated as 1-based, so (id - 1) / 4 is the user's group page: id 7 gives
            // page 1, group B. With no name equal to team1Name, pageIndex keeps its value.
            if (names[a].equals(team1Name)) {
                pageIndex = (ids[a] - 1) / 4;
            }
        }

        // sort teams
        sortTeamsById(ids, names, codes, strengths);

        int slot = 0;
        char groupId = 'A';
        Team[] teams = new Team[4];
        for (int a = 0; a < names.length; a++) {
            // A fresh array every four teams gives each Group its own; slot is the team's index
            // within its group.
            if (a % 4 == 0) {
                teams = new Team[4];
                slot = 0;
            }
            teams[slot] = new Team(names[a], codes[a], slot, strengths[a]);
            slot++;

            if (slot == 4) {
                // groupId counts from 'A', so groupId - 'A' is the group's slot: 'A' gives 0 and
                // 'B' gives 1.
                groups[groupId - 'A'] = new Group(groupId, teams);
                groupId++;
            }
        }
    }

    /**
     * The first teamCount teams are copied only after pickNextRound has run. userEliminated becomes
     * true unless team1Name is among them.
     */
    public final void startNextRound(String nextRound, int matchCount, int teamCount) {
        // Resets to one page with matchCount scoreboards. The calls pass half of teamCount, e.g.
        // the quarter final has 8 teams and 4 matches.
        matchIndex = 0;
        Tournament.pageRounds = 0;
        Tournament.numberOfPages = 1;
        Tournament.numberOfScoreBoard = matchCount;
        Team[] teams = new Team[teamCount];
        currentRound.pickNextRound();
        for (int a = 0; a < teams.length; a++) {
            teams[a] = currentRound.teams[a];
        }
        userEliminated = true;
        for (int a = 0; a < teams.length; a++) {
            if (team1Name.equals(teams[a].name)) {
                userEliminated = false;
            }
        }
        currentRound = new Tournament(nextRound, teams, teamCount, game);
        currentRound.advanceWinners();
        roundLabel.setText(nextRound);
    }

    public final void saveProgress(PlatformBridge platformBridge) {
        // isTourPlayed being true makes the next cup screen restore this state; the quit dialog's
        // yes sets it back to false.
        platformBridge.putBoolean("isTourPlayed", true);
        platformBridge.putInt("page", pageIndex);
        // Groups are saved only before the knockout starts, while roundCount is 0. Writing to
        // storage happens in each put.
        platformBridge.putString("roundLabel", roundLabel.getText().toString());

        if (Tournament.roundCount == 0) {
            for (int a = 0; a < groups.length; a++) {
                groups[a].save(game.platformBridge, a);
            }
        }
        platformBridge.putInt("groupRound", groupRound);
        if (currentRound != null) {
            currentRound.save(game.platformBridge);
        }

        platformBridge.putString("team1NameTour", team1Name);
        platformBridge.putString("team2NameTour", team2Name);
        platformBridge.putString("team1CodeTour", team1Code);
        platformBridge.putString("team2CodeTour", team2Code);
        platformBridge.putFloat("team1StrengthTour", team1Strength);
        platformBridge.putFloat("team2StrengthTour", team2Strength);
    }

    public final void flushSaveData() {
        // nothing to write: every put is already committed
    }

    public final void finishTournament() {
        // The champion is the first team in currentRound after pickNextRound.
        Tournament.pageRounds = 0;
        Tournament.numberOfPages = 1;
        Tournament.numberOfScoreBoard = 0;
        Team[] teams = new Team[1];
        currentRound.pickNextRound();
        for (int a = 0; a < teams.length; a++) {
            teams[a] = currentRound.teams[a];
        }
        // userEliminated still reflects the final here, so the 50 coins go to the user whenever
        // their team played the final, added to the stored numberOfCoins; showingDialog also opens
        // the confirm dialog.
        if (!userEliminated) {
            coinsWon = 50;
            showingDialog = true;
            game.platformBridge.putInt("numberOfCoins", game.platformBridge.getInt("numberOfCoins") + coinsWon);
        }
        // Recomputed so it is false only when the user's team is the champion.
        userEliminated = true;
        for (int a = 0; a < teams.length; a++) {
            if (team1Name.equals(teams[a].name)) {
                userEliminated = false;
            }
        }
        // A one-team round named Winner; its single team is what stops play and menu in
        // updateInput.
        currentRound = new Tournament("Winner", teams, 1, game);
        roundLabel.setText("Winner");
    }

    public abstract void advance();

    private void updateInput() {
        if (com.badlogic.gdx.Gdx.input.justTouched()) {
            // While the dialog is open only its three buttons respond; a click only marks a button
            // selected, and its action follows after the delay below.
            if (showingDialog) {

                if (confirmDialog.closeButton.wasClicked()) {
                    confirmDialog.closeButton.selected = true;
                }
                if (confirmDialog.noButton.wasClicked()) {
                    confirmDialog.noButton.selected = true;
                }
                if (confirmDialog.yesButton.wasClicked()) {
                    confirmDialog.yesButton.selected = true;
                }

            } else {

                // One click moves both pageIndex and Tournament.pageRounds, each kept within its
                // own range, so whichever one the current stage uses is updated.
                if (nextButton.wasClicked()) {
                    if (pageIndex < groups.length - 1) {
                        pageIndex++;
                    }
                    if (Tournament.pageRounds < Tournament.numberOfPages - 1) {

                        Tournament.pageRounds++;
                    }
                }

                if (prevButton.wasClicked()) {
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    if (Tournament.pageRounds > 0) {

                        Tournament.pageRounds--;
                    }

                }

                // Once the cup has its winner (a round of one team), play and menu no longer
                // respond, whether the cup has seven rounds or nine.
                if (playButton.wasClicked() && (currentRound == null || currentRound.teams.length > 1)) {
                    playButton.selected = true;
                }

                if (menuButton.wasClicked() && (currentRound == null || currentRound.teams.length > 1)) {

                    menuButton.selected = true;
                }

            }
        }

        // a pressed button acts after a few frames so its pressed state stays visible
        if (confirmDialog.closeButton.selected) {
            // Trace: the click frame sets selected and raises the counter to 1, four more frames
            // bring it to 5, and the action runs on the sixth call; the increment after the reset
            // leaves the counter at 1. Since the counter is shared, two selected buttons raise it
            // twice per frame.
            if (frameCounter == 5) {
                confirmDialog.closeButton.selected = false;
                showingDialog = false;
                frameCounter = 0;
            }
            frameCounter++;
        }
        if (confirmDialog.noButton.selected) {
            if (frameCounter == 5) {
                confirmDialog.noButton.selected = false;
                showingDialog = false;
                frameCounter = 0;
            }
            frameCounter++;
        }
        if (confirmDialog.yesButton.selected) {
            if (frameCounter == 5) {
                confirmDialog.yesButton.selected = false;
                // Clearing isTourPlayed makes the next cup screen start a new tour instead of
                // restoring this one.
                game.platformBridge.putBoolean("isTourPlayed", false);
                game.setScreen(new MainMenuScreen(game));
                frameCounter = 0;
            }
            frameCounter++;
        }

        if (playButton.selected) {
            if (frameCounter == 5) {
                // advance may switch to a MatchScreen; the flag is cleared afterwards either way.
                advance();
                playButton.selected = false;
                frameCounter = 0;
            }
            frameCounter++;
        }
        if (menuButton.selected) {
            if (frameCounter == 5) {

                // This screen is passed along to both the fade and the transition screen.
                game.setScreen(new FadeTransitionScreen(this, new TransitionScreen(game, this)));
                menuButton.selected = false;
                frameCounter = 0;
            }
            frameCounter++;
        }
    }

}
