package com.briberel.starsalien.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.briberel.starsalien.GameScreen;

/**
 * The ball starts at the midfield spot and is given fixed friction, density, restitution and
 * damping values.
 */
public final class Ball {
	public float posX, posY, speed;
	public Body	 body;
	public m ballTexture, shadowTexture;
	private float friction = 1.0f;
	private float density = 5f;
	private float restitution = 0.2f;
	private float linearDamping = 1f;
	private float angularDamping = 1f;
	public GameScreen game;
	
	public Ball(World world) {
		game = (GameScreen) Gdx.a.o();
		ballTexture = game.atlas.a(game.game.a("ball"));
		shadowTexture = game.atlas.a("shadowPlayer");

		BodyDef bodyDef = new BodyDef();
		bodyDef.a = BodyType.DynamicBody;
		// 110/16 = 6.875 and 185/16 = 11.5625, which is pixel (220, 370) at 32 pixels per unit, on
		// BallShadow's y = 370 line.
		bodyDef.b.a(110f / 16f, 185f / 16f);
		Body body = world.a(bodyDef);

		CircleShape circle = new CircleShape();
		// 30/64 = 0.46875 units, or 15 pixels.
		circle.a(30f / 64f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.a = circle;
		fixtureDef.c = friction;
		fixtureDef.d = density;
		fixtureDef.b = restitution;
		fixtureDef.f.a = 4;
		// 51 is 1 | 2 | 16 | 32, so it leaves out 8, the value BallShadow gives its y = 370 chain.
		fixtureDef.f.b = 51;
		body.a(fixtureDef).a(this);

		body.e();
		body.b(linearDamping);
		body.c(angularDamping);
		
		circle.a();
		this.body = body;
	}

	public final void setAngularVelocity(float velocity) {
		body.a(velocity);
	}
}
