/*
 * Subclass of b_2 whose only constructor passes its string to the parent.
 */
package com.google.firebase.a.a;

import com.google.firebase.b_2;

public final class a_2 extends b_2 {
    public a_2(String str) {
        super(str);
    }
}
