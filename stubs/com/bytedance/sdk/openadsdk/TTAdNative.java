// Stand-in for ByteDance Pangle TTAdNative: loads no ad and never calls its listener.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
