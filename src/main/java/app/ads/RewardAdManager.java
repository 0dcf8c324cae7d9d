package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class RewardAdManager {

	/**
	 * A single instance shared across the process.
	 */
	public static RewardedVideoAd rewardedVideoAd;

	public static boolean isRewardedLoaded() {
		return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
	}

	public static void loadRewardedAd(Context context, d.g.b.d.a.h0.c_2 listener) {
		// The instance comes from the first context passed; later contexts do not replace it.
		if (rewardedVideoAd == null) {
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
		}

		RewardedVideoAd ad = rewardedVideoAd;
		// Each load replaces the listener set before.
		ad.b(listener);

		RewardedVideoAd ad2 = rewardedVideoAd;

		AdRequest.a_2 requestBuilder = new AdRequest.a_2();
		requestBuilder.c("YOUR_TEST_DEVICE_ID");

		ad2.a("YOUR_ADMOB_REWARDED_AD_UNIT_ID", requestBuilder.d());
	}

	/**
	 * Requires loadRewardedAd to have run first, because rewardedVideoAd is dereferenced without a
	 * null check. Returns false when no ad is loaded.
	 */
	public static boolean showRewardedAd(d.g.b.d.a.h0.c_2 listener) {
		rewardedVideoAd.b(listener);

		if (rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.show();
			return true;
		}
		return false;
	}
}
