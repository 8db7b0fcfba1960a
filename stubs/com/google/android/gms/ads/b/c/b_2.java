// Stand-in for the Mobile Ads native-ad image (a type only).
package com.google.android.gms.ads.b.c;

public interface b_2 {
}
