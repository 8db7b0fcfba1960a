/*
 * A setup step whose advance marks the back button pressed and fades from itself to the screen
 * given at construction.
 */
package com.briberel.starsalien.cups;

import com.badlogic.gdx.Screen;
import com.briberel.starsalien.GameScreen;

public final class TransitionScreen extends SetupScreen {

    private Screen nextScreen;

    public TransitionScreen(GameScreen game, Screen nextScreen) {
        super(game);
        this.nextScreen = nextScreen;
    }

    @Override
    protected final void advance() {
        backButton.selected =  true;
        game.setScreen(new FadeTransitionScreen(this, nextScreen));
    }
}
