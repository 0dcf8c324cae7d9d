// Stand-in for Facebook Audience Network NativeAd: holds no ad.
package com.facebook.ads;

public class NativeAd {

    public void destroy() {
    }
}
