/*
 * Builds static field boundaries in Box2D from pixel coordinates divided by 32. Two open
 * four-point chains form the left and right walls, each with small circular pins at its outer
 * corners, and a horizontal chain at pixel y 370 spans the full width. The "time" setting adds
 * either an extra static box through BodyFactory or a collision filter on the AimRenderer.
 */
package com.briberel.starsalien.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.physics.BodyFactory;
import com.briberel.starsalien.physics.render.AimRenderer;

public final class BallShadow {
	private float restitution = 0.3f;
	private float density = 0.0f;
	private float friction = 0.0f;
	
	public BallShadow(World world, AimRenderer coneLight) {
		Vector2[] vertices = new Vector2[4];
		vertices[0] = new Vector2(125.0f / 32.0f, 684.0f / 32.0f);
		vertices[1] = new Vector2(0.0f / 32.0f, 684.0f / 32.0f);
		vertices[2] = new Vector2(0.0f / 32.0f, 56.0f / 32.0f);
		vertices[3] = new Vector2(125.0f / 32.0f, 56.0f / 32.0f);
		// The chain is open, so no wall joins (125,56) back to (125,684); with the right chain
		// starting at x 305, the span between pixel x 125 and 305 stays open at both ends.
		createChain(world, vertices, (short) 1);
		
		// createPin divides by 32 again, so multiplying here hands it the corner in pixels; the
		// pins sit at (0,684) and (0,56).
		createPin(world, vertices[1].x * 32, vertices[1].y * 32);
		createPin(world, vertices[2].x * 32, vertices[2].y * 32);
		
		vertices[0] = new Vector2(305.0f / 32.0f, 56.0f / 32.0f);
		vertices[1] = new Vector2(440.0f / 32.0f, 56.0f / 32.0f);
		vertices[2] = new Vector2(440f / 32f, 684f / 32.0f);
		vertices[3] = new Vector2(305.0f / 32.0f, 684.0f / 32.0f);
		createChain(world, vertices, (short) 1);
		
		GameScreen game = (GameScreen) Gdx.app.getApplicationListener();
		if (game.platformBridge.getString("time").equals("Day")) {
			BodyFactory.createBox(world, 0, -30f, 366.66666f, 2f, true, (short) 1);
		}
		else if (game.platformBridge.getString("time").equals("Afternoon")) {
			coneLight.setFilter((short) 1, (short) 0, (short) 6);
		}
		
		createPin(world, vertices[1].x * 32, vertices[1].y * 32);
		createPin(world, vertices[2].x * 32, vertices[2].y * 32);
		
		Vector2[] vertices2 = new Vector2[2];
		vertices2[0] = new Vector2(0.0f / 32, 370.0f / 32.0f);
		vertices2[1] = new Vector2(440f / 32f, 370.0f / 32.0f);
		
		// Category 8 is not in the ball's mask of 51, so the ball passes through this line.
		createChain(world, vertices2, (short) 8);
	}

	/**
	 * Pin radius 30/64 equals the ball's radius; the static body keeps a fixed rotation.
	 */
	private Body createPin(World world, float x, float y) {
		BodyDef def = new BodyDef();
		def.type = BodyType.StaticBody;
		def.position.set(x / 32f, y / 32f);
		def.fixedRotation = true;
		Body body = world.createBody(def);

		CircleShape cshape = new CircleShape();
		cshape.setRadius(30f / 64f);

		FixtureDef fd = new FixtureDef();
		fd.density = density;
		fd.restitution = friction;
		fd.friction = restitution;
		fd.filter.categoryBits = 1;
		fd.shape = cshape;
		body.createFixture(fd);

		cshape.dispose();
		return body;
	}

	private Body createChain(World world, Vector2[] chainVertices, short categoryBits) {
		BodyDef chain = new BodyDef();
		chain.type = BodyType.StaticBody;
		Body groundBody = world.createBody(chain);

		ChainShape shape = new ChainShape();
		shape.createChain(chainVertices);

		FixtureDef chainFixture = new FixtureDef();
		chainFixture.friction = restitution;
		chainFixture.density = density;
		chainFixture.restitution = friction;
		chainFixture.filter.categoryBits = categoryBits;
		chainFixture.shape = shape;
		groundBody.createFixture(chainFixture);

		shape.dispose();
		return groundBody;
	}
}
