/*
 * Builds the team-1 player and lets one finger drag it with a Box2D mouse joint. Team name,
 * strength and code are read from game.platformBridge under keys that get a "Tour" suffix in play
 * mode 1. touchDown hit-tests the last drawn position and runs a point query that creates the
 * joint; touchDragged retargets it and touchUp destroys it, each only for the stored pointer.
 */
package com.briberel.starsalien.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.physics.BodyFactory;

public final class HomePlayer extends PlayerBody {
    private Vector2 dragTarget;
    private int activePointer;
    Vector3 touchPoint = new Vector3();
    private QueryCallback queryCallback = new QueryCallback() {
        @Override
        public final boolean reportFixture(Fixture fixture) {
            // A zero-size query box still reports every fixture whose bounding box holds the
            // point, so testPoint narrows it to real containment before a joint is made.
            if (!fixture.testPoint(touchPoint.x / 32f, touchPoint.y / 32f))
                return true;
            jointDef.bodyB = fixture.getBody();
            jointDef.target.set(touchPoint.x / 32f,touchPoint.y / 32f);
            // A second finger takes over: the first finger's joint is released first.
            if (mouseJoint != null) world.destroyJoint(mouseJoint);
            mouseJoint = (MouseJoint)world.createJoint(jointDef);
            return false;
        }
    };
    MouseJointDef jointDef;
    private String modeSuffix;
    public HomePlayer(World world) {
        // PlayerBody divides by 32 once more, so the start y is 5920/32/32 = 5.78125 m.
        super(world, 5920 / 32f);
        game = (GameScreen) Gdx.app.getApplicationListener();
        // With playMode 1 the keys become, for example, "team1NameTour"; any other mode uses the
        // plain "team1Name" keys.
        modeSuffix = game.platformBridge.getInt("playMode") == 1 ? "Tour":"";
        texture = game.atlas.findRegion(game.platformBridge.getString("team1Name" + modeSuffix));
        strength = game.platformBridge.getFloat("team1Strength" + modeSuffix);
        teamCode = game.platformBridge.getString("team1Code" + modeSuffix);
        shadowTexture = game.atlas.findRegion("shadowPlayer");
        dragTarget = new Vector2();
        jointDef    =   new MouseJointDef();
        // The anchor lands at x 7040/32/32 = 6.875 m and y -50/32 = -1.5625 m; group index -1
        // keeps it from colliding with other fixtures of group -1.
        jointDef.bodyA = BodyFactory.createBox(world, 7040f/32f, -50f, 5f, 5f, false, (short) -1);
        jointDef.bodyB = body;
        jointDef.collideConnected    =   false;
        // Force and stiffness scale with strength: strength 2 gives maxForce 10000 and frequencyHz
        // (500 + 200) × 5 = 3500.
        jointDef.maxForce    =   strength * 1000f * 5f;
        jointDef.frequencyHz    =   (500f + strength * 100f) * 5f;
        jointDef.dampingRatio    =   0f;
    }
    public final boolean touchDown(int x, int y, int pointer) {
        viewport.unproject(touchPoint.set(x, y, 0f));
        if (touchPoint.x >=   pixelX -   38f
                &&   touchPoint.x <=   pixelX +   38f
                &&   touchPoint.y >=   pixelY -   38f
                &&   touchPoint.y <=   pixelY +   38f) {
            // Remembers the finger so that only it can drag or release. activePointer starts at 0,
            // so pointer 0 matches before any touch.
            activePointer =   pointer;
            world.QueryAABB(queryCallback, touchPoint.x / 32f, touchPoint.y / 32f, touchPoint.x / 32f, touchPoint.y / 32f);
            return    true;
        }
        return false;
    }
    public final boolean touchUp(int pointer) {
        if (activePointer == pointer) {
            // A matching pointer with no joint, as when the query found no containing fixture,
            // reports the event as unhandled.
            if (mouseJoint == null) return false;
            world.destroyJoint(mouseJoint);
            mouseJoint = null;
            return true;
        }
        return false;
    }
    public final boolean touchDragged(int x, int y, int pointer) {
        if (activePointer == pointer) {
            if (mouseJoint == null)    return    false;
            viewport.unproject(touchPoint.set(x, y, 0f));
            mouseJoint.setTarget(dragTarget.set(touchPoint.x / 32f,    touchPoint.y / 32f));
            return true;
        }
        return false;
    }
}
