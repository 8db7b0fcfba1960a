// Stand-in for the Mobile Ads rewarded video ad; only a test's markLoaded() makes one loaded.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.c_2;

public class b_2 {
    private c listener;
    private boolean loaded;

    public void a(c listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void a(String adUnitId, c_2 request) {
    }

    /** Shows a loaded ad: it completes, rewards and closes. */
    public void b() {
        loaded = false;
        // Calls the listener at once, on the calling thread, and does not check that an ad was
        // loaded, unlike Mobile Ads, which only shows a loaded ad.
        listener.l();
        listener.a(new a_2() {
        });
        listener.j();
    }

    /** Test hook: the next show plays a video. */
    public void markLoaded() {
        loaded = true;
    }
}
