// Stand-in for the Play services marker annotation on ads classes.
package com.google.android.gms.internal;

public @interface ak {
}
