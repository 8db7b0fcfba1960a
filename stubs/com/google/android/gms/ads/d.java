// Stand-in for the Mobile Ads banner size.
package com.google.android.gms.ads;

public final class d {
    public static final d g = new d();
}
