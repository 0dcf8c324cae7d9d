/*
 * Singleton that loads one interaction express ad and shows it in a dialog, reporting back through
 * the caller's Handler. loadInteractionAd requests the ad and hands the first result to showAd.
 * showAd replaces any earlier dialog and ad, puts the ad view in the dialog's container and shows
 * it. Render success sends message 1, and closing the dialog sends 0. The ad and dialog stay in
 * static fields until destroy() releases them.
 */
package com.software.museum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.shengyou.assistivetouch.R;

import java.util.List;

public final class AdHelper {

    /**
     * Static so that a new load is skipped while a dialog is still showing, and so showAd can
     * dismiss the previous one.
     */
    private static Dialog mAdDialog;

    private static TTNativeExpressAd mAd;

    public final void loadInteractionAd(Context context, Handler handler) {
        Log.i("AdHelper","loadInteractionAd");
        if (mAdDialog != null && mAdDialog.isShowing()){
            return;
        }
        // Image size is given in pixels and the express view size in dp: with density 2,
        // dp2px(480) gives 960 px, and 960/2 gives 480 dp back.
        float density = context.getResources().getDisplayMetrics().density;
        int height = SizeUtils.dp2px(320);
        int width = SizeUtils.dp2px(480);
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(width/density, height/density)
                .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Nothing is sent to the handler on a load error, so the caller's own timer
                // decides the next try.
                Log.i("RequestManager","onError msg: "+msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.i("RequestManager","onNativeExpressAdLoad");
                if (list != null && !list.isEmpty()) {
                    INSTANCE.showAd(context,handler,list.get(0));
                }
            }
        });
    }

    private final void showAd(Context context, Handler handler, TTNativeExpressAd ad){
        // Shows the ad unless the context is an Activity that is finishing; a non-Activity context
        // always passes.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (mAdDialog != null && mAdDialog.isShowing()){
                mAdDialog.dismiss();
                mAdDialog = null;
            }
            // Releases the previously shown ad before its reference is replaced, so only one ad is
            // held at a time.
            if (mAd != null) {
                mAd.destroy();
            }
            mAd = ad;
            Dialog dialog = new Dialog(context,R.style.Dialog);
            mAdDialog = dialog;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_ad_insert);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ViewGroup container = dialog.findViewById(R.id.container);
            dialog.findViewById(R.id.dialog_close).setOnClickListener(v -> dialog.dismiss());
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    dialog.dismiss();
                }

                @Override
                public void onAdClicked(View view, int i) {
                    dialog.dismiss();
                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    dialog.dismiss();
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    // Message 1 lets the handler cancel its pending timer while the ad is visible.
                    handler.sendEmptyMessage(1);
                }
            });

            // Every way of closing sends 0 here and asks for the next cycle: close button, ad
            // dismiss, click, render failure or cancel.
            dialog.setOnDismissListener(v -> handler.sendEmptyMessage(0));
            ad.render();
            View adView = ad.getExpressAdView();
            // The express view may still have a parent from an earlier attachment. It is detached
            // first because addView throws for a view that already has a parent.
            ViewParent parent = null==adView?null:adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            container.addView(ad.getExpressAdView());
            dialog.show();
        }
    }

    /**
     * Dismissing here fires the dialog's dismiss listener, so the last handler still receives 0.
     */
    public final void destroy(){
        if (mAdDialog != null){
            mAdDialog.dismiss();
        }
        mAdDialog = null;
        if (mAd != null){
            mAd.destroy();
        }
        mAd = null;
    }

    public static final AdHelper INSTANCE = new AdHelper();

    private AdHelper() {
    }
}
