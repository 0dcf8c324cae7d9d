/*
 * Shows the screen that follows a cleanup as a full-width window with no title. The rocket Lottie
 * animation plays first, and when it ends the rocket is swapped for the result container and the
 * done animation. The ads-removed preference, read in initViews, decides what happens next. With
 * ads, the ad container is filled at once and the close button stays. Without ads, the close
 * button is hidden and the screen closes itself after a delay. finish and onDestroy both release
 * the three ad helpers.
 */
package com.lornerex.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.lornerex.activity.SplashActivity;
import com.shengyou.assistivetouch.R;

import app.ads.NativeAdHolder;
import app.ads.NativeAdManager;
import app.ads.StartAppManager;
import app.ui.animation.ActivityTransitions;

import app.ui.prefs.PrefsStore;

import java.util.Locale;

public class CleanDoneDialog extends AppCompatActivity implements View.OnClickListener {

    public Activity activity = this;

    /**
     * True only from the rocket animation's start callback to its end callback; onBackPressed
     * ignores the back key while it is set.
     */
    public boolean animating;
    public boolean adsDisabled;

    public LottieAnimationView rocketAnimation;
    public LottieAnimationView doneAnimation;
    public ViewGroup resultContainer;
    public ViewGroup adsContainer;
    public ViewGroup closeContainer;

    public NativeAdHolder nativeAdHolder;
    public StartAppManager startAppManager;
    public NativeAdManager adManager;

    public final void initViews() {
        adsDisabled = PrefsStore.getInstance(activity).isAdsRemoved();
        rocketAnimation = findViewById(R.id.lottie_rocket);
        doneAnimation = findViewById(R.id.iv_done);
        resultContainer = findViewById(R.id.result_container);
        adsContainer = findViewById(R.id.ads_container);

        // Hidden so that only the rocket shows at first; the rocket's end callback reveals it.
        resultContainer.setVisibility(View.GONE);
        closeContainer = findViewById(R.id.iv_close_container);
        closeContainer.setOnClickListener(this);

        rocketAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                rocketAnimation.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                doneAnimation.playAnimation();

                // With ads removed, the close button is hidden and the screen finishes itself. The
                // 1750 ms delay counts from when the done animation is started, not from when it
                // ends.
                if (adsDisabled) {
                    closeContainer.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1750);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        if (!adsDisabled) {
            adsContainer.setVisibility(View.VISIBLE);
            NativeAdManager.preloadAds(activity);
            // adManager and startAppManager must already exist here, which is why onCreate builds
            // them before calling initViews.
            adManager.showAds(activity, true, startAppManager);
        } else {
            adsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clean);
        // Touches outside the window do not close it. The screen ends only through the close
        // button, the back key when no animation is running, or the timed finish.
        setFinishOnTouchOutside(false);
        // Full screen width, and only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Created before initViews, which uses adManager and startAppManager.
        adManager = new NativeAdManager();
        nativeAdHolder = new NativeAdHolder();
        startAppManager = new StartAppManager();

        initViews();
    }

    @Override
    public void onBackPressed() {
        if (!animating) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_container) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Ad objects are torn down as soon as the screen closes, and onDestroy releases them again
        // later. The transition call comes right after super.finish, which is where an exit
        // animation override takes effect.
        super.finish();
        ActivityTransitions.slideUpOnly(this);
        nativeAdHolder.destroyNativeAds();
        adManager.destroy();
        startAppManager.release();
    }

    @Override
    public void onDestroy() {
        nativeAdHolder.destroyNativeAds();
        adManager.destroy();
        startAppManager.release();
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the resources loaded by setContentView already use the chosen
        // locale. On API 26 and later, the saved language is cached in the static
        // SplashActivity.language if nothing has set it yet. A resource-style tag such as "zh-rCN"
        // becomes "zh-CN" before Locale.forLanguageTag parses it. Older versions keep the base
        // context unchanged.
        Context proxyContext = newBase;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Configuration configuration = proxyContext.getResources().getConfiguration();
            if (SplashActivity.language == null) {
                SplashActivity.language = PrefsStore.getInstance(proxyContext).getString("key_language", "");
            }
            configuration.setLocale(Locale.forLanguageTag(SplashActivity.language.replace("-r", "-")));
            proxyContext = proxyContext.createConfigurationContext(configuration);
        }
        super.attachBaseContext(proxyContext);
    }
}
