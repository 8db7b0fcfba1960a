// Stand-in for the Mobile Ads video controller (a type only).
package com.google.android.gms.ads;

public final class i {
}
