// Stand-in for the Mobile Ads ad listener; a() is "ad closed".
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }
}
