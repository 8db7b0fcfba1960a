// Stand-in for the Firebase base exception.
package com.google.firebase;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
