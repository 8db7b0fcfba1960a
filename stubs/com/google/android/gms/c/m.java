// Stand-in for the Play services success-listener wrapper: runs only when the task succeeded.
package com.google.android.gms.c;

import java.util.concurrent.Executor;

final class m<TResult> implements o<TResult> {
    private final Executor a;
    private final c<? super TResult> b;

    public m(Executor executor, c<? super TResult> listener) {
        this.a = executor;
        this.b = listener;
    }

    @Override
    public final void a(e<TResult> task) {
        if (task.b()) {
            this.a.execute(this.b::a);
        }
    }
}
