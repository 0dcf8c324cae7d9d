/*
 * Keeps one shared AdMob interstitial in static state and reloads it around its lifecycle.
 * initInterstitial creates the ad once and attaches a listener that retries a failed load,
 * forwards loaded and closed events to the current InterstitialListener, and preloads the next ad
 * after each close. showInterstitial records the caller's listener and shows the ad only if it has
 * loaded. Every request goes through loadAdRequest, which stops before loading unless the app's
 * package name matches a value decoded from AppConstants.encodedKey.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ui.config.AppConstants;

public class InterstitialAdManager {

	public static InterstitialAd interstitialAd;
	/**
	 * Limits automatic retries: after one failed load triggers a reload this becomes true,
	 * blocking further retries until a successful showInterstitial clears it.
	 */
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
		// The ad and its listener are created only on the first call, but a load is requested on
		// every call, including repeat calls.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					// Example: first failure with pendingShow false reloads and sets it true; a
					// second failure then does nothing, so at most one retry happens per
					// successful show.
					if (!isPendingShow()) {
						preloadInterstitial(context);
						setPendingShow(true);
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					if (getListener() != null) {
						getListener().onAdsLoaded();
					}
				}

				@Override
				public void onAdClosed() {
					if (getListener() != null) {
						getListener().onAdClosed();
					}

					// The listener is told first, then the next ad is requested, so a later
					// showInterstitial can find it already loaded.
					preloadInterstitial(context);
					super.onAdClosed();
				}
			});
		}

		loadAdRequest(context);
	}

	/**
	 * Unlike initInterstitial, this requests no new load when the ad already exists.
	 */
	public static void ensureInterstitial(Context context) {
		if (interstitialAd == null) {
			initInterstitial(context);
		}
	}

	/**
	 * Requires interstitialAd to have been created by initInterstitial or ensureInterstitial,
	 * since loadAd is called on it directly.
	 */
	public static void loadAdRequest(Context context) {
		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest request = requestBuilder.build();

		// When the package name differs from the decoded value, the method returns and no ad is
		// requested.
		if (!context.getPackageName().equals(PermissionUtils.decodeBase64(AppConstants.encodedKey))) {
			return;
		}
		interstitialAd.loadAd(request);
	}

	/**
	 * The listener is stored even when this returns false, so a later onAdsLoaded or onAdClosed
	 * still reaches this caller.
	 */
	public static boolean showInterstitial(InterstitialListener interstitialListener) {
		listener = interstitialListener;

		// Returns false when the ad is not initialized or not loaded.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();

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
