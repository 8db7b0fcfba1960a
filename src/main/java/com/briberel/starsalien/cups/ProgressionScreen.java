package com.briberel.starsalien.cups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.briberel.starsalien.GameScreen;

/**
 * Loading screen: a bar fills inside a frame as assets load.
 */
public final class ProgressionScreen implements Screen {

    private Texture cadreTexture;
    private Texture blackTexture;
    private Texture orangeTexture;

    private GameScreen game;

    public ProgressionScreen(GameScreen game) {
        this.game = game;

        cadreTexture = new Texture(Gdx.e.b("progressionCadre.png"));
        cadreTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        blackTexture = new Texture(Gdx.e.b("progressionBlack.png"));
        blackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        orangeTexture = new Texture(Gdx.e.b("progressionOrange.png"));
        orangeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public final void render(float delta) {
        Gdx.g.a(0.1215686f, 0.1215686f, 0.1411764f, 1);
        Gdx.g.c();

        game.spriteAtlasBatch.e();

        // All three layers share the frame's centred origin in the 440 by 740 layout; a 300-wide
        // frame starts at x 70. The frame is drawn last so it sits over the bar.
        game.spriteAtlasBatch.a(blackTexture, (440 - cadreTexture.c()) / 2, (740 - cadreTexture.l()) / 2);
        // the orange bar grows with the asset loading progress
        game.spriteAtlasBatch.a(orangeTexture, (440 - cadreTexture.c()) / 2, (740 - cadreTexture.l()) / 2, game.assetManager.d() * orangeTexture.c(), orangeTexture.l());
        game.spriteAtlasBatch.a(cadreTexture, (440 - cadreTexture.c()) / 2, (740 - cadreTexture.l()) / 2);

        game.spriteAtlasBatch.f();
    }
}
