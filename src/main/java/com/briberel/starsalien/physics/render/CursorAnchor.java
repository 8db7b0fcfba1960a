package com.briberel.starsalien.physics.render;

import com.badlogic.gdx.Gdx;

public final class CursorAnchor {
    /**
     * The defaults are fixed at construction; the blend factors start at the same values.
     */
    final int defaultSrcFactor, defaultDstFactor;
    int srcFactor, dstFactor;
    public CursorAnchor(int src, int dst) {
        defaultSrcFactor = srcFactor = src;
        defaultDstFactor = dstFactor = dst;
    }
    public final void apply () {
        Gdx.gl20.glBlendFunc(srcFactor, dstFactor);
    }
}
