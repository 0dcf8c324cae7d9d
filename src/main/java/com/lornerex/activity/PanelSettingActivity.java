/*
 * Hosts a settings ViewPager whose pages come from a SettingPagerAdapter built on the support
 * fragment manager. A back row finishes the screen with a slide-out transition. For non-premium
 * users it loads native ads and shows the new-app button; for premium users it hides that button
 * and the ad container. refreshPagerAdapter lets callers make the pager re-query its pages, and it
 * is a no-op until onCreate has built the adapter. Locale setup and ad-helper cleanup follow the
 * same pattern as InitSettingActivity.
 */
package com.lornerex.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.shengyou.assistivetouch.R;

import app.ui.animation.ActivityTransitions;
import app.ui.prefs.PrefsStore;
import app.common.ui.adapter.SettingPagerAdapter;
import app.ads.NativeAdHolder;
import app.ads.NativeAdManager;
import app.ads.StartAppManager;

import java.util.Locale;

public class PanelSettingActivity extends AppCompatActivity {

    public SettingPagerAdapter pagerAdapter;
    public NativeAdManager adHelper;
    public NativeAdHolder nativeAdHolder;
    public StartAppManager startAppManager;
    public FrameLayout newAppContainer;
    public ViewPager viewPager;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Only the back container acts (the new-app button has no action). It finishes and then
            // applies the slide-out transition.
            if (id == R.id.panel_setting_layout_back_container) {
                PanelSettingActivity.this.finish();
                ActivityTransitions.slideOutOnly(PanelSettingActivity.this);
            }
        }
    };

    /**
     * The null guard covers calls made before onCreate has created the adapter.
     */
    public void refreshPagerAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = newBase;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Configuration configuration = context.getResources().getConfiguration();
            if (SplashActivity.languageCode == null) {
                SplashActivity.languageCode = PrefsStore.getInstance(context).getString("key_language", "");
            }
            configuration.setLocale(Locale.forLanguageTag(SplashActivity.languageCode.replace("-r", "-")));
            context = context.createConfigurationContext(configuration);
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.slideOutOnly(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_setting_layout);
        this.adHelper = new NativeAdManager();
        this.nativeAdHolder = new NativeAdHolder();
        this.startAppManager = new StartAppManager();
        this.newAppContainer = findViewById(R.id.bt_new_app_container);
        this.newAppContainer.setOnClickListener(this.clickListener);
        // The premium flag decides between loading ads and showing the new-app button, or hiding
        // both that button and the ad container.
        if (!MainActivityNew.isPremium) {
            this.adHelper.loadAds(this, 1, false, false);
            this.newAppContainer.setVisibility(View.VISIBLE);
        } else {
            this.newAppContainer.setVisibility(View.GONE);
            findViewById(R.id.adsView_container).setVisibility(View.GONE);
        }
        this.viewPager = findViewById(R.id.setting_layout_viewpager);
        this.pagerAdapter = new SettingPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // The pager always opens on the first settings page.
        this.viewPager.setCurrentItem(0);
        findViewById(R.id.panel_setting_layout_back_container).setOnClickListener(this.clickListener);
    }

    @Override
    public void onDestroy() {
        // The ad resources are released before super.onDestroy tears down the activity.
        this.nativeAdHolder.destroyNativeAds();
        this.adHelper.destroy();
        this.startAppManager.release();
        super.onDestroy();
    }
}
