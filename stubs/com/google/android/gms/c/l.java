// Stand-in for the Play services runnable that hands a failed task's exception to k's listener.
package com.google.android.gms.c;

final class l implements Runnable {
    private final k<?> a;
    private final e<?> b;

    l(k<?> wrapper, e<?> task) {
        this.a = wrapper;
        this.b = task;
    }

    @Override
    public final void run() {
        this.a.b.a(this.b.d());
    }
}
