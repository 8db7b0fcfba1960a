/*
 * Lets one finger drag the team-2 player through a Box2D mouse joint whose force and stiffness
 * grow with the strength read from game.platformBridge. touchDown hit-tests the touch against the
 * last drawn position and, on a hit, a point query attaches the joint. touchDragged then moves the
 * joint target and touchUp destroys the joint, both only for the pointer stored by touchDown.
 * Screen positions are unprojected through the viewport and divided by 32 to get metres.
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

public final class AwayPlayer extends PlayerBody {
    private Vector2 dragTarget;
    private int activePointer;
    Vector3 touchPoint = new Vector3();
    private QueryCallback queryCallback = new QueryCallback() {
        @Override
        public final boolean reportFixture (Fixture fixture) {
            // QueryAABB reports fixtures whose bounding boxes overlap the point, so testPoint
            // keeps only those that really contain it, and returning true continues the search;
            // the first containing fixture's body, not necessarily this player's, gets the joint.
            if(!fixture.testPoint(touchPoint.x / 32f,touchPoint.y / 32f))
                return    true;
            jointDef.bodyB = fixture.getBody();
            jointDef.target.set(touchPoint.x / 32f,touchPoint.y / 32f);
            // A second finger takes over: the first finger's joint is released first.
            if (mouseJoint != null) world.destroyJoint(mouseJoint);
            mouseJoint    =   (MouseJoint)world.createJoint(jointDef);
            return false;
        }
    };
    MouseJointDef jointDef;
    public AwayPlayer(World world) {
        super(world, 616.6666f);
        game = (GameScreen) Gdx.app.getApplicationListener();
        strength = game.platformBridge.getFloat("team2Strength");
        teamCode = game.platformBridge.getString("team2Code");
        texture = game.atlas.findRegion(game.platformBridge.getString("team2Name"));
        shadowTexture = game.atlas.findRegion("shadowPlayer");
        dragTarget = new Vector2();
        jointDef    =   new MouseJointDef();
        // createBox divides by 32 again: 7040/32/32 = 6.875 m and 25280/32/32 = 24.6875 m; this
        // small dynamic box is the joint's other body.
        jointDef.bodyA = BodyFactory.createBox(world, 7040f/32f, 25280f/32f, 5f, 5f, false, (short) -1);
        jointDef.bodyB = body;
        jointDef.collideConnected   =   false;
        // For strength 1.0 this gives maxForce 5000 and frequencyHz (500 + 100) × 5 = 3000.
        jointDef.maxForce   =   strength * 1000f * 5f;
        jointDef.frequencyHz   =   (500f + strength * 100f) * 5f;
        jointDef.dampingRatio   =   0f;
    }
    public final boolean touchDown(int x, int y, int pointer) {
        viewport.unproject(touchPoint.set(x, y, 0f));
        // pixelX and pixelY come from draw, so hits are tested against the last drawn frame; ±38
        // pixels spans the 76-pixel sprite.
        if (touchPoint.x >= pixelX -   38f
                && touchPoint.x <= pixelX +   38f
                && touchPoint.y >= pixelY -   38f
                && touchPoint.y <= pixelY +   38f) {
            activePointer =   pointer;
            world.QueryAABB(queryCallback, touchPoint.x / 32f, touchPoint.y / 32f, touchPoint.x / 32f, touchPoint.y / 32f);
            return true;
        }
        return false;
    }
    public final boolean touchUp(int pointer) {
        if ( activePointer ==   pointer) {
            if (mouseJoint ==   null)    return    false;
            world.destroyJoint(mouseJoint);
            mouseJoint    =   null;
            return true;
        }
        return false;
    }
    public final boolean touchDragged(int x, int y, int pointer) {
        if (activePointer == pointer) {
            if (mouseJoint == null) return false;
            viewport.unproject(touchPoint.set(x, y, 0f));
            mouseJoint.setTarget(dragTarget.set(touchPoint.x / 32f,touchPoint.y / 32f));
            return true;
        }
        return false;
    }
}
