/*
 * Adds one express banner ad along the bottom of an activity when the stored banner switch is on.
 * loadBanner reads the switch from LocalShared, sizes a slot to the screen's width and asks the ad
 * SDK for one ad. When the ad arrives, the first ad's view is attached to the activity's content
 * frame and rendered; a failed load is only logged.
 */
package com.software.museum;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.software.museum.util.LocalShared;

import java.util.List;

/**
 * Loads a Pangle express banner at the bottom of the activity when the banner switch is on.
 */
public final class AdBannerUtil {

    public static void loadBanner(final Activity activity) {
        if (!LocalShared.getBannerAdSwitch()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // The accepted size is in dp: a 1080-pixel-wide screen at density 3 gives a 360 by 60
        // slot.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width / density, 60)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i("AdBannerUtil", "onError msg: " + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The reply comes later, so an activity that is finishing by then gets no banner;
                // any ads after the first are ignored.
                if (list == null || list.isEmpty() || activity.isFinishing()) {
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView(ad.getExpressAdView(), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                ad.render();
            }
        });
    }
}
