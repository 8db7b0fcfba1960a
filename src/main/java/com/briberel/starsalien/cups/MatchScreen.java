/*
 * Runs one football match between two players and a ball on a Box2D world, drawn over a stadium
 * image with a light layer. The constructor reads stored settings through the platform bridge
 * (sound, control mode, play mode, time of day, match length) and builds every actor. Each render
 * call then updates and draws in one pass: end-of-match checks, the physics step, the clock and
 * goal handling, touch-driven menus, half-stay penalties, drawing and finally the light blend.
 * Pause, quit-dialog and match-over state live in boolean fields shared by those steps, and menu
 * presses take effect only after a five-frame delay.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.PlatformBridge;
import com.briberel.starsalien.actor.AiPlayer;
import com.briberel.starsalien.actor.AwayPlayer;
import com.briberel.starsalien.actor.Ball;
import com.briberel.starsalien.actor.BallShadow;
import com.briberel.starsalien.actor.ConfirmDialog;
import com.briberel.starsalien.actor.Goal;
import com.briberel.starsalien.actor.HomePlayer;
import com.briberel.starsalien.actor.PlayerBody;
import com.briberel.starsalien.actor.Scoreboard;
import com.briberel.starsalien.physics.render.AimRenderer;
import com.briberel.starsalien.physics.render.BlurRenderer;
import com.briberel.starsalien.physics.render.StageRenderer;
import com.briberel.starsalien.tournament.Tournament;
import com.briberel.starsalien.ui.BallKickListener;
import com.briberel.starsalien.ui.MenuButton;

/**
 * Serves as its own input processor, set in the constructor, so touches reach the players without
 * another dispatcher.
 */
public final class MatchScreen extends ScreenAdapter implements InputProcessor {

	private PlatformBridge platformBridge;
	private TextureRegion team1Flag;
	private TextureRegion team2Flag;
	/**
	 * Set once at match end, and only against the AI: 4 for a home win, 2 for a draw, left at 0 on
	 * a loss.
	 */
	private int coinsEarned;
	private GameScreen game;
	private World physicsWorld;
	private StageRenderer lightEngine;
	private AimRenderer coneLight;
	private boolean soundOn;
	private Ball ball;
	private PlayerBody homePlayer;	
	private PlayerBody awayPlayer;
	private BallKickListener kickListener;
	private TextureRegion yellowCard;
	private TextureRegion redCard;
	private Goal leftGoal;
	private Goal rightGoal;
	private TextureRegion stadiumTexture;
	private BitmapFont boldFont;
	private Scoreboard scoreboard;
	/**
	 * Either player2, which builds a human AwayPlayer, or com, which builds an AiPlayer.
	 */
	private String controlMode;
	/**
	 * Match length from the matchTime setting: 150, 120 or 90; it stays 0 if the setting holds
	 * none of these.
	 */
	private int matchSeconds;
	private long startMillis;
	private MenuButton resumeButton;
	private MenuButton restartButton;
	private MenuButton pauseButton;
	private TextureRegion dimOverlay;

	private MenuButton quitButton;
	private MenuButton soundButton;
	private TextureRegion resultBackground;
	private ConfirmDialog pauseDialog;

	/**
	 * Yellow card for the home side after its first over-long stay on its half; a second offence
	 * becomes homePenalty.
	 */
	private boolean homeWarning;

	private boolean awayWarning;

	/**
	 * Milliseconds of play: wall time since startMillis minus pausedDuration.
	 */
	private long elapsedMillis;

	private long pauseStartMillis;

	/**
	 * Total length of finished pauses, added each time play resumes so the clock skips paused
	 * time.
	 */
	private long pausedDuration;
	private boolean homePenalty;
	private boolean awayPenalty;
	/**
	 * Counted seconds the ball has stayed on the home half, y below 11.5625; set to 0 when the
	 * ball moves to the other half or into a goal zone.
	 */
	private long homeTicks;
	private long awayTicks;
	private TextureRegion coin;
	/**
	 * Keeps the three-goal penalty from being applied more than once.
	 */
	private boolean penaltyApplied;

	/**
	 * Clock on screen; unlike secondsTicked it can be pulled back to matchSeconds in a tied
	 * tournament match.
	 */
	private int elapsedSeconds=0;
	private int secondsTicked=0;
	/**
	 * Frames the ball has spent in a goal zone since the last kick-off; the cheer plays when it
	 * reaches 8.
	 */
	int cheerCounter;
	private long goalTime; 
	/**
	 * True during the one-second wait between the ball entering a goal zone and the goal being
	 * counted.
	 */
	private boolean goalPending=false;
	private boolean paused=false;
	boolean pauseAdShown;
	private boolean matchOver=false;
	private boolean endRequested=false;

	private boolean quitDialogOpen=false;
	private boolean team2Scored=false;
	private boolean team1Scored=false;

	private String modeSuffix="";
	/**
	 * Frames spent paused, capped at 101; past 100 an interstitial may be shown.
	 */
	int pauseFrames=0;
	private long lastMillis;
	/**
	 * Counts the CONTINUE-button swap so it happens once per match.
	 */
	int tourBonusStage=0;
	private String resultText="";
	/**
	 * Frames since the match ended; drives both whistles, the coin award, the ad at frame 80 and
	 * the result overlay after it.
	 */
	int endFrames=0;
	private ShaderProgram shader;
	/**
	 * Shared frame counter for the five-frame pressed look of the menu buttons.
	 */
	private int buttonTimer=0;


	/**
	 * Builds the match from stored settings; it creates a shader, takes over input and hides the
	 * banner, so it needs the GL context.
	 */
	public MatchScreen(GameScreen gameMatch) {
		game=gameMatch;
		platformBridge = game.platformBridge;
		// Starts loading a rewarded video ahead of time if none is ready.
		if (!platformBridge.isRewardedLoaded()) {
			platformBridge.loadRewardedVideo();
		}
		soundOn = platformBridge.getBoolean("activeSound");
		controlMode = platformBridge.getString("component");

		// playMode 1 makes team keys read with a Tour suffix, e.g. team1NameTour; any other value
		// leaves the plain keys.
		if (platformBridge.getInt("playMode") == 1)
		{
			modeSuffix = "Tour";
		}
		else if (platformBridge.getInt("playMode") == 0)
		{
			modeSuffix = "";
		}
		TextureAtlas atlas = game.assetManager
				.get("images/ressources.pack");

		// Flag regions are named after the stored team name followed by Flag.
		team1Flag = atlas.findRegion(
				platformBridge.getString("team1Name" + modeSuffix)
						+ "Flag");
		team2Flag = atlas.findRegion(
				platformBridge.getString("team2Name" + modeSuffix)
						+ "Flag");

		// No gravity acts on the bodies; the second argument lets resting bodies sleep.
		physicsWorld = new World(new Vector2(0, 0), true);
		StageRenderer.enableGammaCorrection();
		StageRenderer.enableDiffuse();
		lightEngine = new StageRenderer(physicsWorld);

		// Only Afternoon and Day create an AimRenderer; for Night coneLight stays null when it is
		// handed to BallShadow below.
		if(platformBridge.getString("time").equals("Afternoon")){
			lightEngine.setTint(0.5f, 0.5f, 0.5f);
			lightEngine.passes = 3;
			coneLight = new AimRenderer(lightEngine, new Color(1f,1f,1f,1f), 180);
			coneLight.setBandWidth(6);
			coneLight.invalidate();
		}
		if(platformBridge.getString("time").equals("Night")){
			lightEngine.setTint(1f, 1f, 1f);
			lightEngine.passes = 3;
		}
		if(platformBridge.getString("time").equals("Day")){
			lightEngine.setTint(0.5f, 0.5f, 0.5f);
			lightEngine.passes = 3;
			coneLight = new AimRenderer(lightEngine, new Color(0.8f,0.8f,0.8f,1f), 90);
			coneLight.setBandWidth(6);
			coneLight.invalidate();
			coneLight.setFilter((short) 0, (short) 1, (short) 0);
		}

		// Lights use the game's screen area as their viewport
		lightEngine.clipEnabled = true;
		lightEngine.viewX = game.viewport.getScreenX();
		lightEngine.viewY = game.viewport.getScreenY();
		lightEngine.screenWidth = game.viewport.getScreenWidth();
		lightEngine.screenHeight = game.viewport.getScreenHeight();

		// 11.5625 is the same value the clock uses to split the home and away halves.
		ball = new Ball(physicsWorld);
		ball.resetTo(11.5625f);
		homePlayer = new HomePlayer(physicsWorld);
		homePlayer.setViewport(game.viewport);


		// Any other controlMode leaves awayPlayer null.
		switch (controlMode) {
		case "player2":
			awayPlayer = new AwayPlayer(physicsWorld);
			awayPlayer.setViewport(game.viewport);
			break;

		case "com":
			awayPlayer = new AiPlayer(physicsWorld);
			break;
		}

		kickListener = new BallKickListener(game.assetManager);


		// The kick listener receives every contact reported by the physics world.
		physicsWorld.setContactListener(kickListener);

		yellowCard = atlas.findRegion("yellowCard");
		redCard = atlas.findRegion("redCard");

		leftGoal = new Goal(physicsWorld, 10, true);
		rightGoal = new Goal(physicsWorld, 684, false);

		new BallShadow(physicsWorld,coneLight);
		stadiumTexture = atlas.findRegion(platformBridge.getString("stadium"));
		stadiumTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		BitmapFont monoFont = game.assetManager
				.get("fonts/BdxFontMono.fnt");
		scoreboard = new Scoreboard(monoFont);

		if ((platformBridge.getString("matchTime").equals("150 sec"))) {
			matchSeconds = 150;
		} else if ((platformBridge.getString("matchTime").equals("120 sec"))) {
			matchSeconds = 120;
		} else if ((platformBridge.getString("matchTime").equals("90 sec"))) {
			matchSeconds = 90;
		}

		startMillis = System.currentTimeMillis();
		soundButton = new MenuButton(MenuButton.ButtonType.AUDIO, 5f, 669.6733f);

		pauseButton = new MenuButton(MenuButton.ButtonType.PAUSE, 374f, 675);
		dimOverlay = atlas.findRegion("Black-Rectangle");
		resumeButton = new MenuButton(MenuButton.ButtonType.RESUME, 6.0f, 435.2941f);
		restartButton = new MenuButton(MenuButton.ButtonType.RETRY, 6.0f, 344.18604f);
		quitButton = new MenuButton(MenuButton.ButtonType.QUIT_MATCH, 6.0f, 255.17241f);
		resultBackground = atlas.findRegion("blackRect");
		boldFont = game.assetManager
				.get("fonts/arialBold.fnt");
		boldFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// The message given here is replaced right below depending on tournament or free play.
		pauseDialog =  new ConfirmDialog(MenuButton.ButtonType.YES, MenuButton.ButtonType.NO, "Are you sure you\nwant to quit match", boldFont,atlas);

		if(modeSuffix.equals("Tour")){
			pauseDialog.message = "Are you sure you want\nto quit match? Note : if you\nquit match you will lose!";
		}
		else{
			pauseDialog.message = "Are you sure you\nwant to quit match?";
		}

		coin = atlas.findRegion("coin");
		// Menu music stops for the match and restarts when a tournament match ends with sound on.
		game.assetManager
				.get("audio/game-music.mp3", Music.class).stop();

		Gdx.input.setInputProcessor(this);
		platformBridge.setBannerVisible(false);

		// This shader draws the goal meshes; the a_color attribute array is switched off for it.
		shader = new ShaderProgram(Gdx.files.internal(
				"vertex.glsl"),
				Gdx.files.internal("fragment.glsl"));
		Gdx.gl20.glDisableVertexAttribArray(shader.getAttributeLocation("a_color"));
	}

	//-------------------------------------------------------------------------
	// Main loop
	//-------------------------------------------------------------------------
	@Override
	public void render(float delta) {
		// While the clock sits on the final second during play this keeps overwriting
		// pauseStartMillis with the current time; a pause keeps its own start.
		if(elapsedSeconds==matchSeconds && !paused){
			pauseStartMillis=System.currentTimeMillis();
		}
		// Past the limit a free match ends; a tournament match ends too unless roundCount is
		// nonzero and the score is tied, in which case the clock is set back to matchSeconds so
		// play goes on until one side leads. Within the limit matchOver is cleared each frame
		// unless a penalty ended the match.
		if (elapsedSeconds > matchSeconds) {
			if (modeSuffix.equals("")) {
				matchOver = true;
			}

			if (modeSuffix.equals("Tour")) {
				if (Tournament.roundCount != 0) {
					if (homePlayer.getScore() != awayPlayer.getScore()) {
						matchOver = true;
					} else {
						elapsedSeconds = matchSeconds;
					}
				} else {
					matchOver = true;
				}
			}
		} else {
			if (!homePenalty) {
				if (!awayPenalty) {
					matchOver = false;
				}
			}
		}

		if (matchOver) {

			// Result line in the form code, two spaces, score, two spaces, dash, two spaces,
			// score, two spaces, code.
			resultText=(homePlayer.getTeamCode() + "  " + homePlayer.getScore()
			+ "  -  " + awayPlayer.getScore() + "  " + awayPlayer.getTeamCode());

			// endFrames is still 0 on the first frame the match is over, so the first whistle and
			// the coin award come one frame later; the second whistle sounds at frame 30.
			if (endFrames == 1 || endFrames == 30) {

				if (soundOn)
					game.assetManager.get("audio/referee-whistle.wav", Sound.class).play();

				if (endFrames == 1) {
					if (awayPlayer instanceof AiPlayer) {

						// Coins are added to the stored total only against the AI; a loss adds 0.
						if (homePlayer.getScore() > awayPlayer.getScore()) {
							coinsEarned = 4;
						} else if (homePlayer.getScore() == awayPlayer.getScore()) {
							coinsEarned = 2;
						}
						platformBridge.putInt("numberOfCoins",
								platformBridge.getInt("numberOfCoins")
								+ coinsEarned);
					}

				}
			}

			endFrames++;
			// The interstitial is requested at frame 80; the result overlay appears from frame 81.
			if (endFrames==80) {
				platformBridge.showInterstitial();
			}

		}


		if (paused) {
			// After more than 100 paused frames, an ad is shown once per pause if one is ready.
			// pauseAdShown is cleared as soon as play resumes.
			if (pauseFrames > 100) {

				if (platformBridge.isInterstitialLoaded()) {
					if (!pauseAdShown) {
						platformBridge.showInterstitial();
						pauseAdShown = true;
					}
				}
			} else {
				pauseFrames++;
			}
		} else {
			// Physics advances only while not paused, with 6 velocity and 2 position iterations
			// per step.
			physicsWorld.step(delta, 6, 2);

			physicsWorld.clearForces();

			pauseAdShown = false;
			pauseFrames = 0;
		}

		//Timer
		if (!paused) {	
			if(!matchOver){
				elapsedMillis = System.currentTimeMillis() - startMillis - pausedDuration;
				// Adds at most one second per frame, so after a long frame the clock catches up
				// over the next frames. With secondsTicked 2 and 2500 ms played, 2500 > 2000 and
				// the clock reads 3, so it shows the started second rather than the finished one.
				if (elapsedMillis > secondsTicked * 1000) {
					secondsTicked++;
					elapsedSeconds++;

					// A ball exactly on 11.5625 counts toward neither side.
					if (ball.body.getPosition().y > 11.5625f) {
						awayTicks++;
						homeTicks = 0;
					}

					if (ball.body.getPosition().y < 11.5625f) {
						homeTicks++;
						awayTicks = 0;
					}
				}
				// Seconds below 10 get a leading zero: 7 shows as Time:07, 120 as Time:120.
				scoreboard.text = "Time:";
				if (elapsedSeconds < 10) {
					scoreboard.text = scoreboard.text + Integer.toString(0);
				}
				scoreboard.text = scoreboard.text + Integer.toString(elapsedSeconds);

				// The goal zones are beyond lines taken from each goal's originY in pixels,
				// divided by 32 to get metres; the left one is moved 1.75 m further in.
				if (ball.body.getPosition().y < leftGoal.originY / 32f + 1.75f || ball.body.getPosition().y > rightGoal.originY / 32f) {
					if (soundOn) {
						if (cheerCounter == 8) {
							game.assetManager.get("audio/cheer.mp3", Music.class).play();
						}
					}
					cheerCounter++;
					if (ball.body.getPosition().y < leftGoal.originY / 32f + 1.75f) {
						team1Scored = true;
					}
					if (ball.body.getPosition().y > rightGoal.originY / 32f) {
						team2Scored = true;
					}
					// goalTime is taken only on the first frame in a zone, so the one-second wait
					// is not restarted while the ball stays there.
					if (!goalPending) {
						goalTime = System.currentTimeMillis();
						goalPending = true;
					}
					// Time in a goal zone does not count toward the half-stay penalty.
					homeTicks = 0;
					awayTicks = 0;
				}

				lastMillis = System.currentTimeMillis();

				if (goalPending) {
					if (lastMillis > goalTime + 1000) {
						// A ball in the left zone is a goal for the away side; the restart value
						// 10.25 is below the 11.5625 half line, the conceding home side's half.
						if (team1Scored) {
							awayPlayer.setScore(awayPlayer.getScore() + 1);	
							team1Scored=false;
							ball.resetTo(10.25f);
						}

						if (team2Scored) {
							homePlayer.setScore(homePlayer.getScore() + 1);	
							team2Scored=false;
							ball.resetTo(16.416668f);
						}
						// Both players go back to their start values and the ball is stopped so
						// play restarts from rest.
						homePlayer.resetTo(5.78125f);
						awayPlayer.resetTo(19.270832f);
						ball.body.setLinearVelocity(0,0);
						ball.body.resetMassData();

						cheerCounter = 0;
						if (soundOn) {
							game.assetManager
							.get("audio/referee-whistle.wav", Sound.class)
							.play();
						}
						goalPending = false;
					}
				}

				scoreboard.homeScore = Integer.toString(homePlayer.getScore());
				scoreboard.awayScore = Integer.toString(awayPlayer.getScore());
				// The AI is fed the ball every frame except while a home goal is pending.
				if (awayPlayer instanceof AiPlayer) {
					if (!team2Scored) {
						((AiPlayer) awayPlayer).onBallUpdate(ball);
					}
				}

				// Ball speed limit scales with the frame time
				if (1.0f / Gdx.graphics.getDeltaTime() > 60.0f) {
					// At 60 fps or more the factor is 1. At 30 fps it is 1/30 * 60 = 2, so the
					// caps become 120 for y and 50 for x, in either direction.
					ball.speed = 1.0f;
				} else {
					ball.speed = Gdx.graphics.getDeltaTime() * 60.0f;
				}
				if (Math.abs(ball.body.getLinearVelocity().y) > ball.speed * 60.0f) {
					ball.body.setLinearVelocity(ball.body.getLinearVelocity().x, Math.signum(ball.body.getLinearVelocity().y) * ball.speed * 60.0f);
				}
				if (Math.abs(ball.body.getLinearVelocity().x) > ball.speed * 25.0f) {
					ball.body.setLinearVelocity(Math.signum(ball.body.getLinearVelocity().x) * ball.speed * 25.0f, ball.body.getLinearVelocity().y);
				}
				// Push a ball stuck at a side line back into the field
				if (ball.body.getPosition().x - 0.46875f <= 0.09375f && ball.body.getLinearVelocity().x == 0.0f) {
					ball.body.setLinearVelocity(5.0f, ball.body.getLinearVelocity().y);
				}
				if (ball.body.getPosition().x + 0.46875f >= 13.65625f && ball.body.getLinearVelocity().x == 0.0f) {
					ball.body.setLinearVelocity(-5.0f, ball.body.getLinearVelocity().y);
				}
				if(!matchOver)					
					endFrames = 0;
			} 
		}

		elapsedMillis += Gdx.graphics.getDeltaTime();

		// The labeled block lets a pause-button touch break out so the same touch does not also
		// press a menu button below it.
		input: {
			if(Gdx.input.justTouched()){
				if(pauseButton.wasClicked() && !matchOver && !quitDialogOpen){
					if(paused){
						paused=false;
						// Resuming adds this pause's length so the clock skips it.
						pausedDuration+=System.currentTimeMillis()-pauseStartMillis;					
					}
					else{
						paused=true;
						pauseStartMillis=System.currentTimeMillis();
					}
					break input;
				}
				// Menu buttons respond only while paused or after the match, and never while the
				// quit dialog is open.
				if((paused || matchOver) && !quitDialogOpen){
					if(!matchOver){
						if(soundButton.wasClicked()){

							// The new setting is stored under activeSound, which a restarted match
							// reads in its constructor.
							soundOn = !soundOn;
							game.platformBridge.putBoolean("activeSound",soundOn);

							if(soundOn){
								soundButton.selected = false;
							}
							else{
								soundButton.selected = true;
							}
						}

						// Resume only marks the button; the unpause happens after five frames
						// below.
						if(resumeButton.wasClicked()){
							resumeButton.selected = true;
						}
						if (restartButton.wasClicked()) {

							restartButton.selected = true;
							// Restart builds a fresh MatchScreen at once, which rereads every
							// setting.
							game.setScreen(new FadeTransitionScreen(MatchScreen.this, new MatchScreen(game)));
						}	
						if (quitButton.wasClicked()) {

							quitButton.selected = true;
							// Quit only marks the button; after five frames it opens the dialog,
							// or leaves if the match is over.
							platformBridge.putBoolean("showDialogue", true);
						}

					}
					else{
						if (restartButton.wasClicked()) {

							restartButton.selected = true;
							game.setScreen(new FadeTransitionScreen(MatchScreen.this, new MatchScreen(game)));
						}	
						if (quitButton.wasClicked()) {

							quitButton.selected = true;
							platformBridge.putBoolean("showDialogue", true);
						}	

						if(soundButton.wasClicked()){

							soundOn = !soundOn;
							if(soundOn){
								soundButton.selected = false;
							}
							else{
								soundButton.selected = true;
							}	
						}
					}

				}
				// Dialog buttons are only marked here; their actions follow after five frames
				// below.
				if(quitDialogOpen){		
					if(pauseDialog.closeButton.wasClicked()){
						pauseDialog.closeButton.selected = true;
					}
					if(pauseDialog.noButton.wasClicked()){
						pauseDialog.noButton.selected = true;
					}
					if(pauseDialog.yesButton.wasClicked()){
						pauseDialog.yesButton.selected = true;
					}

				}
			}

			//button effect
			if (resumeButton.selected){
				// Each selected button keeps its pressed look while the shared timer counts from 0
				// to 5, then acts and resets the timer.
				if(buttonTimer==5){
					paused=false;
					resumeButton.selected = false;
					pausedDuration+=System.currentTimeMillis()-pauseStartMillis;	
					buttonTimer=0;
				}
				buttonTimer++;
			}

			if(quitButton.selected){
				if(buttonTimer==5){

					// After the match quit leaves at once; during play it asks for confirmation
					// first.
					if(matchOver){
						endRequested=true;
					}
					else{
						quitDialogOpen=true;						
					}
					buttonTimer=0;
					quitButton.selected = false;
				}
				buttonTimer++;
			}

			if(pauseDialog.closeButton.selected){
				if(buttonTimer==5){
					quitDialogOpen=false;	
					buttonTimer=0;
					pauseDialog.closeButton.selected = false;
				}
				buttonTimer++;
			}

			if(pauseDialog.noButton.selected){
				if(buttonTimer==5){
					quitDialogOpen=false;	
					buttonTimer=0;
					pauseDialog.noButton.selected = false;
				}
				buttonTimer++;
			}

			if(pauseDialog.yesButton.selected){
				if(buttonTimer==5){
					buttonTimer=0;
					endRequested=true;
					pauseDialog.yesButton.selected = false;
				}
				buttonTimer++;
			}

			// A selected pause button clears any marked menu button.
			if(pauseButton.selected){
				resumeButton.selected = false;
				restartButton.selected = false;
				quitButton.selected = false;
			}

			// Once a tournament match is over, the quit slot becomes a CONTINUE button at the same
			// spot, which still leads through endRequested.
			if (modeSuffix.equals("Tour") && tourBonusStage == 0 && matchOver){
				quitButton = new MenuButton(MenuButton.ButtonType.CONTINUE, 6.0f, 255.17241f);
				tourBonusStage++;
			}
		}
		
		if (endRequested) {
			// An interstitial is shown only when leaving before the match is over.
			if (!matchOver)
				platformBridge.showInterstitial();
			if (!modeSuffix.equals("Tour")) {
				game.setScreen(new FadeTransitionScreen(MatchScreen.this,
						new MainMenuScreen(game)));

			} else {
				// Quitting a tournament match early is recorded as a 0 to 3 loss for the bracket
				// screens.
				if (!matchOver) {
					TournamentScreen.team1Goals = 0;
					TournamentScreen.team2Goals = 3;
				} else {
					TournamentScreen.team1Goals = homePlayer.getScore();
					TournamentScreen.team2Goals = awayPlayer.getScore();
				}

				// The cup setting picks the bracket screen; a cup matching none of these changes
				// no screen, though endRequested is still cleared.
				if (platformBridge.getString("cup").equals("WorldCup")) {
					game.setScreen(new FadeTransitionScreen(MatchScreen.this,
							new TournamentScreen2(game)));
				} else if (platformBridge.getString("cup").equals("AfricanCup")) {
					game.setScreen(
							new FadeTransitionScreen(MatchScreen.this,
									new AfricanCupScreen(game)));
				} else if (platformBridge.getString("cup").equals("AmericanCup")) {
					game.setScreen(
							new FadeTransitionScreen(MatchScreen.this,
									new AmericanCupScreen(game)));
				} else if (platformBridge.getString("cup").equals("NorthAmericanCup")) {
					game.setScreen(
							new FadeTransitionScreen(MatchScreen.this,
									new CupBracketScreen2(game)));
				} else if (platformBridge.getString("cup").equals("AsianCup")) {
					game.setScreen(
							new FadeTransitionScreen(MatchScreen.this,
									new AsianCupScreen(game)));
				} else if (platformBridge.getString("cup").equals("EuroCup")) {
					game.setScreen(
							new FadeTransitionScreen(MatchScreen.this,
									new CupBracketScreen(game)));
				}

				if (soundOn)
					game.assetManager
					.get("audio/game-music.mp3", Music.class)
					.play();

			}
			endRequested = false;
		}

		// More than 15 counted seconds on the home half gives a whistle: the first time a yellow
		// card, the second time a red card that ends the match. The counter restarts either way.
		if(homeTicks > 15){
			if(soundOn){
				game.assetManager.get("audio/referee-whistle.wav", Sound.class).play();
			}

			homeTicks=0;
			if(homeWarning){
				homePenalty=true;			
				homeWarning = false;
				matchOver = true;
			}
			else{
				homeWarning = true;
			}
		}

		if(awayTicks > 15){
			if(soundOn){
				game.assetManager.get("audio/referee-whistle.wav", Sound.class).play();
			}
			awayTicks=0;
			if(awayWarning){
				awayWarning = false;
				awayPenalty=true;
				matchOver = true;
			}
			else{
				awayWarning = true;
			}
		}

		// The opponent's score becomes the offender's score plus 3: with home 2 and away 1, a home
		// penalty sets away to 5, ending 2 to 5.
		if(homePenalty && !penaltyApplied){
			awayPlayer.setScore(homePlayer.getScore() + 3);
			penaltyApplied = true;

		}
		if(awayPenalty && !penaltyApplied){
			homePlayer.setScore(awayPlayer.getScore() + 3);
			penaltyApplied = true;

		}


		// Light bounds follow the camera projection
		// For an orthographic matrix, 1 / m00 is the half-width in world units and -m12 / m00 the
		// centre. The light bounds are centre ± half-extent, and the same applies to y with m05
		// and m13.
		Matrix4 tmp = new Matrix4(game.camera.combined).scl(32);
		System.arraycopy(tmp.val, 0, lightEngine.projectionMatrix.val, 0, 16);
		float halfExtent = 1f / tmp.val[0];
		float centerX = -halfExtent * tmp.val[12];
		lightEngine.minX = centerX - halfExtent;
		lightEngine.maxX = centerX + halfExtent;
		halfExtent = 1f / tmp.val[5];
		float centerY = -halfExtent * tmp.val[13];
		lightEngine.minY = centerY - halfExtent;
		lightEngine.maxY = centerY + halfExtent;

		lightEngine.update();

		// The sound button shows its selected look when sound is off, refreshed every frame from
		// soundOn.
		if(soundOn){
			soundButton.selected = false;
		}
		else{
			soundButton.selected = true;
		}

		Gdx.gl.glClearColor(0, 0, 0, 1);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Draw order: stadium, scoreboard, home player, ball, away player, cards; goal meshes and
		// nets follow in later passes, above them.
		game.spriteAtlasBatch.begin();
		game.spriteAtlasBatch.draw(stadiumTexture, 0, 0);

		// Team names, scores and match time
		SpriteBatch batch = game.spriteAtlasBatch;
		scoreboard.layout.setText(scoreboard.font, scoreboard.game.platformBridge.getString("team2Name" + scoreboard.modeSuffix).replace('_', ' '));
		// Centres text in a 122.22 px box starting at 166.04: a 60 px name gives (122.22 - 60) / 2
		// + 166.04, about 197.15.
		scoreboard.posX = (122.22223f - scoreboard.layout.width) / 2.0f + 166.03773f;
		scoreboard.posY = scoreboard.layout.height / 2.0f + 477.41937f;
		scoreboard.font.draw(batch, scoreboard.layout, scoreboard.posX, scoreboard.posY);
		scoreboard.layout.setText(scoreboard.font, scoreboard.game.platformBridge.getString("team1Name" + scoreboard.modeSuffix).replace('_', ' '));
		scoreboard.posX = (122.22223f - scoreboard.layout.width) / 2.0f + 166.03773f;
		scoreboard.posY = scoreboard.layout.height / 2.0f + 264.2857f;
		scoreboard.font.draw(batch, scoreboard.layout, scoreboard.posX, scoreboard.posY);
		scoreboard.layout.setText(scoreboard.font, scoreboard.awayScore);
		scoreboard.posX = (22.0f - scoreboard.layout.width) / 2.0f + 209.52382f;
		scoreboard.posY = scoreboard.layout.height / 2.0f + 400.0f;
		scoreboard.font.draw(batch, scoreboard.awayScore, scoreboard.posX, scoreboard.posY);
		scoreboard.layout.setText(scoreboard.font, scoreboard.homeScore);
		scoreboard.posX = (22.0f - scoreboard.layout.width) / 2.0f + 209.52382f;
		scoreboard.posY = scoreboard.layout.height / 2.0f + 344.18604f;
		scoreboard.font.draw(batch, scoreboard.layout, scoreboard.posX, scoreboard.posY);
		scoreboard.font.draw(batch, scoreboard.text, 0.0f, 711.5385f);


		homePlayer.draw(game.spriteAtlasBatch);

		// Ball with its daytime shadow
		ball.posX = ball.body.getPosition().x * 32.0f;
		ball.posY = ball.body.getPosition().y * 32.0f;
		// The shadow is drawn only in Day mode and only once the ball's right edge passes 169.23
		// px.
		if (ball.game.platformBridge.getString("time").equals("Day") && ball.posX + 15.0f > 169.23077f) {
			batch.draw(ball.shadowTexture, ball.posX - 15.0f, ball.posY - 15.0f - 2.0f, 35.0f, 35.0f);
		}
		ball.ballTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Draws the ball 30 by 30 px about its centre, rotated by the body angle, from a 108 by
		// 108 region of the atlas texture.
		batch.draw(ball.ballTexture.getTexture(), ball.posX - 15.0f, ball.posY - 15.0f, 15.0f, 15.0f, 30.0f, 30.0f, 1.0f, 1.0f,
				ball.body.getAngle() * MathUtils.radiansToDegrees, ball.ballTexture.getRegionX(), ball.ballTexture.getRegionY(), 108, 108, false, false);

		awayPlayer.draw(
				game.spriteAtlasBatch);

		// Cards sit 20 px right of and above the player's position converted to pixels.
		if (homeWarning) {
			game.spriteAtlasBatch.draw(yellowCard,
					homePlayer.getPosition().x * 32 + 20f,
					homePlayer.getPosition().y * 32 + 20f);
		}

		if (homePenalty) {
			game.spriteAtlasBatch.draw(redCard,
					homePlayer.getPosition().x * 32 + 20f,
					homePlayer.getPosition().y * 32 + 20f);
		}

		if (awayWarning) {
			game.spriteAtlasBatch.draw(yellowCard,
					awayPlayer.getPosition().x * 32 + 20f,
					awayPlayer.getPosition().y * 32f + 20f);
		}

		if (awayPenalty) {
			game.spriteAtlasBatch.draw(redCard,
					awayPlayer.getPosition().x * 32 + 20f,
					awayPlayer.getPosition().y * 32 + 20f);
		}

		game.spriteAtlasBatch.end();

		shader.begin();
		// Goal meshes are given in metres, so the projection is scaled by 32 pixels per metre.
		shader.setUniformMatrix("u_projTrans", game.camera.combined.scl(32));
		shader.setUniformi("u_texture", 0);
		leftGoal.render(shader);
		rightGoal.render(shader);
		shader.end();

		//Goals
		game.spriteAtlasBatch.begin();
		// Nets are drawn after the meshes so they appear over the players and the ball.
		rightGoal.draw(game.spriteAtlasBatch);
		leftGoal.draw(game.spriteAtlasBatch);

		if (paused) {
			drawPauseOverlay(game.spriteAtlasBatch);
		}

		// With three-letter codes the result line has 17 characters: 17 * 14 = 238, / 2.15 gives
		// about 110.7, so the text starts near x 123.3.
		if (matchOver && endFrames > 80 ) {
			drawPauseOverlay(game.spriteAtlasBatch);
			game.spriteAtlasBatch.draw(resultBackground, 86.27451f, 448.48486f,285,50);

			boldFont.draw(game.spriteAtlasBatch,resultText, 234.04256f - ((resultText.length()*14)/2.15f), 486.8421f);

			game.spriteAtlasBatch.draw(team1Flag, 55,448.48486f);
			game.spriteAtlasBatch.draw(team2Flag, 338.46155f,448.48486f);

			boldFont.draw(game.spriteAtlasBatch, "You are earned " + coinsEarned, 100, 616.6666f);
			game.spriteAtlasBatch
			.draw(coin, 303.44827f, 592f ,coin.getRegionWidth()/2 ,coin.getRegionHeight()/2);

		}

		if (!matchOver) {
			pauseButton.draw(game.spriteAtlasBatch);
		}

		// Quit dialog
		if(quitDialogOpen){
			// Dims the whole 440 by 740 area at 70% black behind the dialog, then restores the
			// batch colour.
			float originalColor = game.spriteAtlasBatch.getPackedColor();
			game.spriteAtlasBatch.setColor(0,0,0,0.7f);
			game.spriteAtlasBatch.draw(resultBackground, 0,0,440,740);         
			game.spriteAtlasBatch.setPackedColor(originalColor);	
			pauseDialog.draw(game.spriteAtlasBatch);


		}

		game.spriteAtlasBatch.end();



		// The light layer is blended only during live play, so pause and result screens show
		// without it.
		if (!paused) {
			if(!matchOver){
				lightEngine.render();
				BlurRenderer blur = lightEngine.blur;
				// Lights count as visible when the renderer drew at least one.
				blur.lightsVisible = blur.renderer.drawCount > 0;

				if (!blur.drawingDisabled) {
					blur.frameBuffer.getColorBufferTexture().bind(0);
					// With shadows, the light buffer is blended with an ambient term: the diffuse
					// shader with inverted blending if diffuse lighting is on, otherwise the
					// shadow shader with alpha blending and an ambient colour premultiplied by its
					// alpha.
					if (blur.renderer.shadows) {
						Color ambientColor = blur.renderer.tint;	

						blur.activeShader = blur.shadowShader;
						if (StageRenderer.diffuse) {
							blur.activeShader = blur.diffuseShader;
							blur.activeShader.begin();
							blur.renderer.blendInvert.apply();
							blur.activeShader.setUniformf("ambient", ambientColor.r, ambientColor.g, ambientColor.b, ambientColor.a);

						} else {
							blur.activeShader.begin();
							blur.renderer.blendAlpha.apply();
							blur.activeShader.setUniformf("ambient", ambientColor.r * ambientColor.a, ambientColor.g * ambientColor.a,
									ambientColor.b * ambientColor.a, 1f - ambientColor.a);
						}
						blur.quadMesh.render(blur.activeShader, GL20.GL_TRIANGLE_FAN);
						blur.activeShader.end();
					} else { //Render without ambient light
						// Without shadows the buffer is added on top, and only when some light was
						// drawn.
						if (blur.lightsVisible) {
							blur.renderer.blendAdditive.apply();
							blur.plainShader.begin();
							blur.quadMesh.render(blur.plainShader, GL20.GL_TRIANGLE_FAN);
							blur.plainShader.end();
						}
					}
					// Blending is left off after the light pass.
					Gdx.gl20.glDisable(GL20.GL_BLEND);
				}

			}
		}

	}

	/** Called by the fade once this screen is left for good: frees the world, the lights, the goal shader and nets. */
	@Override
	public void dispose() {
		lightEngine.dispose();
		physicsWorld.dispose();
		shader.dispose();
		leftGoal.dispose();
		rightGoal.dispose();
	}

	/**
	 * Keyboard, mouse-move and scroll events are ignored; returning false passes them on.
	 */
	@Override
	public boolean keyDown(int keycode) {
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
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * Forwards each touch to the home player, and to the away player only when it is human;
	 * returning true marks the event handled.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		((HomePlayer) homePlayer).touchDown(screenX, screenY, pointer);
		if (awayPlayer instanceof AwayPlayer) {
			((AwayPlayer) awayPlayer).touchDown(screenX, screenY, pointer);
		}

		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		((HomePlayer) homePlayer).touchUp(pointer);

		if (awayPlayer instanceof AwayPlayer) {
			((AwayPlayer) awayPlayer).touchUp(pointer);
		}

		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		((HomePlayer) homePlayer).touchDragged(screenX, screenY, pointer);

		if (awayPlayer instanceof AwayPlayer) {
			((AwayPlayer) awayPlayer).touchDragged(screenX, screenY, pointer);
		}

		return true;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Shared by the pause screen and the result screen: dims the 440 by 740 area at 70% black,
	 * then draws the menu, with resume only while the match is running.
	 */
	private void drawPauseOverlay(SpriteBatch spriteBatch) {
		float originalColor = spriteBatch.getPackedColor();
		spriteBatch.setColor(0,0,0,0.7f);
		// draw a semi-transparent overlay over the screen
		spriteBatch.draw(dimOverlay, 0,0,440,740);         

		// restore sprite batch color
		spriteBatch.setPackedColor(originalColor);	

		if(!matchOver){
			resumeButton.draw(spriteBatch);
		}
		restartButton.draw(spriteBatch);
		quitButton.draw(spriteBatch);
		soundButton.draw(game.spriteAtlasBatch);

	}

}
