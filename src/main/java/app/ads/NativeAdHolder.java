/*
 * Tracks Facebook native and native banner ads per instance, plus one shared interstitial in a
 * static field. It offers teardown for each of these and a way to hide the two native ad
 * containers of an activity.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.shengyou.assistivetouch.R;

public class NativeAdHolder {
    public NativeAd nativeAd;
    public NativeBannerAd nativeBannerAd;
    public static InterstitialAd interstitialAd;

    public static void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Either container may be absent from the activity's layout; findViewById then returns null
     * and that container is skipped.
     */
    public static void hideNativeAds(Activity activity) {
        NativeAdLayout nativeAdContainer = activity.findViewById(R.id.native_ad_container);
        NativeAdLayout nativeAdContainerMedium = activity.findViewById(R.id.native_ad_container_medium);
        if (nativeAdContainer != null) {
            nativeAdContainer.setVisibility(View.GONE);
        }
        if (nativeAdContainerMedium != null) {
            nativeAdContainerMedium.setVisibility(View.GONE);
        }
    }

    public static void refreshNativeAds(Activity activity) {


    }

    /**
     * Each ad is destroyed independently, so an instance holding only a banner ad, or only a
     * native ad, is handled too.
     */
    public void destroyNativeAds() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }
}
