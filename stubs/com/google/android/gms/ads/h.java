// Stand-in for the Mobile Ads interstitial ad; nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public final b_2 a = new b_2();

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    public void a(c_2 request) {
    }

    /** The ad behind the interstitial: a() is "loaded", b() shows it. */
    public static class b_2 {
        public boolean a() {
            return false;
        }

        public void b() {
        }
    }
}
