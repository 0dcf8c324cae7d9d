/*
 * Keeps one shared Facebook interstitial and destroys it when asked, skipping a null one.
 */
package app.ads;

import com.facebook.ads.InterstitialAd;

public class InterstitialHolder {
    public static InterstitialAd interstitialAd;

    public static void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
