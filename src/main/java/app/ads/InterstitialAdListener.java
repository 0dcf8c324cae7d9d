/*
 * AdMob listener for the adView_container slot: on load it shows the two views wrapping that
 * container, hides the AppLovin and house-ad placeholders, and finally releases the
 * StartAppManager it was given, so only the AdMob ad remains. A failed load leaves the screen
 * unchanged.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.shengyou.assistivetouch.R;

/**
 * On load, reveals the parent and grandparent of adView_container, hides the AppLovin and house
 * containers, then releases startAppManager.
 */
public class InterstitialAdListener extends AdListener {

	public final Activity activity;
	public final StartAppManager startAppManager;

	public InterstitialAdListener(NativeAdManager nativeAdManager, Activity activity, StartAppManager startAppManager) {
		this.activity = activity;
		this.startAppManager = startAppManager;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();

		((View)activity.findViewById(R.id.adView_container).getParent()).setVisibility(View.VISIBLE);
		((View)activity.findViewById(R.id.adView_container).getParent().getParent()).setVisibility(View.VISIBLE);

		StartAppManager.hideApplovinContainer(activity);
		AdsManager.hideHouseAd(activity);

		// Released last, after both placeholders are hidden; this is the same StartAppManager
		// passed in at construction.
		startAppManager.release();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}
}
