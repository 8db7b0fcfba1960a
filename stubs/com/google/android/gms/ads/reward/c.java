// Stand-in for the Mobile Ads rewarded video listener: j() closed, l() completed, a(item) rewarded, a(int) failed.
package com.google.android.gms.ads.reward;

public interface c {
    void g();

    void h();

    void i();

    void j();

    void k();

    void l();

    void a(a_2 rewardItem);

    void a(int errorCode);
}
