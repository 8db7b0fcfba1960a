// Stand-in for the Play services task success listener (the result is not passed).
package com.google.android.gms.c;

public interface c<TResult> {
    void a();
}
