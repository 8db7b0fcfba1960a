package com.briberel.starsalien.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public final class BodyFactory {
    /**
     * Position and size are in pixels and divided by 32. Size is halved for half-extents, so 5 px
     * gives 0.078125.
     */
    public static Body createBox(World world, float x, float y, float width, float height, boolean isStatic, short bits) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = isStatic ?   BodyType.StaticBody:BodyType.DynamicBody;
        bodyDef.b.a(x / 32f, y / 32f);
        bodyDef.j = true;
        Body body = world.a(bodyDef);
        PolygonShape poly = new PolygonShape();
        poly.a(width / 2 / 32f, height / 2 / 32f);
        FixtureDef fixDef = new FixtureDef();
        fixDef.d = 1f;
        fixDef.c = 1f;
        fixDef.b = 1f;
        fixDef.a = poly;
        // bits becomes the group index. A negative group keeps fixtures of that group from
        // colliding with each other.
        fixDef.f.c = bits;
        body.a(fixDef);
        // The fixture was created before this, so the shape can be disposed.
        poly.a();
        return body;
    }
}
