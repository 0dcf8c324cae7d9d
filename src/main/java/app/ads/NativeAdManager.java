/*
 * Loads, caches and binds AdMob unified native ads into inflated UnifiedNativeAdView layouts and
 * places them in a caller's container. refreshNativeAd either requests a new ad or, when nativeAd
 * is already set, rebinds that cached ad to a freshly inflated view; in both cases the container's
 * ancestors become visible, the shimmer placeholders are hidden and the StartAppManager is
 * released. bindNativeAd serves the main and lock layouts, while populateAdViews serves the
 * variant-based layouts used by NativeAdOldListener. The static helpers let listener classes read
 * and replace nativeAdView and nativeAd on a given instance.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.shengyou.assistivetouch.R;

import app.ui.config.AppConstants;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

public class NativeAdManager {
   /**
    * The view currently showing the ad; it is replaced on each bind, and destroy acts on it.
    */
   public UnifiedNativeAdView nativeAdView;
   /**
    * Set when the first request succeeds; while non-null, refreshNativeAd reuses this ad instead
    * of requesting a new one.
    */
   public UnifiedNativeAd nativeAd;

   /**
    * Destroys only the view; nativeAd is kept, so the cached path can bind it again. The field is
    * not cleared.
    */
   public void destroy() {
      if (this.nativeAdView != null) {
         this.nativeAdView.destroy();
      }

   }

   /**
    * Requires a layout containing every id looked up below; the headline, body, call-to-action and
    * store views must be TextViews and the icon an ImageView, or a cast throws. Missing body, call
    * to action or store leaves its slot INVISIBLE so it keeps its space, while a missing icon is
    * GONE.
    */
   public final void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView, boolean isLocked) {
      VideoController videoController = nativeAd.getVideoController();
      videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
         @Override
         public void onVideoEnd() {
            super.onVideoEnd();
         }
      });

      // All asset views are registered before any are filled, and setNativeAd comes last so the ad
      // is attached to a fully bound view.
      nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
      nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
      nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
      nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
      nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
      nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
      nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
      nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
      ((TextView)nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

      if (nativeAd.getBody() == null) {
         nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getBodyView().setVisibility(View.VISIBLE);
         ((TextView)nativeAdView.getBodyView()).setText(nativeAd.getBody());
      }

      if (nativeAd.getCallToAction() == null) {
         nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
         TextView btnInstall = (TextView)nativeAdView.getCallToActionView();
         // Only the locked layout swaps in the highlighted button background; otherwise the
         // layout's own background stays.
         if (isLocked) {
            btnInstall.setBackgroundResource(R.drawable.install_button_bg_trigger);
         }

         btnInstall.setText(nativeAd.getCallToAction());
      }

      if (nativeAd.getIcon() == null) {
         nativeAdView.getIconView().setVisibility(View.GONE);
      } else {
         ((ImageView)nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
         nativeAdView.getIconView().setVisibility(View.VISIBLE);
      }

      if (nativeAd.getStore() == null) {
         nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getStoreView().setVisibility(View.VISIBLE);
         ((TextView)nativeAdView.getStoreView()).setText(nativeAd.getStore());
      }

      nativeAdView.setNativeAd(nativeAd);
   }

   public void loadAds(Activity activity, int target, boolean showAdsTrigger, boolean isLock) {
   }

   public static void preloadAds(Activity activity) {
   }

   /**
    * Example: on the first call nativeAd is null, so an ad is requested; once its callback stores
    * the ad, every later call takes the cached branch and makes no request. Callers pass the
    * container to fill, the StartAppManager to release, and the placeholder views to hide.
    */
   public void refreshNativeAd(Activity activity, ViewGroup container, StartAppManager startAppManager, List<View> shimmerViews) {
      if (this.nativeAd == null) {
         AdLoader.Builder builder = new AdLoader.Builder(activity, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
         builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd refreshedAd) {
               // Cached here so the next refresh can rebind this ad without a request.
               NativeAdManager.this.nativeAd = refreshedAd;

               NativeAdManager.this.nativeAdView = (UnifiedNativeAdView)activity.getLayoutInflater().inflate(R.layout.admob_native_main, null);

               try {
                  NativeAdManager.this.bindNativeAd(refreshedAd, NativeAdManager.this.nativeAdView, false);

                  // Made visible before the new view is added, since the cached branch below never
                  // changes the container's own visibility.
                  container.setVisibility(View.VISIBLE);
                  container.removeAllViews();
                  container.addView(NativeAdManager.this.nativeAdView);

               } catch (Exception e) {
                  e.printStackTrace();
               }

            }
         });

         VideoOptions.Builder builderVideo = new VideoOptions.Builder();
         builderVideo.setStartMuted(true);
         VideoOptions videoOptions = builderVideo.build();

         NativeAdOptions.Builder builder2 = new NativeAdOptions.Builder();
         builder2.setVideoOptions(videoOptions);

         builder.withNativeAdOptions(builder2.build());

         // Shimmers are hidden and the StartAppManager released from onAdLoaded, not from the ad
         // callback above.
         builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
               super.onAdLoaded();

               NativeAdManager.this.hideShimmerViews(activity, container, shimmerViews);
               startAppManager.release();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
         });

         AdLoader adLoader = builder.build();

         // If the package name differs from the decoded AppConstants value, the loader is built
         // but no request is sent, so neither callback runs and the shimmers stay visible.
         if (!activity.getPackageName().equals(PermissionUtils.decodeBase64(AppConstants.encodedKey))) {
            return;
         }
         AdRequest.Builder requestBuilder = new AdRequest.Builder();
         requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

         adLoader.loadAd(requestBuilder.build());
      } else {
         // Cached path: no request is made, so the shimmers are hidden here directly. The previous
         // view is destroyed before the ad is bound to a new one.
         destroy();
         this.nativeAdView = (UnifiedNativeAdView)activity.getLayoutInflater().inflate(R.layout.admob_native_main, null);

         try {
            this.bindNativeAd(this.nativeAd, this.nativeAdView, false);

            container.removeAllViews();
            container.addView(this.nativeAdView);

            hideShimmerViews(activity, container, shimmerViews);
            startAppManager.release();

         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Requires container to have both a parent and a grandparent. It makes both visible, then hides
    * every non-null shimmer view and stops the ShimmerLayout ones.
    */
   public final void hideShimmerViews(Activity activity, ViewGroup container, List<View> shimmerViews) {
      ((View)container.getParent()).setVisibility(View.VISIBLE);
      ((View)container.getParent().getParent()).setVisibility(View.VISIBLE);
      // The list is copied to an array before iterating; a null list throws here, while null
      // entries are skipped below.
      View[] views = shimmerViews.toArray(new View[0]);
      int count = views.length;

      for (int i = 0; i < count; ++i) {
         View shimmerView = views[i];
         if (shimmerView != null) {
            shimmerView.setVisibility(View.GONE);
            if (shimmerView instanceof ShimmerLayout) {
               ((ShimmerLayout) shimmerView).stopShimmerAnimation();
            }
         }
      }
   }

   public void showAds(Activity activity, boolean isLocked, StartAppManager startAppManager) {
      // No native ad is loaded here, so the shimmer placeholder ends and the screen's content stays.
      AdsManager.hideShimmerAd(activity);
   }

   /**
    * Static pass-through to bindNativeAd on the given instance, with highlightCta used as the
    * isLocked flag.
    */
   public static void populateNativeAdView(NativeAdManager instance, UnifiedNativeAd displayedNativeAd, UnifiedNativeAdView adView, boolean highlightCta) {
      instance.bindNativeAd(displayedNativeAd, adView, highlightCta);
   }

   /**
    * Static pass-through to populateAdViews, keeping the caller's variant.
    */
   public static void populateAdLayout(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, int variant) {
      populateAdViews(nativeAd, adView, variant);
   }

   /**
    * Returns the value just assigned, as with setNativeAdView below.
    */
   public static UnifiedNativeAd setNativeAd(NativeAdManager manager, UnifiedNativeAd nativeAd) {
      return manager.nativeAd = nativeAd;
   }

   public static UnifiedNativeAdView getNativeAdView(NativeAdManager manager) {
      return manager.nativeAdView;
   }

   public static UnifiedNativeAdView setNativeAdView(NativeAdManager manager, UnifiedNativeAdView adView) {
      return manager.nativeAdView = adView;
   }

   public static void hideShimmerPlaceholders(NativeAdManager nativeAdManager, Activity activity, ViewGroup container, List<View> shimmerViews) {
      nativeAdManager.hideShimmerViews(activity, container, shimmerViews);
   }

   /**
    * Binds the older layouts. Unlike bindNativeAd it also fills the price view and skips star
    * rating. Variant 0 also registers the media view; variant 1 forces price and store GONE after
    * they are filled. Example: variant 2 registers no media and shows price and store whenever the
    * ad has them. Casts need the same view types as bindNativeAd.
    */
   public static void populateAdViews(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView, int variant) {
      nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
      nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
      nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
      nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
      nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
      nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));

      ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

      if (nativeAd.getBody() == null) {
         nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
      } else {
         ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
      }

      if (nativeAd.getCallToAction() == null) {
         nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
      } else {
         ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
      }

      if (nativeAd.getIcon() == null) {
         nativeAdView.getIconView().setVisibility(View.GONE);
      } else {
         ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
      }

      // Only variant 0 layouts are expected to contain ad_media, so other variants register no
      // media view.
      if (variant == 0) {
         VideoController videoController = nativeAd.getVideoController();

         videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
               super.onVideoEnd();
            }
         });

         MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
         nativeAdView.setMediaView(mediaView);
      }

      if (nativeAd.getPrice() == null) {
         nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getPriceView().setVisibility(View.VISIBLE);
         ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
      }

      if (nativeAd.getStore() == null) {
         nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getStoreView().setVisibility(View.VISIBLE);
         ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
      }

      // Applied after the null checks above, so for variant 1 this overrides any VISIBLE they set.
      if (variant == 1) {
         nativeAdView.getPriceView().setVisibility(View.GONE);
         nativeAdView.getStoreView().setVisibility(View.GONE);
      }

      nativeAdView.setNativeAd(nativeAd);
   }

   /**
    * Hides both the ad container and its direct parent; does nothing when the activity lacks
    * adView_container.
    */
   public static void hideAdContainer(Activity activity) {
      FrameLayout adContainer = activity.findViewById(R.id.adView_container);
      if (adContainer != null) {
         View shimmerContainer = (View) adContainer.getParent();
         shimmerContainer.setVisibility(View.GONE);
         adContainer.setVisibility(View.GONE);
      }
   }
}
