// Stand-in for the Play services binder proxy base: holds the remote binder and starts each call's parcel.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;

public class aji {
    protected final IBinder a;
    private final String b;

    protected aji(IBinder remote, String descriptor) {
        this.a = remote;
        this.b = descriptor;
    }

    protected Parcel t() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.b);
        return parcel;
    }
}
