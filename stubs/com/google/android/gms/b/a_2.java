// Stand-in for the Play services messenger interface (IMessengerCompat).
package com.google.android.gms.b;

import android.os.Message;
import android.os.RemoteException;

public interface a_2 {
    void a(Message message) throws RemoteException;
}
