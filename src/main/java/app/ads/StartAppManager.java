/*
 * Wraps the StartApp SDK. It initialises the SDK with splash and automatic interstitials turned
 * off, and keeps one shared interstitial in a static field. That interstitial is shown on request
 * and its close is reported to a stored listener. The class also places medium-rectangle banners
 * into a given container. showInterstitial succeeds only once an earlier load has finished; a call
 * on a null ad starts loading and returns false.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.shengyou.assistivetouch.R;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

public class StartAppManager {
    public static StartAppAd startAppAd;
    public static InterstitialAdManager.InterstitialListener listener;

    public static void loadStartAppAd(Context context) {
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd();
    }

    /**
     * The ad is still loaded after init throws ClassCastException, because the catch only logs.
     */
    public static void initStartApp(Activity context) {
        try {
            StartAppSDK.init(context, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
            // Records user consent as false, timestamped with the current time.
            StartAppSDK.setUserConsent(context,
                    null,
                    System.currentTimeMillis(),
                    false);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        loadStartAppAd(context);
    }
    public static InterstitialAdManager.InterstitialListener getListener() {
        return listener;
    }
    public void release() {

    }
    /**
     * The listener is replaced on every call, even when no ad is shown. Returns true only when an
     * already loaded ad is displayed. A null ad is created and loaded and false is returned, so a
     * later call can succeed.
     */
    public static boolean showInterstitial(final Context context, InterstitialAdManager.InterstitialListener adListener) {
        listener = adListener;

        if (startAppAd == null) {
            startAppAd = new StartAppAd(context);
            startAppAd.loadAd();
            return false;
        } else {
            if (startAppAd != null && startAppAd.isReady()) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        // adHidden fires when the user closes the ad; it is the only display event
                        // forwarded to the listener.
                        getListener().onAdClosed();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {

                    }
                });
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hides the view with id applovin_ads_container when the activity's layout contains it;
     * otherwise does nothing.
     */
    public static void hideApplovinContainer(Activity context) {
        ViewGroup applovinContainer = context.findViewById(R.id.applovin_ads_container);
        if (applovinContainer != null) {
            applovinContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Builds an Mrec and adds it to the container. When an ad arrives, the container's parent is
     * made visible and each non-null placeholder in views is hidden, with shimmer stopped for
     * ShimmerLayout ones. The container must already have a parent that is a View.
     */
    public void showMrec(final Activity context, final ViewGroup container, final List<View> views) {

        Mrec mrec = new Mrec(context, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                ((View) container.getParent()).setVisibility(View.VISIBLE);
                if (views != null) {
                    for (View v : views) {
                        if (v != null) {
                            v.setVisibility(View.GONE);
                            if (v instanceof ShimmerLayout) {
                                ((ShimmerLayout) v).stopShimmerAnimation();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        }); //Mrec
        // These centring and bottom-alignment rules take effect when the container is a
        // RelativeLayout.
        RelativeLayout.LayoutParams myParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        myParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(mrec,myParams);
    }

}
