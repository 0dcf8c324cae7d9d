// Stand-in for Facebook Audience Network InterstitialAd: never loaded, shows nothing.
package com.facebook.ads;

public class InterstitialAd {

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
