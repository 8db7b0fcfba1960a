package com.briberel.starsalien.physics.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws the registered items with a shared shader into the blur buffer and
 * blurs that buffer over a number of passes.
 */
public final class StageRenderer implements Disposable {
	public final CursorAnchor blendInvert = new CursorAnchor(GL20.GL_DST_COLOR, GL20.GL_ZERO);
	public final CursorAnchor blendAlpha = new CursorAnchor(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
	public final CursorAnchor blendAdditive = new CursorAnchor(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
	public final Matrix4 projectionMatrix = new Matrix4();

	public BlurRenderer blur;

	public final Color tint = new Color();

	/// Lowered to 0.625 by enableGammaCorrection()
	static float brightness = 1;

	public static boolean diffuse = false;

	World physicsWorld;

	public float minX, maxX, minY, maxY;

	boolean needsRender; 
	boolean hasGlow;
	ShaderProgram activeShader;

	/// Shader built in the constructor, used when no custom shader is set
	final ShaderProgram defaultShader;

	static boolean gammaCorrection = false;

	final com.badlogic.gdx.utils.Array<AbstractAimRenderer> opaqueItems = new com.badlogic.gdx.utils.Array<AbstractAimRenderer>(false, 16);
	final com.badlogic.gdx.utils.Array<AbstractAimRenderer> transparentItems = new com.badlogic.gdx.utils.Array<AbstractAimRenderer>(false, 16);
	ShaderProgram customShader = null;
	boolean autoSwap = true;
	public boolean shadows = true;
	boolean blurEnabled = true;
	public int passes = 1;

	public boolean clipEnabled = false;
	public int viewX = 0, viewY = 0;
	public int screenWidth = com.badlogic.gdx.Gdx.graphics.getWidth(), screenHeight = com.badlogic.gdx.Gdx.graphics.getHeight();
	
	public int drawCount = 0;	//Count of drawn things

	/**
	 * Static, so it applies to every renderer at once; nothing in this class sets either value
	 * back.
	 */
	static public void enableGammaCorrection() {
		gammaCorrection = true;
		brightness = 0.625f;
	}

	static public void enableDiffuse() {
		diffuse = true;
	}

	// Blur buffer at a quarter of the screen size
	public StageRenderer(World world) {
		// Integer division truncates: 1023 / 4 gives 255.
		this(world, com.badlogic.gdx.Gdx.graphics.getWidth() / 4, com.badlogic.gdx.Gdx.graphics.getHeight() / 4);
	}

	private StageRenderer(final World world, final int viewWidth, final int viewHeight) {

		physicsWorld = world;

		if (blur != null) {
			blur.dispose();
		}
		// The blur keeps a reference to this renderer. render() reads passes and the clip
		// rectangle back through blur.renderer.
		blur = new BlurRenderer(this, viewWidth, viewHeight);

		/* Build the default shader; retry with GLSL 330 if it does not compile */

		String fragShader =
				"#ifdef GL_ES\n"
				+"precision lowp float;\n"
				+"#define MED mediump\n"
				+"#else\n"
				+"#define MED \n"
				+"#endif\n"
				+"varying vec4 v_color;\n"
				+"void main()\n"
				+"{\n"
				+"  gl_FragColor = " + (gammaCorrection?"sqrt":"") + "(v_color);\n"
				+"}";
		ShaderProgram.pedantic = false;
		// Vertex colors are scaled by attribute s. With gammaCorrection on, the fragment output is
		// sqrt(v_color); otherwise the same expression is only parenthesised.
		ShaderProgram s = new ShaderProgram("attribute vec4 vertex_positions;\n"
						+"attribute vec4 quad_colors;\n"
						+"attribute float s;\n"
						+"uniform mat4 u_projTrans;\n"
						+"varying vec4 v_color;\n"
						+"void main()\n"
						+"{\n"
						+"   v_color = s * quad_colors;\n"
						+"   gl_Position =  u_projTrans * vertex_positions;\n" + "}\n", fragShader);
		if (!s.isCompiled()) {
			// A #version line must be the first line of a GLSL source, so it is prepended to both
			// the vertex text and the shared fragment text.
			ShaderProgram t = new ShaderProgram(
				"#version 330 core\n" +
					 "attribute vec4 vertex_positions;\n"
					+"attribute vec4 quad_colors;\n"
					+"attribute float s;\n"
					+"uniform mat4 u_projTrans;\n"
					+"varying vec4 v_color;\n"
					+"void main()\n"
					+"{\n"
					+"   v_color = s * quad_colors;\n"
					+"   gl_Position =  u_projTrans * vertex_positions;\n" + "}\n", "#version 330 core\n"+fragShader);
			s.dispose();
			s = t;
		}
		// The second result is only logged. s becomes the default shader either way, and render()
		// binds it without a further check.
		if (!s.isCompiled()) com.badlogic.gdx.Gdx.app.error("ERROR", s.getLog());
		defaultShader = s;
	}
	
	@Override
	public final void dispose() {
		for (AbstractAimRenderer s : opaqueItems) s.dispose();
		opaqueItems.clear();
		for (AbstractAimRenderer s : transparentItems) s.dispose();
		transparentItems.clear();
		if (activeShader != null) activeShader.dispose();
		if (blur!=null) blur.dispose();
		if (defaultShader!=null) defaultShader.dispose();
	}

	/** Sets the tint color with an alpha of 0.5 **/
	public final void setTint(final float r, final float g, final float b) {
		tint.set(r,g,b,0.5f);
	}
	
	public final void update() {
		for (AbstractAimRenderer a : this.opaqueItems) a.rebuild();
	}

	public final void render() {
		// Reset each frame. After the items render, the blur runs only if drawCount is above zero,
		// so every item that draws must raise it.
		drawCount = 0;

		com.badlogic.gdx.Gdx.gl.glDepthMask(false);
		com.badlogic.gdx.Gdx.gl.glEnable(GL20.GL_BLEND);
		
//Prepare underlying glow buffer
		blendAdditive.apply();
		// With shadows true but blurEnabled false, the buffer is still prepared and drawn into, but
		// the blur passes below are skipped.
		this.needsRender = shadows || blurEnabled;
		if (needsRender) {
			blur.frameBuffer.begin();
			com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 0);
			com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
		
//Render the items with the active shader
		activeShader = customShader != null ? customShader : defaultShader;
		activeShader.begin();
		activeShader.setUniformMatrix("u_projTrans", projectionMatrix);
		for (AbstractAimRenderer s : opaqueItems) { s.render();}
		
		activeShader.end();
		
		if (needsRender) {
//Restore the viewport, then blur the glow buffer
			
			if (clipEnabled) blur.frameBuffer.end(viewX, viewY, screenWidth, screenHeight);
			else blur.frameBuffer.end();
			hasGlow = drawCount>0;
			if (hasGlow && blurEnabled) {
				com.badlogic.gdx.Gdx.gl20.glDisable(GL20.GL_BLEND);
				// Each pass goes from frameBuffer to pingPongBuffer and back, so the result always
				// ends in frameBuffer. passes = 2 makes four blur draws; passes = 0 makes none.
				for (int pass = 0; pass < blur.renderer.passes; pass++) {
					// Horizontal pass into the ping-pong buffer
					blur.frameBuffer.getColorBufferTexture().bind(0);
					blur.pingPongBuffer.begin();
					blur.blurShader.begin();
					blur.blurShader.setUniformf("dir", 1f, 0f);
					blur.quadMesh.render(blur.blurShader, GL20.GL_TRIANGLE_FAN, 0, 4);
					blur.blurShader.end();
					blur.pingPongBuffer.end();
					// Vertical pass back into the frame buffer
					blur.pingPongBuffer.getColorBufferTexture().bind(0);
					blur.frameBuffer.begin();
					blur.blurShader.begin();
					blur.blurShader.setUniformf("dir", 0f, 1f);
					blur.quadMesh.render(blur.blurShader, GL20.GL_TRIANGLE_FAN, 0, 4);
					blur.blurShader.end();
					if (blur.renderer.clipEnabled) blur.frameBuffer.end(blur.renderer.viewX, blur.renderer.viewY, blur.renderer.screenWidth, blur.renderer.screenHeight);
					else blur.frameBuffer.end();
				}
				com.badlogic.gdx.Gdx.gl20.glEnable(GL20.GL_BLEND);
			}
		}
		
	}	
}
