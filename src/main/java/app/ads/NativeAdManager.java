package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.shengyou.assistivetouch.R;

import d.g.b.d.a.s;
import d.g.b.d.a.t;

import app.ui.config.AppConstants;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

/**
 * Loads one AdMob native ad and keeps it in nativeAd and nativeAdView; later refreshes rebind the
 * cached ad instead of requesting a new one.
 */
public class NativeAdManager {
   public UnifiedNativeAdView nativeAdView;
   public d.g.b.d.a.x.g_2 nativeAd;

   /**
    * nativeAd is left set, so a later refreshNativeAd binds the same ad again without a new
    * request.
    */
   public void destroy() {
      if (this.nativeAdView != null) {
         this.nativeAdView.a();
      }

   }

   /**
    * Each asset view is registered first, because the getters below read back what was just set.
    */
   public final void bindNativeAd(d.g.b.d.a.x.g_2 nativeAd, UnifiedNativeAdView nativeAdView, boolean isLocked) {
      s videoController = nativeAd.k();
      videoController.b(new d.g.b.d.a.s.a_2() {
         @Override
         public void a() {
            super.a();
         }
      });

      nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
      nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
      nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
      nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
      nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
      nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
      nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
      nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
      ((TextView)nativeAdView.getHeadlineView()).setText(nativeAd.d());

      // Missing body, call-to-action and store keep their space (INVISIBLE), but a missing icon
      // collapses (GONE).
      if (nativeAd.b() == null) {
         nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getBodyView().setVisibility(View.VISIBLE);
         ((TextView)nativeAdView.getBodyView()).setText(nativeAd.b());
      }

      if (nativeAd.c() == null) {
         nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
         TextView btnInstall = (TextView)nativeAdView.getCallToActionView();
         // isLocked only swaps the button background; the label is set either way.
         if (isLocked) {
            btnInstall.setBackgroundResource(R.drawable.install_button_bg_trigger);
         }

         btnInstall.setText(nativeAd.c());
      }

      if (nativeAd.e() == null) {
         nativeAdView.getIconView().setVisibility(View.GONE);
      } else {
         ((ImageView)nativeAdView.getIconView()).setImageDrawable(nativeAd.e().a());
         nativeAdView.getIconView().setVisibility(View.VISIBLE);
      }

      if (nativeAd.j() == null) {
         nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getStoreView().setVisibility(View.VISIBLE);
         ((TextView)nativeAdView.getStoreView()).setText(nativeAd.j());
      }

      // Attaches the ad last, after every asset view has been filled.
      nativeAdView.setNativeAd(nativeAd);
   }

   public void loadAds(Activity activity, int target, boolean showAdsTrigger, boolean isLock) {
   }

   public static void preloadAds(Activity activity) {
   }

   public void refreshNativeAd(Activity activity, ViewGroup container, StartAppManager startAppManager, List<View> shimmerViews) {
      // The first call loads an ad. Later calls rebind the cached ad into a freshly inflated view
      // with no network request.
      if (this.nativeAd == null) {
         d.g.b.d.a.e_2.a_2 builder = new d.g.b.d.a.e_2.a_2(activity, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
         builder.e(new d.g.b.d.a.x.g_2.a_2() {
            @Override
            public void o(d.g.b.d.a.x.g_2 refreshedAd) {
               NativeAdManager.this.nativeAd = refreshedAd;

               // Each load inflates a new view and replaces the stored one without calling destroy
               // on the previous view.
               NativeAdManager.this.nativeAdView = (UnifiedNativeAdView)activity.getLayoutInflater().inflate(R.layout.admob_native_main, null);

               // A binding failure is printed and swallowed, and the container keeps its old
               // content.
               try {
                  NativeAdManager.this.bindNativeAd(refreshedAd, NativeAdManager.this.nativeAdView, false);

                  container.setVisibility(View.VISIBLE);
                  container.removeAllViews();
                  container.addView(NativeAdManager.this.nativeAdView);

               } catch (Exception e) {
                  e.printStackTrace();
               }

            }
         });

         t.a_2 builderVideo = new t.a_2();
         builderVideo.b(true);
         t videoOptions = builderVideo.a();

         d.g.b.d.a.x.b_2.a_2 builder2 = new d.g.b.d.a.x.b_2.a_2();
         builder2.h(videoOptions);

         builder.g(builder2.a());

         // Shimmers are hidden and the StartAppManager released from J, not from the ad callback
         // above.
         builder.f(new d.g.b.d.a.c_2() {
            @Override
            public void J() {
               super.J();

               NativeAdManager.this.hideShimmerViews(activity, container, shimmerViews);
               startAppManager.release();
            }

            // A failed load leaves the shimmer placeholders showing, and nothing is retried.
            @Override
            public void D(int errorCode) {
            }
         });

         d.g.b.d.a.e_2 adLoader = builder.a();

         // The request is sent only when the package name equals the decoded
         // AppConstants.encodedKey; otherwise the loader is built but never used.
         if (!activity.getPackageName().equals(PermissionUtils.decodeBase64(AppConstants.encodedKey))) {
            return;
         }
         AdRequest.a_2 requestBuilder = new AdRequest.a_2();
         requestBuilder.c("YOUR_TEST_DEVICE_ID");

         adLoader.a(requestBuilder.d());
      } else {
         // Cached path: no request is made, so the shimmers are hidden here directly. The previous
         // view is destroyed before the ad is bound to a new one.
         destroy();
         this.nativeAdView = (UnifiedNativeAdView)activity.getLayoutInflater().inflate(R.layout.admob_native_main, null);

         try {
            this.bindNativeAd(this.nativeAd, this.nativeAdView, false);

            // The container's own visibility is not changed on this path; hideShimmerViews makes
            // its parent and grandparent visible.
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
    * every non-null shimmer view and calls o() on the ShimmerLayout ones.
    */
   public final void hideShimmerViews(Activity activity, ViewGroup container, List<View> shimmerViews) {
      ((View)container.getParent()).setVisibility(View.VISIBLE);
      ((View)container.getParent().getParent()).setVisibility(View.VISIBLE);
      // An empty list does nothing, and null entries are skipped.
      View[] views = shimmerViews.toArray(new View[0]);
      int count = views.length;

      for (int i = 0; i < count; ++i) {
         View shimmerView = views[i];
         if (shimmerView != null) {
            shimmerView.setVisibility(View.GONE);
            if (shimmerView instanceof ShimmerLayout) {
               ((ShimmerLayout) shimmerView).o();
            }
         }
      }
   }

   public void showAds(Activity activity, boolean isLocked, StartAppManager startAppManager) {
      // No native ad is loaded here, so the shimmer placeholder ends and the screen's content stays.
      AdsManager.hideShimmerAd(activity);
   }

   /**
    * Static entry used by the listener classes; it delegates to bindNativeAd.
    */
   public static void populateNativeAdView(NativeAdManager instance, d.g.b.d.a.x.g_2 displayedNativeAd, UnifiedNativeAdView adView, boolean highlightCta) {
      instance.bindNativeAd(displayedNativeAd, adView, highlightCta);
   }

   public static void populateAdLayout(d.g.b.d.a.x.g_2 nativeAd, UnifiedNativeAdView adView, int variant) {
      populateAdViews(nativeAd, adView, variant);
   }

   /**
    * Returns the value just assigned.
    */
   public static d.g.b.d.a.x.g_2 setNativeAd(NativeAdManager manager, d.g.b.d.a.x.g_2 nativeAd) {
      return manager.nativeAd = nativeAd;
   }

   public static UnifiedNativeAdView getNativeAdView(NativeAdManager manager) {
      return manager.nativeAdView;
   }

   /**
    * Returns the view just assigned; later destroy() calls act on this view.
    */
   public static UnifiedNativeAdView setNativeAdView(NativeAdManager manager, UnifiedNativeAdView adView) {
      return manager.nativeAdView = adView;
   }

   public static void hideShimmerPlaceholders(NativeAdManager nativeAdManager, Activity activity, ViewGroup container, List<View> shimmerViews) {
      nativeAdManager.hideShimmerViews(activity, container, shimmerViews);
   }

   /**
    * Variant 0 also registers the media view. Variant 1 hides price and store after they were
    * filled, overriding the checks below.
    */
   public static void populateAdViews(d.g.b.d.a.x.g_2 nativeAd, UnifiedNativeAdView nativeAdView, int variant) {
      nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
      nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
      nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
      nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
      nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
      nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));

      ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.d());

      // Present body, call-to-action and icon are never set VISIBLE here, so they keep the
      // visibility the inflated layout gives them.
      if (nativeAd.b() == null) {
         nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
      } else {
         ((TextView) nativeAdView.getBodyView()).setText(nativeAd.b());
      }

      if (nativeAd.c() == null) {
         nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
      } else {
         ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.c());
      }

      if (nativeAd.e() == null) {
         nativeAdView.getIconView().setVisibility(View.GONE);
      } else {
         ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.e().a());
      }

      if (variant == 0) {
         s videoController = nativeAd.k();

         videoController.b(new d.g.b.d.a.s.a_2() {
            @Override
            public void a() {
               super.a();
            }
         });

         MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
         nativeAdView.setMediaView(mediaView);
      }

      if (nativeAd.h() == null) {
         nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getPriceView().setVisibility(View.VISIBLE);
         ((TextView) nativeAdView.getPriceView()).setText(nativeAd.h());
      }

      if (nativeAd.j() == null) {
         nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
      } else {
         nativeAdView.getStoreView().setVisibility(View.VISIBLE);
         ((TextView) nativeAdView.getStoreView()).setText(nativeAd.j());
      }

      if (variant == 1) {
         nativeAdView.getPriceView().setVisibility(View.GONE);
         nativeAdView.getStoreView().setVisibility(View.GONE);
      }

      nativeAdView.setNativeAd(nativeAd);
   }

   /**
    * Hides both the container and its parent, and does nothing if the activity has no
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
