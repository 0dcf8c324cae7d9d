/*
 * Shows the result of a notification clean. The count from extra_notification goes into the result
 * text while the clean Lottie animation plays, and the animation's end calls showResultWithAd. For
 * non-premium users, that method tries an interstitial and reveals the ad panel once the ad is
 * closed, or at once if none is shown. For premium users, no view changes after the animation.
 * onCreate prepares the ad helpers only for non-premium users, and it recolors the status bar with
 * light icons turned off.
 */
package com.lornerex.notification;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.lornerex.activity.MainActivityNew;
import com.shengyou.assistivetouch.R;

import app.ads.AdsManager;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdHolder;

public class NotificationCleanDoneActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView resultText;
    public LottieAnimationView cleanAnimation;

    public ViewGroup iconContainer;
    public ViewGroup rootAdsContainer;
    public ViewGroup parentAds;

    public AdsManager adHelper = new AdsManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources()
                    .getColor(com.tumu.android.comm.R.color.secondary_text_disabled_material_dark));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clear the light status bar flag
            int flags = getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        setContentView(R.layout.activity_notification_clean_done);

        if (!MainActivityNew.isPremium) {
            InterstitialAdManager.ensureInterstitial(this);
            NativeAdHolder.refreshNativeAds(this);
            adHelper.onActivityShown(this);
        }

        resultText = findViewById(R.id.tv_result_2);
        cleanAnimation = findViewById(R.id.lav_clean);
        iconContainer = findViewById(R.id.phone_boost_done_iv_done_container);
        rootAdsContainer = findViewById(R.id.root_ads_container);
        parentAds = findViewById(R.id.parent_ads);
        findViewById(R.id.setting_bt_up).setOnClickListener(this);

        // Defaults to 0 when the extra is missing; NotificationCleanActivity sends the adapter's
        // item count here.
        int cleared = getIntent().getIntExtra("extra_notification", 0);
        // The done icon stays hidden, so only the animation shows until showResultWithAd changes
        // the views.
        iconContainer.setVisibility(View.GONE);
        cleanAnimation.setVisibility(View.VISIBLE);
        resultText.setText(cleared + "通知被清除");

        cleanAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showResultWithAd(0L);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        cleanAnimation.playAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void showResultWithAd(long bytes) {
        if (MainActivityNew.isPremium) {
            return;
        }
        InterstitialAdManager.InterstitialListener adListener = new InterstitialAdManager.InterstitialListener() {
            @Override
            public void onAdClosed() {
                iconContainer.setVisibility(View.GONE);
                cleanAnimation.setVisibility(View.GONE);
                // Alpha is set to 0 before the panel becomes visible, so it fades in from blank
                // instead of appearing at full opacity. At the same time, rootAdsContainer slides
                // in from the bottom.
                parentAds.setAlpha(0f);
                parentAds.setVisibility(View.VISIBLE);
                rootAdsContainer.setVisibility(View.VISIBLE);
                rootAdsContainer.startAnimation(AnimationUtils.loadAnimation(NotificationCleanDoneActivity.this, R.anim.slide_in_bottom));
                parentAds.animate().alpha(1f).start();
            }

            @Override
            public void onAdsLoaded() {
            }
        };
        // If showInterstitial returns false, no ad is shown, so onAdClosed is called directly to
        // reveal the panel. If it returns true, the panel waits for the ad's own close callback.
        if (!MainActivityNew.isPremium && !InterstitialAdManager.showInterstitial(adListener)) {
            adListener.onAdClosed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_bt_up) {
            finish();
        }
    }
}
