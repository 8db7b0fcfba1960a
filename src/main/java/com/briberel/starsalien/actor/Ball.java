/*
 * Creates the match ball as a dynamic Box2D circle of radius 30/64 units at (6.875, 11.5625), on
 * the same x that resetTo uses. The fixture's user data points back to this Ball so contact
 * handling can find it.
 */
package com.briberel.starsalien.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.briberel.starsalien.GameScreen;

public final class Ball {
	public float posX, posY, speed;
	public Body	 body;
	public TextureRegion ballTexture, shadowTexture;
	private float friction = 1.0f;
	private float density = 5f;
	private float restitution = 0.2f;
	private float linearDamping = 1f;
	private float angularDamping = 1f;
	public GameScreen game;
	
	public Ball(World world) {
		game = (GameScreen) Gdx.app.getApplicationListener();
		ballTexture = game.atlas.findRegion(game.platformBridge.getString("ball"));
		shadowTexture = game.atlas.findRegion("shadowPlayer");

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DynamicBody;
		bodyDef.position.set(110f / 16f, 185f / 16f);
		Body body = world.createBody(bodyDef);

		CircleShape circle = new CircleShape();
		circle.setRadius(30f / 64f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.restitution = friction;
		fixtureDef.density = density;
		fixtureDef.friction = restitution;
		fixtureDef.filter.categoryBits = 4;
		// Mask 51 is bits 1, 2, 16 and 32, so the ball hits category-1 walls and the category-16
		// and 32 net nodes but passes through the category-8 line.
		fixtureDef.filter.maskBits = 51;
		body.createFixture(fixtureDef).setUserData(this);

		// Bullet mode gives continuous collision, so the fast ball does not tunnel through thin
		// chains.
		body.setBullet(true);
		body.setLinearDamping(linearDamping);
		body.setAngularDamping(angularDamping);
		
		circle.dispose();
		this.body = body;
	}

	public final void setAngularVelocity(float velocity) {
		body.setAngularVelocity(velocity);
	}

	/**
	 * Puts the ball back on the center x at height y and clears all linear and angular motion.
	 */
	public final void resetTo(float y) {
		body.setTransform(6.875f, y, 0f);
		body.setLinearVelocity(0f, 0f);
		body.setAngularVelocity(0f);
	}
}
