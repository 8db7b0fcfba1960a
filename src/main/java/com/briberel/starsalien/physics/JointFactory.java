package com.briberel.starsalien.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.g;
import com.badlogic.gdx.physics.box2d.joints.q;

public final class JointFactory {
    /**
     * Anchors and length are in pixels: a length of 64 becomes 2 world units. Connected bodies may
     * collide.
     */
    public static g createDistanceJoint(World world, Body bodyA, Body bodyB, Vector2 anchorA, Vector2 anchorB, float length) {
        q distanceJointDef = new q();
        distanceJointDef.b = bodyA;
        distanceJointDef.c = bodyB;
        distanceJointDef.d = true;
        distanceJointDef.g = length / 32f;
        distanceJointDef.e.a(anchorA.d / 32f,anchorA.e / 32f);
        distanceJointDef.f.a(anchorB.d / 32f,anchorB.e / 32f);
        g distanceJoint = world.a(distanceJointDef);
        return distanceJoint;
    }
}
