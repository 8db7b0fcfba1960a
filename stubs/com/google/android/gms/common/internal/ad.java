// Stand-in for the Play services precondition checks.
package com.google.android.gms.common.internal;

/**
 * Throws NullPointerException on a null reference, else returns it; throws IllegalStateException
 * on a false state.
 */
public final class ad {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void a(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
