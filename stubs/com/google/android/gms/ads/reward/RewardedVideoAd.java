// Stand-in for Google Mobile Ads (AdMob) RewardedVideoAd: never loaded, shows nothing, never calls its listener.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public RewardedVideoAdListener listener;

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** No ad comes, and the listener is not called. */
    public void loadAd(String adUnitId, AdRequest request) {
    }
}
