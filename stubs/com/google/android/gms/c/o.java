// Stand-in for the Play services listener wrapper that a completed task is handed to.
package com.google.android.gms.c;

interface o<TResult> {
    void a(e<TResult> task);
}
