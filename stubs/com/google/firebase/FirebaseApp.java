// Stand-in for the Firebase app and its int listener.
package com.google.firebase;

public class FirebaseApp {
    public interface a_2 {
        void a(int i);
    }
}
