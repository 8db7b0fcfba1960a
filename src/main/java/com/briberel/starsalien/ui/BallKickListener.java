/*
 * Box2D contact callback that, when a ball stops touching a player body, stamps the time on an AI
 * player and plays a kick sound if sound is enabled. It shares the running GameScreen for its
 * settings.
 */
package com.briberel.starsalien.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.actor.AiPlayer;
import com.briberel.starsalien.actor.Ball;
import com.briberel.starsalien.actor.PlayerBody;

public final class BallKickListener implements ContactListener {

    private Sound kickSound;

    private GameScreen game;

    public BallKickListener(AssetManager assets) {
        // Requires the application listener to be a GameScreen, or the cast throws.
        game = (GameScreen) Gdx.app.getApplicationListener();

        // The sound must already be loaded in the AssetManager before this constructor runs, since
        // get throws for an asset that isn't loaded.
        kickSound =
                assets.get("audio/37159__volivieri__soccer-knee-02.wav", Sound.class);

    }

    @Override
    public final void beginContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (fixtureA != null && fixtureB != null && fixtureA.getUserData() != null &&
                fixtureB.getUserData() == null) {
        }
    }

    @Override
    public final void endContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        if (fixtureA != null && fixtureB != null && fixtureA.getUserData() != null &&
                fixtureB.getUserData() != null) {
            // Reacts only when fixture A carries the Ball and fixture B carries a PlayerBody; the
            // reverse pairing triggers nothing.
            boolean shouldKick = (fixtureB.getUserData() instanceof PlayerBody &&
                    fixtureA.getUserData() instanceof Ball);

            if (shouldKick) {
                PlayerBody body = (PlayerBody) fixtureB.getUserData();

                // lastKickTime is wall-clock milliseconds from System.currentTimeMillis.
                if (body instanceof AiPlayer) {
                    ((AiPlayer) body).lastKickTime = System.currentTimeMillis();
                }

                // The setting is read on every contact, so a change applies from the next kick.
                if (game.platformBridge.getBoolean("activeSound")) {
                    kickSound.play();
                }
            }
        }
    }

    @Override
    public final void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
