/*
 * Keeps one shared AdMob rewarded-video instance in static state; loadRewardedAd creates it on
 * first use and starts a load, and showRewardedAd shows it only once loaded, each replacing the
 * listener that receives events.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardAdManager {

	public static RewardedVideoAd rewardedVideoAd;

	public static boolean isRewardedLoaded() {
		return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
	}

	public static void loadRewardedAd(Context context, RewardedVideoAdListener listener) {
		if (rewardedVideoAd == null) {
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
		}

		rewardedVideoAd.setRewardedVideoAdListener(listener);

		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

		rewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", requestBuilder.build());
	}

	/**
	 * Requires loadRewardedAd to have run first, since rewardedVideoAd is used without a null
	 * check; returns false if no ad has loaded yet.
	 */
	public static boolean showRewardedAd(RewardedVideoAdListener listener) {
		rewardedVideoAd.setRewardedVideoAdListener(listener);

		if (rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.show();
			return true;
		}
		return false;
	}
}
