package app.ui.ads;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

import app.ads.InterstitialAdManager;
import app.ads.InterstitialHolder;

/**
 * Shows the Facebook interstitial held in InterstitialHolder, if one has loaded.
 */
public class AdsHelper {

    /**
     * Returns false when no interstitial is loaded.
     */
    public static boolean showAdsIfReady(Activity activity, InterstitialAdManager.InterstitialListener listener) {
        InterstitialAd interstitialAd = InterstitialHolder.interstitialAd;
        return interstitialAd != null && interstitialAd.isAdLoaded() && interstitialAd.show();
    }
}
