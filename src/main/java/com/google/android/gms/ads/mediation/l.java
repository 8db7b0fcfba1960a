/*
 * One-method interface that returns an avg from getVideoController().
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.avg;

public interface l {
    avg getVideoController();
}
