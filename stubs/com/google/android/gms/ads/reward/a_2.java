// Stand-in for the Mobile Ads reward item (a type only).
package com.google.android.gms.ads.reward;

public interface a_2 {
}
