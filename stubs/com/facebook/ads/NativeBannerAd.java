// Stand-in for Facebook Audience Network NativeBannerAd: holds no ad.
package com.facebook.ads;

public class NativeBannerAd {

    public void destroy() {
    }
}
