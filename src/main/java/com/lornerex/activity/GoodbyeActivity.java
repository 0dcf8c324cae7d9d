/*
 * Farewell screen that animates its text container and finishes itself after 2000 ms through a
 * Handler callback. When destroyed, it releases the interstitial ad holders and then ends the
 * whole process with System.exit(0). The UI locale comes from the shared language tag, as in the
 * other screens.
 */
package com.lornerex.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.shengyou.assistivetouch.R;

import app.ads.NativeAdHolder;
import app.ads.InterstitialHolder;
import app.ui.prefs.PrefsStore;

import java.util.Locale;

public class GoodbyeActivity extends AppCompatActivity {

    public Handler handler;
    public Runnable exitRunnable;

    @Override
    public void attachBaseContext(Context newBase) {

        // On API 26 and later the locale is taken from the shared tag, with "-r" rewritten to "-"
        // before parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (SplashActivity.language == null) {
                SplashActivity.language = PrefsStore.getInstance(newBase).getString("key_language", "");
            }

            android.content.res.Configuration overrideConfiguration = newBase.getResources().getConfiguration();
            Locale locale = Locale.forLanguageTag(SplashActivity.language.replace("-r", "-"));
            overrideConfiguration.setLocale(locale);
            Context uiContext = newBase.createConfigurationContext(overrideConfiguration);
            super.attachBaseContext(uiContext);
        } else {
            super.attachBaseContext(newBase);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the pending timed finish so it cannot run after back has already closed the
        // screen.
        if (handler != null && exitRunnable != null) {
            handler.removeCallbacks(exitRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodbye);
        findViewById(R.id.text_container).startAnimation(AnimationUtils.loadAnimation(this, R.anim.goodbye_activity));

        // A Handler built without arguments uses the looper of the creating thread, here the main
        // thread.
        handler = new Handler();
        exitRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        handler.postDelayed(exitRunnable, 2000);
    }

    @Override
    public void onDestroy() {
        NativeAdHolder.destroyInterstitial();
        InterstitialHolder.destroyInterstitial();
        super.onDestroy();
        // Runs after the ad cleanup and super.onDestroy(), then ends the entire process, including
        // any other components running in it.
        System.exit(0);
    }
}
