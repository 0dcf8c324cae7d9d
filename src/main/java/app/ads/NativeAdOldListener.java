/*
 * Native-ad callback for the medium slot: when an ad arrives it inflates the boost layout if boost
 * is set, or the old layout otherwise, stores it as the manager's nativeAdView, fills it through
 * populateAdLayout with the stored variant, and then replaces the contents of
 * adView_container_medium with it. Errors are printed, and the container is left as it was.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.shengyou.assistivetouch.R;

public class NativeAdOldListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

	public final Activity activity;
	public final int variant;
	public final boolean boost;
	public final NativeAdManager manager;

	public NativeAdOldListener(NativeAdManager nativeAdManager, Activity activity, boolean boost, int variant) {
		manager = nativeAdManager;
		this.activity = activity;
		this.boost = boost;
		this.variant = variant;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
		FrameLayout adContainer = this.activity.findViewById(R.id.adView_container_medium);

		// The boost flag only selects the layout here; the chosen layout must contain the ids
		// populateAdViews looks up.
		if (!boost) {
			NativeAdManager.setNativeAdView(manager, (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.admob_native_old, null));

		} else {
			NativeAdManager.setNativeAdView(manager, (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.admob_native_boost, null));
		}

		try {
			// Variant 0 adds the media view and 1 hides price and store; any other value binds
			// neither extra.
			manager.populateAdLayout(nativeAd, manager.getNativeAdView(manager), this.variant);

			adContainer.removeAllViews();
			adContainer.addView(manager.getNativeAdView(manager));

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
