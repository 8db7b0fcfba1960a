/*
 * Completion entry that passes a task to listener b on executor c. It acts only when the task's
 * b() is false. If b has been set to null, checked under lock a, nothing is run.
 */
package com.google.android.gms.c;

import java.util.concurrent.Executor;

final class k<TResult> implements o<TResult> {
    private final Executor c;
    final Object a = new Object();
    b_2 b;

    public k(Executor executor, b_2 listener) {
        this.c = executor;
        this.b = listener;
    }

    @Override
    public final void a(e<TResult> task) {
        if (!task.b()) {
            synchronized (this.a) {
                if (this.b == null) {
                    return;
                }
            }
            this.c.execute(new l(this, task));
        }
    }
}
