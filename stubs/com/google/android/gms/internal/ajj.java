// Stand-in for the Play services binder stub base.
package com.google.android.gms.internal;

import android.os.Binder;

public class ajj extends Binder {
}
