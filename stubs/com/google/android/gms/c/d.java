// Stand-in for the Play services unchecked exception that carries a failed task's exception.
package com.google.android.gms.c;

public class d extends RuntimeException {
    public d(Throwable cause) {
        super(cause);
    }
}
