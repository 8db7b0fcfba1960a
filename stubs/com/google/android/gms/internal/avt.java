// Stand-in for the Mobile Ads singleton that hands out the rewarded video ad (one for the process).
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.reward.b_2;

public class avt {
    private static final avt a = new avt();
    private final b_2 b = new b_2();

    public static avt a() {
        return a;
    }

    public b_2 a(Context context) {
        return b;
    }
}
