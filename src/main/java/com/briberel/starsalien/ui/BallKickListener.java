package com.briberel.starsalien.ui;

import com.badlogic.gdx.a.e;
import com.badlogic.gdx.g;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.d;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.actor.AiPlayer;
import com.briberel.starsalien.actor.Ball;
import com.briberel.starsalien.actor.PlayerBody;

public final class BallKickListener implements d {

    private com.badlogic.gdx.b.b_2 kickSound;

    private GameScreen game;

    public BallKickListener(e assets) {
        game = (GameScreen) g.a.o();

        // Loaded once here and reused for every kick.
        kickSound =
                assets.a("audio/37159__sounduser__soccer-knee-02.wav", com.badlogic.gdx.b.b_2.class);

    }

    @Override
    public final void a(Contact contact) {
        Fixture fixtureA = contact.a();
        Fixture fixtureB = contact.b();

        if (fixtureA != null && fixtureB != null && fixtureA.b() != null &&
                fixtureB.b() == null) {
        }
    }

    @Override
    public final void b(Contact contact) {
        Fixture fixtureA = contact.a();
        Fixture fixtureB = contact.b();

        // Fixture order matters: only fixture A on a Ball with fixture B on a PlayerBody counts.
        // The reverse pairing is ignored.
        if (fixtureA != null && fixtureB != null && fixtureA.b() != null &&
                fixtureB.b() != null) {
            boolean shouldKick = (fixtureB.b() instanceof PlayerBody &&
                    fixtureA.b() instanceof Ball);

            if (shouldKick) {
                PlayerBody body = (PlayerBody) fixtureB.b();

                // AI players record the wall-clock time of their latest kick.
                if (body instanceof AiPlayer) {
                    ((AiPlayer) body).lastKickTime = System.currentTimeMillis();
                }

                if (game.game.c("activeSound")) {
                    kickSound.b();
                }
            }
        }
    }
}
