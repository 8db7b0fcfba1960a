/*
 * Checks what b_2.a(binder).a(message) sends through a local Binder whose onTransact reads the
 * parcel back in order: the interface token, a presence int, then the Message.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Message;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessengerProxyTest {
    @Test
    public void proxyWritesTheMessageAndTransactsOneWay() throws Exception {
        List<String> calls = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.iid.IMessengerCompat");
                int present = data.readInt();
                Message message = Message.CREATOR.createFromParcel(data);
                calls.add(code + " " + flags + " " + reply + " " + present + " " + message.what + " " + message.arg1);
                return true;
            }
        };

        b_2.a(remote).a(Message.obtain(null, 7, 3, 0));

        // Code 1, flags 1 (IBinder.FLAG_ONEWAY), no reply parcel, presence 1, then what 7 and arg1
        // 3 from Message.obtain.
        assertEquals(List.of("1 1 null 1 7 3"), calls);
    }
}
