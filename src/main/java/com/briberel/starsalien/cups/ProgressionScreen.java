/*
 * Draws a loading bar for the game's AssetManager: a black track, an orange fill whose width
 * follows the load progress, and a frame on top. The screen owns its three textures and frees them
 * in dispose.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.briberel.starsalien.GameScreen;

public final class ProgressionScreen extends ScreenAdapter {

    private Texture cadreTexture;
    private Texture blackTexture;
    private Texture orangeTexture;

    private GameScreen game;

    public ProgressionScreen(GameScreen game) {
        this.game = game;

        // Loaded directly from internal files, not through the AssetManager being measured.
        cadreTexture = new Texture(Gdx.files.internal("progressionCadre.png"));
        cadreTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        blackTexture = new Texture(Gdx.files.internal("progressionBlack.png"));
        blackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        orangeTexture = new Texture(Gdx.files.internal("progressionOrange.png"));
        orangeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public final void render(float delta) {
        Gdx.gl.glClearColor(0.1215686f, 0.1215686f, 0.1411764f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.spriteAtlasBatch.begin();

        // All three layers share the frame's centred origin, (440 minus width) / 2 and (740 minus
        // height) / 2, so track and fill sit under the frame.
        game.spriteAtlasBatch.draw(blackTexture, (440 - cadreTexture.getWidth()) / 2, (740 - cadreTexture.getHeight()) / 2);
        // the orange bar grows with the asset loading progress
        game.spriteAtlasBatch.draw(orangeTexture, (440 - cadreTexture.getWidth()) / 2, (740 - cadreTexture.getHeight()) / 2, game.assetManager.getProgress() * orangeTexture.getWidth(), orangeTexture.getHeight());
        // Drawn last so the frame covers the edges of the fill.
        game.spriteAtlasBatch.draw(cadreTexture, (440 - cadreTexture.getWidth()) / 2, (740 - cadreTexture.getHeight()) / 2);

        game.spriteAtlasBatch.end();
    }

    @Override
    public final void dispose() {
        cadreTexture.dispose();
        blackTexture.dispose();
        orangeTexture.dispose();
    }
}
