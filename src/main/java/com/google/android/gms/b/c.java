/*
 * Client proxy that sends a Message to the remote IMessengerCompat object over its binder.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.aji;
import com.google.android.gms.internal.ajk;

public final class c extends aji implements a_2 {
    c(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.iid.IMessengerCompat");
    }

    @Override
    public final void a(Message message) throws RemoteException {
        Parcel parcel = t();
        ajk.a(parcel, message);
        try {
            // Transaction code 1 with flag 1, Binder's FLAG_ONEWAY, so the call returns at once
            // and no reply parcel is needed.
            this.a.transact(1, parcel, null, 1);
        } finally {
            // The request parcel is recycled even when transact throws.
            parcel.recycle();
        }
    }
}
