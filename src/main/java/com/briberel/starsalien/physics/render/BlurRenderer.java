/*
 * Holds the light map's two same-size RGBA framebuffers, a full-screen quad and four fragment
 * shaders, all built by createShader on one shared vertex shader. The blur shader is run with dir
 * set to (1, 0) or (0, 1), while frameBuffer and pingPongBuffer serve as source and target in
 * turn. The other three shaders turn the finished map into the overlay: the shadow shader darkens
 * by ambient alpha, the diffuse shader adds ambient, and the plain shader copies. dispose frees
 * every GL resource made here and must be called once the map is no longer drawn.
 */
package com.briberel.starsalien.physics.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The light map: StageRenderer draws and blurs its items into frameBuffer (through pingPongBuffer),
 * and the match screen lays the result over the scene with one of the shaders below.
 */
public final class BlurRenderer {
	public StageRenderer renderer;
	public FrameBuffer frameBuffer, pingPongBuffer;
	public ShaderProgram blurShader, shadowShader, diffuseShader, plainShader, activeShader;
	/// Full-screen quad, positions -1..1 and texture coordinates 0..1, drawn as a fan
	public Mesh quadMesh;
	public boolean lightsVisible, drawingDisabled = false;

	public BlurRenderer(StageRenderer renderer, int width, int height) {
		this.renderer = renderer;
		// The blur shader below takes its texel size from this width and height, so the buffers
		// and the blur shader must be rebuilt together if the size changes. Its kernel 0.25, 0.5,
		// 0.25 sums to 1, so a pass keeps the overall brightness; with width 440 the taps are
		// 1/440 ≈ 0.00227 apart.
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		pingPongBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);

		quadMesh = new Mesh(true, 4, 0,
				new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord"));
		// Four vertices of x, y, u, v, interleaved to match the two attributes: the corners
		// (-1,-1), (1,-1), (1,1), (-1,1) in counter-clockwise order, so a fan over them covers the
		// screen with texture (0,0) at the bottom left.
		quadMesh.setVertices(new float[] {-1, -1, 0, 0, 1, -1, 1, 0, 1, 1, 1, 1, -1, 1, 0, 1});

		// dir is (1, 0) or (0, 1); one texel of the buffer is 1 / width by 1 / height.
		blurShader = createShader("uniform vec2 dir;\n"
				+"void main()\n"
				+"{\n"
				+"  vec2 off = dir * vec2(" + (1f / width) + ", " + (1f / height) + ");\n"
				+"  gl_FragColor = 0.25 * texture2D(u_texture, v_texCoords - off)\n"
				+"    + 0.5 * texture2D(u_texture, v_texCoords)\n"
				+"    + 0.25 * texture2D(u_texture, v_texCoords + off);\n"
				+"}");
		// Light colour is scaled by its own alpha before ambient is added, and the output alpha is
		// ambient alpha minus light alpha: with ambient.a 0.8, a texel of alpha 0.3 gives 0.5, so
		// more light means lower output alpha.
		shadowShader = createShader("uniform vec4 ambient;\n"
				+"void main()\n"
				+"{\n"
				+"  vec4 c = texture2D(u_texture, v_texCoords);\n"
				+"  gl_FragColor = vec4(c.rgb * c.a + ambient.rgb, ambient.a - c.a);\n"
				+"}");
		// Adds ambient to every channel, alpha included, so an unlit texel still outputs ambient
		// itself.
		diffuseShader = createShader("uniform vec4 ambient;\n"
				+"void main()\n"
				+"{\n"
				+"  gl_FragColor = ambient + texture2D(u_texture, v_texCoords);\n"
				+"}");
		plainShader = createShader("void main()\n"
				+"{\n"
				+"  gl_FragColor = texture2D(u_texture, v_texCoords);\n"
				+"}");
	}

	/** Builds a shader on the shared quad vertex shader; retries with GLSL 330 as StageRenderer does. */
	private static ShaderProgram createShader(String fragMain) {
		String vertShader = "attribute vec4 a_position;\n"
				+"attribute vec2 a_texCoord;\n"
				+"varying vec2 v_texCoords;\n"
				+"void main()\n"
				+"{\n"
				+"   v_texCoords = a_texCoord;\n"
				+"   gl_Position = a_position;\n" + "}\n";
		// Adds the precision line only under GL_ES and declares u_texture and v_texCoords, which
		// every fragMain body uses without declaring them.
		String fragShader = "#ifdef GL_ES\n"
				+"precision mediump float;\n"
				+"#endif\n"
				+"uniform sampler2D u_texture;\n"
				+"varying vec2 v_texCoords;\n" + fragMain;
		ShaderProgram s = new ShaderProgram(vertShader, fragShader);
		// When the plain sources fail to compile, both stages are tried again with a GLSL 330 core
		// header in front.
		if (!s.isCompiled())
			s = new ShaderProgram("#version 330 core\n" + vertShader, "#version 330 core\n" + fragShader);
		// If the second try fails too, the log is written and the program is still returned, so a
		// caller can check isCompiled.
		if (!s.isCompiled()) Gdx.app.error("ERROR", s.getLog());
		return s;
	}

	/** Disposes the shaders, the quad and both buffers. */
	public final void dispose() {
		blurShader.dispose();
		shadowShader.dispose();
		diffuseShader.dispose();
		plainShader.dispose();
		quadMesh.dispose();
		frameBuffer.dispose();
		pingPongBuffer.dispose();
	}
}
