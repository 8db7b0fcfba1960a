/*
 * Fades between two screens through black. Each frame draws the outgoing screen, then the incoming
 * one, under a full-screen black rectangle whose alpha changes by 0.1 per frame. At full black the
 * outgoing screen is disposed, and when the rectangle is clear again the running Game switches to
 * the incoming screen.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Fade transition between two screens.
 */
public final class FadeTransitionScreen extends ScreenAdapter {

    private ShapeRenderer shapeRenderer;
    /**
     * True while the overlay darkens over fromScreen; set to false once alpha reaches 1.
     */
    private boolean fadingIn = true;
    /**
     * Starts at 0, so the first frame shows the outgoing screen uncovered.
     */
    private float alpha;
    private Screen fromScreen;
    private Screen toScreen;

    public FadeTransitionScreen(Screen fromScreen, Screen toScreen) {
        this.fromScreen = fromScreen;
        this.toScreen = toScreen;
        this.shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (fadingIn) {
            fromScreen.render(Gdx.graphics.getDeltaTime());
        } else {
            toScreen.render(Gdx.graphics.getDeltaTime());
        }
        // Blending must be on for the rectangle's alpha to mix with the screen already drawn;
        // without it the rectangle would cover everything in solid black.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.setColor(0f, 0f, 0f, alpha);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // Full-screen rectangle in the current fade colour
        shapeRenderer.rect(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        this.shapeRenderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Check if transition is finished.
        if (this.alpha >= 1 && fadingIn) {
            fadingIn = false;
            // The screen faded out of is not drawn again by this fade.
            fromScreen.dispose();
        } else if (this.alpha <= 0 && !fadingIn) {
            ((Game) Gdx.app.getApplicationListener()).setScreen(toScreen);
        }
        // The step runs after the end checks above, so on the frame that flips fadingIn alpha
        // already starts falling. It is a fixed step per frame and ignores delta, so the fade's
        // length depends on frame rate.
        this.alpha += fadingIn ? 0.1f : -0.1f;
    }

    @Override
    public void hide() {
        // Game.setScreen calls hide on the screen being left, so the renderer is freed when the
        // fade hands over to toScreen.
        shapeRenderer.dispose();
    }
}
