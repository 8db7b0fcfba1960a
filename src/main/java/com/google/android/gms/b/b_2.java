/*
 * Binder stub base for the IMessengerCompat interface. a(IBinder) returns null for a null binder,
 * or the local object when it lives in this process and implements a_2, and otherwise wraps the
 * binder in a c proxy. onTransact throws NoSuchMethodError for every incoming call.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ajj;

public abstract class b_2 extends ajj implements a_2 {
    public static a_2 a(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.iid.IMessengerCompat");
        if (queryLocalInterface instanceof a_2) {
            return (a_2) queryLocalInterface;
        }
        return new c(iBinder);
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) {
        throw new NoSuchMethodError();
    }
}
