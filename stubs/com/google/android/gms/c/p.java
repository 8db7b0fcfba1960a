// Stand-in for the Play services listener queue: each queued wrapper runs once, in order, on a flush.
package com.google.android.gms.c;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

final class p<TResult> {
    private final Queue<o<TResult>> a = new ConcurrentLinkedQueue<>();

    public final void a(o<TResult> listener) {
        this.a.add(listener);
    }

    public final void a(e<TResult> task) {
        o<TResult> listener;
        while ((listener = this.a.poll()) != null) {
            listener.a(task);
        }
    }
}
