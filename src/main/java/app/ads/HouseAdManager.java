/*
 * Shows the app's own house ads from HouseAdCache, either as a native card inflated into a
 * caller's container or as a full-screen interstitial. The interstitial and the caller's listener
 * live in static fields. loadInterstitial must run before showInterstitial can return true. The
 * close callback registered at load time reads whichever listener the latest showInterstitial call
 * stored.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.att.cardadlibrary.fullscreen.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.shengyou.assistivetouch.R;

import houseads.HouseAdCache;
import houseads.listener.HouseAdListener;
import houseads.model.HouseAd;
import houseads.model.HouseAdBinder;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;
import java.util.Random;

public class HouseAdManager {
    public static InterstitialAd interstitialAd;
    public static InterstitialAdManager.InterstitialListener listener;

    public static InterstitialAdManager.InterstitialListener getListener() {
        return listener;
    }

    /**
     * Creates the interstitial only once; later calls with another id keep the first instance. The
     * close handler looks up the listener when the ad closes rather than capturing it, so it
     * reaches the listener set by the most recent showInterstitial.
     */
    public static void loadInterstitial(Context context, long id) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context, id);
            interstitialAd.setAdListener(new HouseAdListener() {
                @Override
                public void onAdClosed() {
                    if (getListener() != null) {
                        getListener().onAdClosed();
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the cache is null or empty. It inflates the full layout when
     * fullScreen is set and the compact one otherwise.
     */
    public static void showNativeHouseAd(Context context, final boolean fullScreen, final ViewGroup view, final ShimmerLayout shimmerLayout) {
        List<HouseAd> listAds = HouseAdCache.ads;
        if (listAds == null || listAds.isEmpty()) {
            return;
        }
        // nextInt(size) yields 0 to size-1, so with three cached ads index 0, 1 or 2 may be
        // picked, and the same ad can come up twice in a row.
        int randomPosition = new Random().nextInt(listAds.size());
        final HouseAd selectedAd = listAds.get(randomPosition);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View nativeView = fullScreen ? layoutInflater.inflate(R.layout.custom_house_native_ads, null) : layoutInflater.inflate(R.layout.custom_house_native_ads_charge, null);

        // The handler captures the context, the container and the chosen ad. After opening the
        // store page it empties the container and calls this method again.
        nativeView.findViewById(R.id.cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(context).logEvent("Click_House_Native_Ad", null);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + selectedAd.getPackageName()));
                context.startActivity(intent);
                // Replaces the clicked ad with another random one in the same container.
                view.removeAllViews();
                showNativeHouseAd(context, fullScreen, view, shimmerLayout);
            }
        });

        // The shimmer placeholder is hidden only after a card has been added; on an empty cache
        // the early return leaves it visible.
        new HouseAdBinder(context).bind(selectedAd, nativeView);
        view.addView(nativeView);
        if (shimmerLayout != null)
            shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the listener even when nothing is shown, so a later close of the interstitial still
     * reports to this caller. Returns false when loadInterstitial has not run or when show()
     * reports failure.
     */
    public static boolean showInterstitial(InterstitialAdManager.InterstitialListener interstitialListener) {
        listener = interstitialListener;
        if (interstitialAd != null && interstitialAd.show()) {
            return true;
        } else {
            return false;
        }
    }
}
