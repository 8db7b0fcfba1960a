// Stand-in for the Mobile Ads internal video controller (a type only).
package com.google.android.gms.internal;

public interface avg {
}
