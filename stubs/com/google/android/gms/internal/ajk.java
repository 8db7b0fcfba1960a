// Stand-in for the Play services parcel writer: a Parcelable goes in as 1, then its contents.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ajk {
    public static void a(Parcel parcel, Parcelable value) {
        // A null value throws here, unlike Play services, which writes 0 for null.
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
