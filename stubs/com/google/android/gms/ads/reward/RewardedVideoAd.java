// Stand-in for Google Mobile Ads (AdMob) RewardedVideoAd: never loaded, shows nothing, never calls its listener.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public d.g.b.d.a.h0.c_2 listener;

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /** setRewardedVideoAdListener. */
    public void b(d.g.b.d.a.h0.c_2 listener) {
        this.listener = listener;
    }

    /** loadAd: no ad comes, and the listener is not called. */
    public void a(String adUnitId, AdRequest request) {
    }
}
