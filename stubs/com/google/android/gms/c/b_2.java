// Stand-in for the Play services task failure listener.
package com.google.android.gms.c;

public interface b_2 {
    void a(Exception exception);
}
