// Stand-in for the Play services task: a result or an exception, and its listeners.
package com.google.android.gms.c;

import java.util.concurrent.Executor;

public abstract class e<TResult> {
    public abstract boolean a();

    public abstract boolean b();

    public abstract TResult c();

    public abstract Exception d();

    public abstract e<TResult> a(a_2<TResult> listener);

    public abstract e<TResult> a(b_2 listener);

    public abstract e<TResult> a(Executor executor, a_2<TResult> listener);

    public abstract e<TResult> a(Executor executor, b_2 listener);

    public abstract e<TResult> a(Executor executor, c<? super TResult> listener);
}
