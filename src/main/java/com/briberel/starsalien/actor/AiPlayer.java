/*
 * Steers a computer-controlled player by moving the target of a Box2D MouseJoint rather than
 * pushing the body. The constructor reads the team's texture, strength and code from
 * platformBridge, adding the "Tour" key suffix in play mode 1, and takes joint force and speed
 * from the difficulty level. On each onBallUpdate call a target point is picked from the ball's
 * position and the time since lastKickTime, and moveTo shifts the joint target one small random
 * step toward it.
 */
package com.briberel.starsalien.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.physics.BodyFactory;

public final class AiPlayer extends PlayerBody {
	private float maxStep, dx, dy, distance;
	private double lastRetargetTime;
	private float maxForceBase, frequencyBase, speedMultiplier;
	private boolean outOfLane;
	public long lastKickTime;
	private float frameScale;
	private int targetX, targetY;
	private String modeSuffix;

	public AiPlayer(World world) {
		super(world, 616.6666f);
		game = (GameScreen) Gdx.app.getApplicationListener();
		modeSuffix = game.platformBridge.getInt("playMode") == 1 ? "Tour" : "";
		texture = game.atlas.findRegion(game.platformBridge.getString("team2Name" + modeSuffix));
		strength = game.platformBridge.getFloat("team2Strength" + modeSuffix);
		teamCode = game.platformBridge.getString("team2Code" + modeSuffix);
		shadowTexture = game.atlas.findRegion("shadowPlayer");
		speedMultiplier = 1.5f;

		if (game.platformBridge.getString("level").equals("Easy")) {
			maxForceBase = 1000;
			frequencyBase = 500;
			speedMultiplier = 1.0f;
		} else if (game.platformBridge.getString("level").equals("Medium")) {
			maxForceBase = 1500;
			frequencyBase = 500;
		} else if (game.platformBridge.getString("level").equals("Hard")) {
			maxForceBase = 2000;
			frequencyBase = 500;
			speedMultiplier = 2.0f;
		}

		MouseJointDef def = new MouseJointDef();
		def.bodyA = BodyFactory.createBox(world, 220, 790, 5.0f, 5.0f, false, (short) -1);
		def.bodyB = body;
		def.collideConnected = false;
		// Pull grows with team strength: on Medium with strength 1, maxForce is 1500 * 1 * 5 =
		// 7500 and frequencyHz is (500 + 100) * 5 = 3000.
		def.maxForce = maxForceBase * strength * 5.0f;
		def.frequencyHz = (frequencyBase + strength * 100f) * 5.0f;
		def.dampingRatio = 0.0f;
		def.target.set(6.875f, 19.270832f);
		body.setAngularVelocity(19.270832f);
		mouseJoint = (MouseJoint) world.createJoint(def);
		lastKickTime = 0;
	}

	// Moves the joint target toward the given point, limited to a per-frame step.
	private boolean moveTo(float currX, float currY, float targX, float targY) {
		if (1f / Gdx.graphics.getDeltaTime() > 60f)
			frameScale = 1f;
		else
			frameScale = Gdx.graphics.getDeltaTime() * 60f;

		double maxSpeed = Math.min(31.25f, frameScale * 440f * speedMultiplier / 32f);
		// frameScale is 1 above 60 fps and delta * 60 below, e.g. 2 at 30 fps; random(20) yields 0
		// to 20, so with frameScale 1 and multiplier 1.5 maxSpeed is 20.625 and a step lies
		// between 20.625/60 ≈ 0.34 and 20.625/40 ≈ 0.52 units.
		maxStep = (float) (maxSpeed / (MathUtils.random(20) + 40.0));

		dx = targX - currX;
		dy = targY - currY;
		distance = (float) Math.sqrt(dx * dx + dy * dy);

		if (distance > maxStep) {
			float ratio = maxStep / distance;
			targX = currX + ratio * dx;
			targY = currY + ratio * dy;
		}

		mouseJoint.setTarget(new Vector2(targX, targY));
		return true;
	}

	public final void onBallUpdate(Ball ball) {
		outOfLane = ball.body.getPosition().x < 2.75f || ball.body.getPosition().x > 11f;

		// Within 700 ms of lastKickTime, while the ball is outside x 2.75 to 11, the player tracks
		// it on a fixed line, mapping ball x 0 to 3.4375 and 13.75 to 10.3125.
		if (System.currentTimeMillis() - lastKickTime < 700 && outOfLane) {
			float pX = body.getPosition().x;
			float pY = body.getPosition().y;
			double ballX = ball.body.getPosition().x;
			moveTo(pX, pY, (float) (ballX / 13.75 * 6.875 + 3.4375), 19.270832f);
			return;
		}

		float px = pixelX / 32f;
		float py = pixelY / 32f;
		float cx = ball.body.getPosition().x;
		float cy = ball.body.getPosition().y;
		float gap = 5.978261f;
		float centerX = 6.875f;

		// With the ball more than about 5.98 units from the center x (below 0.9 or above 12.85)
		// and right beside the player, the player slides toward the center at its own height.
		if (Math.abs(centerX - cx) > gap && Math.abs(cx - px) <= 1.65625f && cy >= py - 19f / 16f && cy <= py + 19f / 16f) {
			moveTo(px, py, centerX, py);
			return;
		}

		if (Math.abs(centerX - cx) > gap && cy > 19.270832f && Math.abs(cx - px) <= 1.65625f) {
			moveTo(px, py, centerX, py);
			return;
		}

		outOfLane = cx < 2.75f || cx > 11f;

		// With the ball out of lane and below y 15/16 no target is set, so the joint keeps its
		// previous one.
		if (!(outOfLane && cy < 15f / 16f)) {
			if (cy > 11.446875f)
				moveTo(px, py, cx, cy);
			else {
				// Below y 11.446875 the player wanders: a new random pixel target, about 4.6 to
				// 8.6 by 17.8 to 21 units, is drawn at most every 700 ms.
				if (System.currentTimeMillis() - lastRetargetTime > 700) {
					lastRetargetTime = System.currentTimeMillis();
					targetX = MathUtils.random(146, 275);
					targetY = MathUtils.random(569, 672);
				}
				moveTo(px, py, targetX / 32f, targetY / 32f);
			}
		}
	}
}
