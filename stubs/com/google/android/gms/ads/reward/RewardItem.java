// Stand-in for Google Mobile Ads (AdMob) RewardItem: no reward is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
