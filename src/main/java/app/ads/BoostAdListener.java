/*
 * AdMob listener for the medium slot that, once an ad loads, makes the two views wrapping
 * adView_container_medium visible, then removes the shimmer placeholder and the AppLovin
 * container; a failed load changes nothing, so the placeholders stay on screen.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.shengyou.assistivetouch.R;

/**
 * On load, reveals the parent and grandparent of adView_container_medium and hides the shimmer and
 * AppLovin containers.
 */
public class BoostAdListener extends AdListener {

	public final Activity activity;
	public final boolean boost;

	public BoostAdListener(NativeAdManager nativeAdManager, Activity activity, boolean boost) {
		this.activity = activity;
		this.boost = boost;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();

		((View)activity.findViewById(R.id.adView_container_medium).getParent()).setVisibility(View.VISIBLE);
		((View)activity.findViewById(R.id.adView_container_medium).getParent().getParent()).setVisibility(View.VISIBLE);

		// Runs after the reveal above, which needs adView_container_medium to exist with two
		// ancestors or it throws; hideShimmerAd itself does nothing when the shimmer view is
		// absent.
		AdsManager.hideShimmerAd(activity);

		StartAppManager.hideApplovinContainer(activity);

		if (this.boost) {

		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}
}
