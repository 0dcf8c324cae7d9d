// Stand-in for StartApp StartAppAd: never ready, shows nothing and calls no listener.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Loads nothing, so isReady and showAd return false, unlike StartApp.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static boolean showAd(Context context) {
        return false;
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public boolean showAd(AdDisplayListener listener) {
        return false;
    }
}
