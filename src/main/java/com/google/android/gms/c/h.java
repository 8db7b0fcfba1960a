/*
 * Static helpers for the task type e. They build a task that has already failed with a given
 * exception, read a finished task's result or wrap its exception in ExecutionException, and attach
 * one listener to both of a task's completion callbacks.
 */
package com.google.android.gms.c;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class h {

    /**
     * The latch starts at 1, so one countDown from either callback, success or failure, releases
     * every waiting thread.
     */
    public static final class a_2 implements b_2 {
        public final CountDownLatch a;

        private a_2() {
            this.a = new CountDownLatch(1);
        }

        public a_2(byte ignored) {
            this();
        }

        @Override
        public final void a() {
            this.a.countDown();
        }

        @Override
        public final void a(Exception exception) {
            this.a.countDown();
        }
    }

    public interface b_2 extends com.google.android.gms.c.b_2, c<Object> {
    }

    public static <TResult> e<TResult> a(Exception exception) {
        r<TResult> task = new r<>();
        task.a(exception);
        return task;
    }

    public static <TResult> TResult a(e<TResult> task) throws ExecutionException {
        // The result is returned only when b() is true; otherwise d() is wrapped in the thrown
        // exception.
        if (task.b()) {
            return task.c();
        }
        throw new ExecutionException(task.d());
    }

    public static void a(e<?> task, b_2 listener) {
        // The listener is registered twice on executor g.b, once as each callback type.
        task.a(g.b, (c) listener);
        task.a(g.b, (com.google.android.gms.c.b_2) listener);
    }
}
