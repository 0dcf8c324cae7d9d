// Stand-in for Google Mobile Ads (AdMob) NativeAd: only its Image, the icon of a UnifiedNativeAd.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
