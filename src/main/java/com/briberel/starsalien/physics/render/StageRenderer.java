package com.briberel.starsalien.physics.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws the registered items with a shared shader into the blur buffer and
 * blurs that buffer over a number of passes.
 */
public final class StageRenderer implements Disposable {
	public final CursorAnchor blendInvert = new CursorAnchor(774, 0);
	public final CursorAnchor blendAlpha = new CursorAnchor(1, 771);
	public final CursorAnchor blendAdditive = new CursorAnchor(770, 1);
	public final Matrix4 projectionMatrix = new Matrix4();

	public BlurRenderer blur;

	public final Color tint = new Color();

	/// Lowered to 0.625 by setLowQuality()
	static float brightness = 1;

	public static boolean debugMode = false;

	World physicsWorld;

	public float x, y, z, zoom;

	boolean needsRender; 
	boolean hasGlow;
	ShaderProgram activeShader;

	/// Shader built in the constructor, used when no custom shader is set
	final ShaderProgram defaultShader;

	static boolean lowQuality = false;

	final com.badlogic.gdx.utils.Array<AbstractAimRenderer> opaqueItems = new com.badlogic.gdx.utils.Array<AbstractAimRenderer>(false, 16);
	final com.badlogic.gdx.utils.Array<AbstractAimRenderer> transparentItems = new com.badlogic.gdx.utils.Array<AbstractAimRenderer>(false, 16);
	ShaderProgram customShader = null;
	boolean autoSwap = true;
	public boolean showing = true;
	boolean visible = true;
	public int passes = 1;

	public boolean clipEnabled = false;
	public int viewX = 0, viewY = 0;
	public int screenWidth = com.badlogic.gdx.Gdx.b.b(), screenHeight = com.badlogic.gdx.Gdx.b.c();
	
	public int drawCount = 0;	//Count of drawn things

	/**
	 * Static, so it applies to every renderer at once; nothing in this class sets either value
	 * back.
	 */
	static public void setLowQuality() {
		lowQuality = true;
		brightness = 0.625f;
	}

	static public void enableDebug() {
		debugMode = true;
	}

	// Blur buffer at a quarter of the screen size
	public StageRenderer(World world) {
		// Integer division truncates: 1023 / 4 gives 255.
		this(world, com.badlogic.gdx.Gdx.b.b() / 4, com.badlogic.gdx.Gdx.b.c() / 4);
	}

	private StageRenderer(final World world, final int viewWidth, final int viewHeight) {

		physicsWorld = world;

		if (blur != null) {
			blur.a();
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
				+"  gl_FragColor = " + (RenderConfig.settings.gammaCorrection()?"sqrt":"") + "(v_color);\n"
				+"}";
		ShaderProgram.a = false;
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
		if (!s.d) {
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
			s = t;
		}
		// The second result is only logged. s becomes the default shader either way, and render()
		// binds it without a further check.
		if (!s.d) com.badlogic.gdx.Gdx.a.b("ERROR", s.b());
		defaultShader = s;
	}
	
	@Override
	public final void dispose() {
		for (AbstractAimRenderer s : opaqueItems) s.dispose();
		opaqueItems.d();
		for (AbstractAimRenderer s : transparentItems) s.dispose();
		transparentItems.d();
		if (activeShader != null) activeShader.dispose();
		if (blur!=null) blur.a();
		if (defaultShader!=null) defaultShader.dispose();
	}

	/** Sets the tint color with an alpha of 0.5 **/
	public final void setTint(final float r, final float g, final float b) {
		tint.a(r,g,b,0.5f);
	}
	
	public final void update() {
		for (AbstractAimRenderer a : this.opaqueItems) a.update();
	}

	public final void render() {
		// Reset each frame. After the items render, the blur runs only if drawCount is above zero,
		// so every item that draws must raise it.
		drawCount = 0;

		com.badlogic.gdx.Gdx.g.a(false);
		com.badlogic.gdx.Gdx.g.m(3042);
		
//Prepare underlying glow buffer
		blendAdditive.resetCursor();
		// With showing true but visible false, the buffer is still prepared and drawn into, but
		// the blur passes below are skipped.
		this.needsRender = showing || visible;
		if (needsRender) {
			blur.frameBuffer.d();
			com.badlogic.gdx.Gdx.g.a(0, 0, 0, 0);
			com.badlogic.gdx.Gdx.g.c();
		}
		
//Render the items with the active shader
		activeShader = customShader != null ? customShader : defaultShader;
		activeShader.c();
		activeShader.a("u_projTrans", projectionMatrix);
		for (AbstractAimRenderer s : opaqueItems) { s.render();}
		
		ShaderProgram.d();
		
		if (needsRender) {
//Restore the viewport, then blur the glow buffer
			
			if (clipEnabled) com.badlogic.gdx.graphics.glutils.c.a(viewX, viewY, screenWidth, screenHeight);
			else com.badlogic.gdx.graphics.glutils.c.e();
			hasGlow = drawCount>0;
			if (hasGlow && visible) {
				com.badlogic.gdx.Gdx.h.k(3042);
				// Each pass goes from frameBuffer to pingPongBuffer and back, so the result always
				// ends in frameBuffer. passes = 2 makes four blur draws; passes = 0 makes none.
				for (int pass = 0; pass < blur.renderer.passes; pass++) {
					// Horizontal pass into the ping-pong buffer
					((Texture) blur.frameBuffer.b()).e();
					blur.pingPongBuffer.d();
					blur.blurShader.c();
					blur.blurShader.a("dir", 1f, 0f);
					blur.quadMesh.a(blur.blurShader, 6, 4);
					ShaderProgram.d();
					com.badlogic.gdx.graphics.glutils.c.e();
					// Vertical pass back into the frame buffer
					((Texture) blur.pingPongBuffer.b()).e();
					blur.frameBuffer.d();
					blur.blurShader.c();
					blur.blurShader.a("dir", 0f, 1f);
					blur.quadMesh.a(blur.blurShader, 6, 4);
					ShaderProgram.d();
					if (blur.renderer.clipEnabled) com.badlogic.gdx.graphics.glutils.c.a(blur.renderer.viewX, blur.renderer.viewY, blur.renderer.screenWidth, blur.renderer.screenHeight);
					else com.badlogic.gdx.graphics.glutils.c.e();
				}
				com.badlogic.gdx.Gdx.h.m(3042);
			}
		}
		
	}	
}
