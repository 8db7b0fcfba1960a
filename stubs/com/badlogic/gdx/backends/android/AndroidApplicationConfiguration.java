// Stand-in for libGDX's Android backend configuration (com.badlogic.gdx.backends.android.AndroidApplicationConfiguration).
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    /** Multisample anti-aliasing samples; the stand-in's GL draws nothing, so it is only kept. */
    public int numSamples = 0;
}
