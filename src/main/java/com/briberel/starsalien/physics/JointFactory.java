/*
 * Joins two bodies with a Box2D distance joint, taking the rest length and each body's local
 * anchor in pixels and dividing them by 32; length 64 becomes 2 m.
 */
package com.briberel.starsalien.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

public final class JointFactory {
    public static Joint createDistanceJoint(World world, Body bodyA, Body bodyB, Vector2 anchorA, Vector2 anchorB, float length) {
        DistanceJointDef distanceJointDef = new DistanceJointDef();
        distanceJointDef.bodyA = bodyA;
        distanceJointDef.bodyB = bodyB;
        // collideConnected true keeps contacts between the two joined bodies.
        distanceJointDef.collideConnected = true;
        distanceJointDef.length = length / 32f;
        distanceJointDef.localAnchorA.set(anchorA.x / 32f,anchorA.y / 32f);
        distanceJointDef.localAnchorB.set(anchorB.x / 32f,anchorB.y / 32f);
        return world.createJoint(distanceJointDef);
    }
}
