package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.shengyou.assistivetouch.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Holds the application's ad managers and hides ad containers.
 */
public class AdsManager {

	/**
	 * Instance of NativeAdManager responsible for handling AdMob native ads.
	 */
	public NativeAdManager nativeAds = new NativeAdManager();

	/**
	 * House ads, released first by hideAllAds.
	 */
	public NativeAdHolder houseAds = new NativeAdHolder();

	public StartAppManager shimmerAds = new StartAppManager();

	/**
	 * Does nothing when the activity has no house_ad_container.
	 */
	public static void hideHouseAd(Activity activity) {
		ViewGroup applovinView = activity.findViewById(R.id.house_ad_container);
		if (applovinView != null) {
			applovinView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the shimmer ad container, if the activity has one.
	 *
	 * @param activity The activity containing the shimmer layout
	 */
	public static void hideShimmerAd(Activity activity) {
		// Calls o() before hiding, and does nothing when the view is absent.
		ShimmerLayout shimmerLayout = activity.findViewById(R.id.shimmer_ad_container);
		if (shimmerLayout != null) {
			shimmerLayout.o();
			shimmerLayout.setVisibility(View.GONE);
		}
	}

	public void onDialogShown(Activity activity, Dialog dialog) {
	}

	public void onViewShown(Activity activity, View view) {
	}

	public void onActivityShown(Activity activity) {
	}

	/**
	 * Releases the house, native and shimmer ads.
	 */
	public void hideAllAds() {
		houseAds.destroyNativeAds();
		nativeAds.destroy();
		shimmerAds.release();
	}
}
