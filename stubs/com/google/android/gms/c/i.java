// Stand-in for the Play services completion-listener wrapper: runs on success and on failure.
package com.google.android.gms.c;

import java.util.concurrent.Executor;

final class i<TResult> implements o<TResult> {
    private final Executor a;
    private final a_2<TResult> b;

    public i(Executor executor, a_2<TResult> listener) {
        this.a = executor;
        this.b = listener;
    }

    @Override
    public final void a(e<TResult> task) {
        this.a.execute(() -> this.b.a(task));
    }
}
