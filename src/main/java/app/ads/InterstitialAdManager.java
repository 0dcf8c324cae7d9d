package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import app.ui.config.AppConstants;

/**
 * A single process-wide interstitial; all state is static and shared by every caller.
 */
public class InterstitialAdManager {

	public static d.g.b.d.a.k_2 interstitialAd;
	public static boolean pendingShow;
	public static InterstitialListener listener;

	public static InterstitialListener getListener() {
		return listener;
	}

	public static void preloadInterstitial(Context context) {
		loadAdRequest(context);
	}

	public static boolean isPendingShow() {
		return pendingShow;
	}

	public static boolean setPendingShow(boolean pendingShow) {
		InterstitialAdManager.pendingShow = pendingShow;
		return pendingShow;
	}

	public static void initInterstitial(final Context context) {
		// The listener is attached only once; later calls just issue a new request.
		if (interstitialAd == null) {
			interstitialAd = new d.g.b.d.a.k_2(context);
			interstitialAd.g("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

			interstitialAd.e(new d.g.b.d.a.c_2() {
				@Override
				public void D(int i) {
					super.D(i);

					// After a failed load, retries once and sets pendingShow, so further failures
					// do not retry until showInterstitial clears the flag.
					if (!isPendingShow()) {
						preloadInterstitial(context);
						setPendingShow(true);
					}
				}

				@Override
				public void J() {
					super.J();

					if (getListener() != null) {
						getListener().onAdsLoaded();
					}
				}

				@Override
				public void y() {
					if (getListener() != null) {
						getListener().onAdClosed();
					}

					// Preloads the next ad as soon as one is closed.
					preloadInterstitial(context);
					super.y();
				}
			});
		}

		loadAdRequest(context);
	}

	public static void ensureInterstitial(Context context) {
		if (interstitialAd == null) {
			initInterstitial(context);
		}
	}

	/**
	 * Requires initInterstitial to have run first, because interstitialAd is used without a null
	 * check.
	 */
	public static void loadAdRequest(Context context) {
		AdRequest.a_2 requestBuilder = new AdRequest.a_2();
		requestBuilder.c("YOUR_TEST_DEVICE_ID");
		AdRequest request = requestBuilder.d();

		// The request is sent only when the package name equals the decoded
		// AppConstants.encodedKey.
		if (!context.getPackageName().equals(PermissionUtils.decodeBase64(AppConstants.encodedKey))) {
			return;
		}
		interstitialAd.d(request);
	}

	public static boolean showInterstitial(InterstitialListener interstitialListener) {
		// The listener is stored even when no ad is ready, so it still receives later load and
		// close events.
		listener = interstitialListener;

		// Returns false when the ad is not initialized or c() is false.
		if (interstitialAd != null && interstitialAd.c()) {
			interstitialAd.j();

			setPendingShow(false);
			return true;
		}

		return false;
	}

	public static void onResumeAds(Activity activity) {

	}

	/**
	 * Listener for interstitial ad events
	 */
	public interface InterstitialListener {
		void onAdClosed();
		void onAdsLoaded();
	}
}
