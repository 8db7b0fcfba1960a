// Stand-in for the Mobile Ads banner view; nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e extends View {
    public e(Context context) {
        super(context);
    }

    public void setAdSize(d size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(c_2 request) {
    }
}
