/*
 * Serves as the base for both player bodies. It creates a fixed-rotation circular Box2D body and
 * draws its sprite and day-time shadow from the body position. It also holds the world, viewport,
 * team data and mouse joint that subclasses use for touch dragging. draw must run before touch
 * handling is meaningful, because it is what updates pixelX and pixelY.
 */
package com.briberel.starsalien.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.briberel.starsalien.GameScreen;

public abstract class PlayerBody {
    protected World world;
    protected Body body;
    protected TextureRegion texture, shadowTexture;
    protected float pixelX, pixelY, density = 0f, friction = 5.1f, restitution = 0.3f;
    private float damping = 5;
    protected int score;
    protected Viewport viewport;
    protected String teamCode;
    protected float strength;
    protected GameScreen game;
    protected MouseJoint mouseJoint;
    /**
     * y is in pixels and is divided by 32 here, while resetTo takes metres.
     */
    protected PlayerBody(World world, final float y) {
        this.world = world;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(6.875f, y / 32f);
        Body body = world.createBody(bodyDef);
        CircleShape circle = new CircleShape();
        // 1.1875 m × 32 = 38 pixels, matching the 76-pixel sprite and the subclasses' ±38-pixel
        // touch box.
        circle.setRadius(1.1875f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.restitution = density;
        fixtureDef.density = friction;
        fixtureDef.friction = restitution;
        fixtureDef.filter.categoryBits = (short) 2;
        // Mask 61 is binary 111101, which leaves out bit 2, the body's own category, so two player
        // bodies never collide with each other.
        fixtureDef.filter.maskBits = (short) 61;
        // The user data lets fixture-level code get back to this PlayerBody.
        body.createFixture(fixtureDef).setUserData(this);
        body.setFixedRotation(true);
        body.setLinearDamping(damping);
        circle.dispose();
        this.body = body;
    }

    public final int getScore () {
        return score;
    }
    public final void setAngularVelocity(float value) {
        body.setAngularVelocity(value);
    }
    public final void resetTo(float y) {
        body.setTransform(6.875f, y, 0f);
        body.setLinearVelocity(0f, 0f);
        body.setAngularVelocity(0f);
        // Moving the joint target along with the body keeps an active drag from pulling the player
        // back to the old target.
        if (mouseJoint != null)
            mouseJoint.setTarget(new Vector2(6.875f, y));
    }
    public final void setScore(int score) {
        this.score = score;
    }
    public final void draw(SpriteBatch batch) {
        pixelX = body.getPosition().x * 32f;
        pixelY = body.getPosition().y * 32f;
        if (game.platformBridge.getString("time").equals("Day")) {
            // The shadow is drawn only when the sprite's right edge, pixelX + 38, passes x
            // 169.23077; it is 84 pixels square and sits 4 pixels lower.
            if (pixelX + 38f > 169.23077f)
                batch.draw(shadowTexture, pixelX - 38f,pixelY - 38f - 4, 84f, 84f);
        }
        batch.draw(texture, pixelX - 38f,pixelY - 38f, 76f, 76f);
    }
    public final void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }
    public final Vector2 getPosition() {
        return body.getPosition();
    }

    public final String getTeamCode() {
        return teamCode;
    }
}
