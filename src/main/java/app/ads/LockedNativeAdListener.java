/*
 * Native-ad callback for the lock screen: when an ad arrives it inflates the admob_native_lock_2
 * layout, stores it as the manager's nativeAdView, binds the ad through the manager, and replaces
 * everything in adView_container with it; highlightCta decides whether the call-to-action button
 * gets the highlighted background.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.shengyou.assistivetouch.R;

public class LockedNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

	public final Activity activity;
	public final boolean highlightCta;
	public final NativeAdManager manager;

	public LockedNativeAdListener(NativeAdManager nativeAdManager, Activity activity, boolean highlightCta) {
		manager = nativeAdManager;
		this.activity = activity;
		this.highlightCta = highlightCta;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
		FrameLayout adContainer = this.activity.findViewById(R.id.adView_container);
		// The new view replaces the manager's previous nativeAdView reference without that view
		// being destroyed first.
		NativeAdManager.setNativeAdView(manager, (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.admob_native_lock_2, null));
		try {
			manager.populateNativeAdView(manager, nativeAd, manager.getNativeAdView(manager), this.highlightCta);
			// Clearing happens only after binding succeeds; if binding throws, the catch below
			// runs and the container keeps its earlier content.
			adContainer.removeAllViews();
			adContainer.addView(manager.getNativeAdView(manager));

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
