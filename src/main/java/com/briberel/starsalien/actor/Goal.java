/*
 * Simulates a goal net as a 7 by 25 grid of tiny Box2D circles joined by distance joints, with the
 * first row static and two large static anchors pulling on the second-to-last row. Each frame,
 * render reads every node's position into one vertex array and draws it as a textured triangle
 * strip, creating the mesh on its first call. draw adds the crossbar sprite, flipped vertically
 * when mirrored.
 */
package com.briberel.starsalien.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.briberel.starsalien.GameScreen;
import com.briberel.starsalien.physics.JointFactory;

import java.util.ArrayList;
import java.util.List;

public final class Goal {
	private Mesh mesh;
	/**
	 * Spacing between nodes in pixels; positions are divided by 32 to become world units.
	 */
	private float cellSize = 8f;
	private float restitution = 0.0f, density = 0.0f, friction = 0.0f;
	private float linkScale = 1f;
	private final Vector2 center = new Vector2();
	/**
	 * Holds only the four anchor joints; the grid's own links go into connectors.
	 */
	public ArrayList<Joint> joints = new ArrayList<Joint>();
	private float originX = 120f;
	public float originY;
	private final Texture	netTexture;
	private Sprite	barSprite;
	private Body[][] posts;
	private Array<Joint> connectors;
	private float[] vertices;
	private boolean staticPost, mirrored;
	private short postCategory;

	public Goal(World world, float originY, boolean mirrored) {
		this.originY = originY;
		this.mirrored = mirrored;
		GameScreen game = (GameScreen) Gdx.app.getApplicationListener();
		
		netTexture = game.assetManager.get("images/net.png", Texture.class);
		netTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		barSprite = new Sprite(game.atlas.findRegion("barre"));
		barSprite.flip(false, mirrored);
		
		int rows = 7;
		int cols = 25;
		posts = new Body[rows][cols];
		connectors = new Array<Joint>();
		// Four floats per node, x, y, u and v, so 7 * 25 * 4 = 700.
		vertices = new float[rows * cols * 4];
		buildNet(world);
	}

	private static Body createNode(World world, float x, float y, float radius, boolean isStatic, short categoryBits,
			float friction, float density, float restitution) {
		BodyDef def = new BodyDef();
		def.type = isStatic ? BodyType.StaticBody : BodyType.DynamicBody;
		def.position.set(x / 32f, y / 32f);
		def.fixedRotation = true;
		Body body = world.createBody(def);

		CircleShape cshape = new CircleShape();
		cshape.setRadius(radius / 32f);

		FixtureDef fd = new FixtureDef();
		fd.density = density;
		fd.restitution = friction;
		fd.friction = restitution;
		fd.shape = cshape;
		fd.filter.categoryBits = categoryBits;
		body.createFixture(fd);

		cshape.dispose();
		return body;
	}

	private void buildNet(World world) {
		for (int y = 0; y < posts.length; y++) {
			for (int x = 0; x < posts[y].length; x++) {
				boolean topLeft = y == 0 && x == 0;
				boolean topRight = y == 0 && x == posts[y].length - 1;
				boolean bottomLeft = y == posts.length - 1 && x == 0;
				boolean bottomRight = y == posts.length - 1 && x == posts[y].length - 1;

				staticPost = y == 0;
				
				// Outer nodes get category 32 and the two row-0 nodes next to the corners get 16,
				// both inside the ball's mask; interior nodes get 0, which matches no mask, so
				// they collide with nothing.
				if (y == posts.length - 1 || x == 0 || x == posts[y].length - 1)
					postCategory = 32;
				else if (y == 0 && x == 1 || y == 0 && x == posts[y].length - 2)
					postCategory = 16;
				else
					postCategory = 0;
				
				if (!topLeft && !bottomLeft && !topRight && !bottomRight) {
					posts[y][x] = createNode(world, x * cellSize + originX, y * cellSize + originY, 0.5f, staticPost,
							postCategory, friction, density, restitution);
					
					// Links along the last row and the two outer columns on each side are 0.4 of
					// the spacing, 3.2 instead of 8.
					if (y == posts.length - 1 || x == posts[y].length - 2 || x == posts[y].length - 1 || x == 1 || x == 0)
						linkScale = 0.4f;
					else
						linkScale = 1f;
					
					// Each node links only to its upper and left neighbours when they exist; a
					// node beside a null corner, such as row 1 column 0, gets no link to it.
					if (y > 0 && posts[y - 1][x] != null)
						connectors.add(JointFactory.createDistanceJoint(world, posts[y][x], posts[y - 1][x], new Vector2(0, 0), new Vector2(0, 0), linkScale * cellSize));
					
					if (x > 0 && posts[y][x - 1] != null)
						connectors.add(JointFactory.createDistanceJoint(world, posts[y][x], posts[y][x - 1], new Vector2(0, 0), new Vector2(0, 0), linkScale * cellSize));
				}
			}
		}
		
		// Each corner reuses a neighbouring body so every cell is non-null for render; top-right
		// takes the node below it, the others the node beside them.
		posts[0][0] = posts[0][1];
		posts[0][posts[0].length - 1] = posts[1][posts[0].length - 1];
		posts[posts.length - 1][0] = posts[posts.length - 1][1];
		posts[posts.length - 1][posts[0].length - 1] = posts[posts.length - 1][posts[0].length - 2];
		
		// This runs after the aliasing, so every entry is non-null. The positions are copied first,
		// so each row takes its mirror row's original place.
		if (mirrored) {
			Vector2[][] positions = new Vector2[posts.length][posts[0].length];
			for (int y = 0; y < posts.length; y++)
				for (int x = 0; x < posts[y].length; x++)
					positions[y][x] = posts[y][x].getPosition().cpy();
			for (int y = 0; y < posts.length; y++)
				for (int x = 0; x < posts[y].length; x++)
					posts[y][x].setTransform(positions[posts.length - 1 - y][x], 0f);
			
			// postCategory still holds 32 from the last grid node, so the anchors share the outer
			// nodes' category. Mirrored anchors sit 16 pixels below originY and link to row 5 at
			// columns 1, 2, 22 and 23, which after the swap lies at the old row 1 height.
			Body anchor1 = createNode(world, -cellSize * 2.0f + originX, cellSize * -2.0f + originY, 5.0f, true, postCategory, friction, density, restitution);
			joints.add(JointFactory.createDistanceJoint(world, posts[posts.length - 2][1], anchor1, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1.0f));
			joints.add(JointFactory.createDistanceJoint(world, posts[posts.length - 2][2], anchor1, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1.0f));
			
			Body anchor2 = createNode(world, originX + (posts[0].length + 2) * cellSize, cellSize * -2.0f + originY, 5.0f, true, postCategory, friction, density, restitution);
			joints.add(JointFactory.createDistanceJoint(world, posts[posts.length - 2][posts[0].length - 2], anchor2, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1.0f));
			joints.add(JointFactory.createDistanceJoint(world, posts[posts.length - 2][posts[0].length - 3], anchor2, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1.0f));
		} else {
			// Unmirrored anchors sit at originY + 9 * 8 = originY + 72 pixels, past the last row,
			// and link to row 5 at columns 2, 3, 22 and 23.
			Body anchor1 = createNode(world, -cellSize * 2.0f + originX, originY + (posts.length + 2) * cellSize, 5.0f, true, postCategory, friction, density, restitution);
			joints.add(JointFactory.createDistanceJoint(world, posts[posts.length - 2][2], anchor1, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1.0f));
			joints.add(JointFactory.createDistanceJoint(world, posts[posts.length - 2][3], anchor1, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1.0f));
			
			Body anchor2 = createNode(world, originX + (posts[0].length + 2) * cellSize, originY + (posts.length + 2) * cellSize, 5.0f, true, postCategory, friction, density, restitution);
			joints.add(JointFactory.createDistanceJoint(world, posts[posts.length - 2][posts[0].length - 2], anchor2, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1.0f));
			joints.add(JointFactory.createDistanceJoint(world, posts[posts.length - 2][posts[0].length - 3], anchor2, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1.0f));
		}
	}

	public final void draw(SpriteBatch batch) {
		if (mirrored)
			batch.draw(barSprite, originX + 5.0f, originY + 56f - 16f, 180.0f, barSprite.getHeight());
		else
			batch.draw(barSprite, originX + 5.0f, originY - 5.0f, 180.0f, barSprite.getHeight());
	}

	public final void render(ShaderProgram shader) {
		center.x = 0f;
		center.y = 0f;
		for (int y = 0; y < posts.length; y++) {
			for (int x = 0; x < posts[y].length; x++) {
				Vector2 pos = posts[y][x].getPosition();
				center.x += pos.x;
				center.y += pos.y;
			}
		}
		// The mean covers all 175 entries, so each aliased corner body counts twice.
		center.set(center.x / (posts.length * posts[0].length), center.y / (posts.length * posts[0].length));

		int vertexIndex = 0;
		for (int y = 0; y < posts.length; y++) {
			for (int x = 0; x < posts[y].length; x++) {
				// Nodes keep angle 0, so the local point is center minus the node position, and
				// subtracting it from center gives the node's world position.
				Vector2 point = posts[y][x].getLocalPoint(center);
				vertices[vertexIndex++] = center.x - point.x;
				vertices[vertexIndex++] = center.y - point.y;
				// u runs from 0 to 1 across the 25 columns and v from 1 at row 0 to 0 at row 6.
				vertices[vertexIndex++] = x / (float) (posts[y].length - 1);
				vertices[vertexIndex++] = 1 - y / (float) (posts.length - 1);
			}
		}

		if (mesh == null) {
			List<Integer> indicesList = new ArrayList<Integer>();

			// Each row pair alternates top and bottom vertices; the extra index at the end of one
			// pair and at the start of the next repeats a vertex, making zero-area triangles that
			// join the rows into one strip. For 7 rows this gives 6 * 50 + 5 + 5 = 310 indices,
			// the largest being 174.
			for (int y = 0; y < posts.length - 1; y++) {
				if (y > 0)
					indicesList.add(y * posts[0].length);

				for (int x = 0; x < posts[0].length; x++) {
					indicesList.add(y * posts[0].length + x);
					indicesList.add((y + 1) * posts[0].length + x);
				}

				if (y < posts.length - 2)
					indicesList.add((y + 1) * posts[0].length + (posts[0].length - 1));
			}

			short[] indices = new short[indicesList.size()];
			for (int i = 0; i < indicesList.size(); i++)
				indices[i] = indicesList.get(i).shortValue();

			// Two floats each for position and texture coordinates.
			mesh = new Mesh(false, this.vertices.length, indices.length,
					new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
					new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord"));
			
			mesh.setIndices(indices);
		}

		// Vertices are uploaded again on every call because the nodes move, while the indices stay
		// fixed.
		mesh.setVertices(this.vertices);
		
		netTexture.bind();
		// blending and 2D texturing on, net drawn as a triangle strip
		Gdx.gl20.glEnable(GL20.GL_BLEND);
		Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
		
		// Blending stays enabled after this call.
		Gdx.gl20.glDisable(GL20.GL_TEXTURE_2D);
	}

	/** Frees the net's mesh, built by the first render. */
	public final void dispose() {
		mesh.dispose();
	}
}
