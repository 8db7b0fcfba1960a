/*
 * Creates a fixed-rotation box body with one fixture whose density, friction and restitution are
 * all 1. It takes position and size in pixels and converts them to metres at 32 pixels per metre.
 */
package com.briberel.starsalien.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public final class BodyFactory {
    public static Body createBox(World world, float x, float y, float width, float height, boolean isStatic, short bits) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = isStatic ?   BodyType.StaticBody:BodyType.DynamicBody;
        bodyDef.position.set(x / 32f, y / 32f);
        bodyDef.fixedRotation = true;
        Body body = world.createBody(bodyDef);
        PolygonShape poly = new PolygonShape();
        // setAsBox takes half extents, so width 5 gives 5 / 2 / 32 = 0.078125 m.
        poly.setAsBox(width / 2 / 32f, height / 2 / 32f);
        FixtureDef fixDef = new FixtureDef();
        fixDef.density = 1f;
        fixDef.restitution = 1f;
        fixDef.friction = 1f;
        fixDef.shape = poly;
        // Fixtures sharing a negative group index never collide; a positive shared index always
        // does.
        fixDef.filter.groupIndex = bits;
        body.createFixture(fixDef);
        poly.dispose();
        return body;
    }
}
