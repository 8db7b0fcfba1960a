/*
 * FirebaseApp.a_2 implementation whose a(int) callback does nothing.
 */
package com.google.firebase.a;

import com.google.firebase.FirebaseApp;

public final class b_2 implements FirebaseApp.a_2 {
    @Override
    public final void a(int i) {
    }
}
