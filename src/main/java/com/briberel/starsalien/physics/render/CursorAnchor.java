package com.briberel.starsalien.physics.render;

import com.badlogic.gdx.Gdx;

public final class CursorAnchor {
    /**
     * Home is fixed at construction; the cursor fields start at the same point.
     */
    final int homeX, homeY;
    int cursorX, cursorY;
    public CursorAnchor(int screenX, int screenY) {
        homeX = cursorX = screenX;
        homeY = cursorY = screenY;
    }
    public final void resetCursor () {
        Gdx.gl20.glBlendFunc(cursorX, cursorY);
    }
}
