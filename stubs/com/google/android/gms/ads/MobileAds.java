// Stand-in for Google Mobile Ads (AdMob) MobileAds: no SDK behind it, so no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
