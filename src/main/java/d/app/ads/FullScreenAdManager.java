package d.app.ads;

import android.app.Activity;

import app.ads.InterstitialAdManager;
import app.ads.StartAppManager;

/**
 * Full-screen ads through the StartApp interstitial that StartAppManager holds.
 */
public class FullScreenAdManager {
    public static AdListener listener;

    public static boolean isLoaded() {
        return StartAppManager.startAppAd != null && StartAppManager.startAppAd.isReady();
    }

    /**
     * The listener is the one showAd reports the close to. Before the first show creates the ad
     * there is nothing to reload.
     */
    public static void load(AdListener adListener) {
        listener = adListener;
        if (StartAppManager.startAppAd != null) {
            StartAppManager.startAppAd.loadAd();
        }
    }

    public static boolean showWithListener(Activity activity, InterstitialAdManager.InterstitialListener interstitialListener) {
        return StartAppManager.showInterstitial(activity, interstitialListener);
    }

    public static boolean showAd(Activity activity) {
        return showWithListener(activity, listener);
    }

    /**
     * Every callback is optional.
     */
    public interface AdListener extends InterstitialAdManager.InterstitialListener {
        @Override
        default void onAdClosed() {
        }

        @Override
        default void onAdsLoaded() {
        }
    }
}
