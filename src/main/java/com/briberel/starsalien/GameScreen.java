package com.briberel.starsalien;

import com.badlogic.gdx.a.e;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.c.c;
import com.briberel.starsalien.cups.FadeTransitionScreen;
import com.briberel.starsalien.cups.ProgressionScreen;
import com.briberel.starsalien.cups.SplashScreen;

public final class GameScreen extends f_2 {
    public j camera;
    public c shapeRenderer;
    public k spriteAtlasBatch;
    public e assetManager;
    public l atlas;
    private int loaded = 0;
    public PlatformBridge game;

    public GameScreen(PlatformBridge platformBridge) {
        this.game = platformBridge;
    }

    @Override
    public final void a() {
        this.camera = new j();
        this.shapeRenderer = new com.badlogic.gdx.utils.c.a_2(this.camera);
        this.shapeRenderer.a();
        j cam = this.camera;
        float width = g.b.b();
        float height = g.b.c();
        cam.c.a(0.0f, 1.0f, 0.0f);
        cam.b.a(0.0f, 0.0f, -1.0f);
        // Centres the camera on the window, e.g. a 480x800 window with m of 1 gives (240, 400).
        cam.a.a((cam.m * width) / 2.0f, (cam.m * height) / 2.0f, 0.0f);
        cam.j = width;
        cam.k = height;
        cam.b();
        // Replaces the computed centre with the fixed point (220, 370).
        this.camera.a.a(220.0f, 370.0f, 0.0f);
        this.spriteAtlasBatch = new k();
        this.assetManager = new e();
        // Assets are only queued here. The atlas and the music are fetched in b(), once
        // assetManager.b() is true.
        this.assetManager.b("audio/referee-whistle.wav", com.badlogic.gdx.b.b_2.class);
        this.assetManager.b("audio/37159__volivieri__soccer-knee-02.wav", com.badlogic.gdx.b.b_2.class);
        this.assetManager.b("audio/nextButton.wav", com.badlogic.gdx.b.b_2.class);
        this.assetManager.b("audio/backButton.wav", com.badlogic.gdx.b.b_2.class);
        this.assetManager.b("audio/cheer.mp3", com.badlogic.gdx.b.a_2.class);
        this.assetManager.b("audio/game-music.mp3", com.badlogic.gdx.b.a_2.class);
        this.assetManager.b("images/ressources.pack", l.class);
        this.assetManager.b("images/net.png", m.class);
        this.assetManager.b("fonts/arial.fnt", com.badlogic.gdx.graphics.g2d.b_2.class);
        this.assetManager.b("fonts/arialBold.fnt", com.badlogic.gdx.graphics.g2d.b_2.class);
        this.assetManager.b("fonts/BdxFontMono.fnt", com.badlogic.gdx.graphics.g2d.b_2.class);
        // ProgressionScreen shows while the queued assets load.
        a(new ProgressionScreen(this));
    }

    @Override
    public final void a(int i, int i2) {
        super.a(i, i2);
        this.shapeRenderer.a(i, i2);
    }

    @Override
    public final void b() {
        super.b();
        this.camera.b();
        k batch = this.spriteAtlasBatch;
        Matrix4 matrix4 = this.camera.f;
        // When g_3 is set, c() runs before the matrix is copied into h and g() runs after it. Keep
        // that order around the copy.
        if (batch.g_3) {
            batch.c();
        }
        batch.h.a(matrix4);
        if (batch.g_3) {
            batch.g();
        }
        // Once every asset has loaded, start the music and move on to the splash screen.
        if (this.assetManager.b() && this.loaded == 0) {
            // loaded becomes 1, so the switch to the splash screen happens only once, however
            // often b() runs afterwards.
            this.loaded++;
            this.atlas = this.assetManager.a("images/ressources.pack", l.class);
            this.assetManager.a("audio/game-music.mp3", com.badlogic.gdx.b.a_2.class).e();
            a(new FadeTransitionScreen(d(), new SplashScreen(this)));
        }
    }

    @Override
    public final void c() {
        super.c();
        // Runs after the base c().
        this.assetManager.a();
        this.spriteAtlasBatch.a();
    }
}
