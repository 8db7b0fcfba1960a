// Stand-in for the Play services task executors: a posts to the main thread, b runs at once.
package com.google.android.gms.c;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class g {
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
    public static final Executor b = Runnable::run;
}
