/*
 * Holder of ad data: every field is public and filled from outside, l starts as an empty Bundle,
 * and a(View) does nothing.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ak;

import java.util.List;

@ak
public class k {
    public String a;
    public List<com.google.android.gms.ads.b.c.b_2> b;
    public String c;
    public com.google.android.gms.ads.b.c.b_2 d;
    public String e;
    public String f;
    public Double g;
    public String h;
    public String i;
    public com.google.android.gms.ads.i j;
    public Object k;
    public boolean m_2;
    public boolean n;
    public Bundle l = new Bundle();

    public void a(View view) {
    }
}
