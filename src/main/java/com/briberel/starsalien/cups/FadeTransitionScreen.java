package com.briberel.starsalien.cups;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.glutils.s;

/**
 * Fade transition between two screens.
 */
public final class FadeTransitionScreen implements com.badlogic.gdx.n {

    private s shapeRenderer;
    private boolean fadingIn = true;
    private float alpha;
    private com.badlogic.gdx.n fromScreen;
    private com.badlogic.gdx.n toScreen;

    public FadeTransitionScreen(com.badlogic.gdx.n fromScreen, com.badlogic.gdx.n toScreen) {
        this.fromScreen = fromScreen;
        this.toScreen = toScreen;
        this.shapeRenderer = new s();
    }

    @Override
    public void a(float delta) {
        g.g.a(0, 0, 0, 0);
        g.g.c();
        if (fadingIn) {
            fromScreen.a(g.b.f());
        } else {
            toScreen.a(g.b.f());
        }
        // GL_BLEND with SRC_ALPHA / ONE_MINUS_SRC_ALPHA, so the overlay's alpha mixes with the
        // screen drawn beneath. Blending is turned off again after the rectangle.
        g.g.m(3042);
        g.g.d(770, 771);
        s sr = shapeRenderer;
        float width = g.b.b();
        float height = g.b.c();
        float red = 0f;
        float green = 0f;
        float blue = 0f;

        float alpha = this.alpha;
        sr.d.a(red, green, blue, alpha);
        sr.a(s.a_2.Filled);

        // Full-screen rectangle in the current fade colour
        s.a_2 shapeType = s.a_2.Line;
        s.a_2 other = s.a_2.Filled;
        if (sr.e == null) {
            throw new IllegalStateException("begin must be called first.");
        }
        // A Filled begin was just made, so neither throw is reached here. When sr.a.c() - sr.a.b()
        // is below 8, the batch restarts with the same shape type so the rectangle fits.
        if (sr.e != shapeType && sr.e != other) {
            if (!sr.f) {
                if (other == null) {
                    throw new IllegalStateException("Must call begin(ShapeType." + shapeType + ").");
                }
                throw new IllegalStateException("Must call begin(ShapeType." + shapeType + ") or begin(ShapeType." + other + ").");
            }
            sr.b();
            sr.a(shapeType);
        } else if (sr.b || sr.a.c() - sr.a.b() < 8) {
            s.a_2 shapeType2 = sr.e;
            sr.b();
            sr.a(shapeType2);
        }

        float color = sr.d.a();
        float top;
        // Line mode adds 8 vertices, one pair per edge. Filled mode adds 6, two triangles sharing
        // the right-top and bottom-left corners.
        if (sr.e == s.a_2.Line) {
            sr.a.a(color);
            sr.a.a(0f, 0f);
            sr.a.a(color);
            float right = width + 0f;
            sr.a.a(right, 0f);
            sr.a.a(color);
            sr.a.a(right, 0f);
            sr.a.a(color);
            top = height + 0f;
            sr.a.a(right, top);
            sr.a.a(color);
            sr.a.a(right, top);
            sr.a.a(color);
            sr.a.a(0f, top);
        } else {
            sr.a.a(color);
            sr.a.a(0f, 0f);
            sr.a.a(color);
            float right = width + 0f;
            sr.a.a(right, 0f);
            sr.a.a(color);
            top = height + 0f;
            sr.a.a(right, top);
            sr.a.a(color);
            sr.a.a(right, top);
        }
        sr.a.a(color);
        sr.a.a(0f, top);
        sr.a.a(color);
        sr.a.a(0f, 0f);

        this.shapeRenderer.b();

        g.g.k(3042);

        // Check if transition is finished.
        if (this.alpha >= 1 && fadingIn) {
            fadingIn = false;
        } else if (this.alpha <= 0 && !fadingIn) {
            ((f_2) g.a.o()).a(toScreen);
        }
        this.alpha += fadingIn ? 0.1f : -0.1f;
    }
}
