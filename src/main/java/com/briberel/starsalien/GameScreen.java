package com.briberel.starsalien;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.briberel.starsalien.cups.FadeTransitionScreen;
import com.briberel.starsalien.cups.ProgressionScreen;
import com.briberel.starsalien.cups.SplashScreen;

public final class GameScreen extends Game {
    public OrthographicCamera camera;
    public Viewport viewport;
    public SpriteBatch spriteAtlasBatch;
    public AssetManager assetManager;
    public TextureAtlas atlas;
    private int loaded = 0;
    public PlatformBridge platformBridge;

    public GameScreen(PlatformBridge platformBridge) {
        this.platformBridge = platformBridge;
    }

    @Override
    public final void create() {
        this.camera = new OrthographicCamera();
        this.viewport = new ScreenViewport(this.camera);
        this.viewport.apply();
        // Centres the camera on the window, e.g. a 480x800 window with zoom of 1 gives (240, 400).
        this.camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Replaces the computed centre with the fixed point (220, 370).
        this.camera.position.set(220.0f, 370.0f, 0.0f);
        this.spriteAtlasBatch = new SpriteBatch();
        this.assetManager = new AssetManager();
        // Assets are only queued here. The atlas and the music are fetched in render(), once
        // assetManager.update() is true.
        this.assetManager.load("audio/referee-whistle.wav", Sound.class);
        this.assetManager.load("audio/37159__volivieri__soccer-knee-02.wav", Sound.class);
        this.assetManager.load("audio/nextButton.wav", Sound.class);
        this.assetManager.load("audio/backButton.wav", Sound.class);
        this.assetManager.load("audio/cheer.mp3", Music.class);
        this.assetManager.load("audio/game-music.mp3", Music.class);
        this.assetManager.load("images/ressources.pack", TextureAtlas.class);
        this.assetManager.load("images/net.png", Texture.class);
        this.assetManager.load("fonts/arial.fnt", BitmapFont.class);
        this.assetManager.load("fonts/arialBold.fnt", BitmapFont.class);
        this.assetManager.load("fonts/BdxFontMono.fnt", BitmapFont.class);
        // ProgressionScreen shows while the queued assets load.
        setScreen(new ProgressionScreen(this));
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        this.viewport.update(width, height);
    }

    @Override
    public final void render() {
        super.render();
        this.camera.update();
        this.spriteAtlasBatch.setProjectionMatrix(this.camera.combined);
        // Once every asset has loaded, set the music to loop and move on to the splash screen.
        if (this.assetManager.update() && this.loaded == 0) {
            // loaded becomes 1, so the switch to the splash screen happens only once, however
            // often render() runs afterwards.
            this.loaded++;
            this.atlas = this.assetManager.get("images/ressources.pack", TextureAtlas.class);
            this.assetManager.get("audio/game-music.mp3", Music.class).setLooping(true);
            setScreen(new FadeTransitionScreen(getScreen(), new SplashScreen(this)));
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Runs after the base dispose().
        this.assetManager.dispose();
        this.spriteAtlasBatch.dispose();
    }
}
