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
	 * Facebook native ads, released first by hideAllAds.
	 */
	public NativeAdHolder facebookAds = new NativeAdHolder();

	public StartAppManager startAppAds = new StartAppManager();

	/**
	 * Does nothing when the activity has no house_ad_container.
	 */
	public static void hideHouseAd(Activity activity) {
		ViewGroup houseAdContainer = activity.findViewById(R.id.house_ad_container);
		if (houseAdContainer != null) {
			houseAdContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the shimmer ad container, if the activity has one.
	 *
	 * @param activity The activity containing the shimmer layout
	 */
	public static void hideShimmerAd(Activity activity) {
		// Stops the shimmer before hiding, and does nothing when the view is absent.
		ShimmerLayout shimmerLayout = activity.findViewById(R.id.shimmer_ad_container);
		if (shimmerLayout != null) {
			shimmerLayout.stopShimmerAnimation();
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
	 * Releases the Facebook, native and StartApp ads.
	 */
	public void hideAllAds() {
		facebookAds.destroyNativeAds();
		nativeAds.destroy();
		startAppAds.release();
	}
}
