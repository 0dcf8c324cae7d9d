/*
 * Shows a setup screen that sends the user to device-maker system screens for auto-start and
 * background management and links to web setup guides. onCreate reads Build.BRAND to choose which
 * rows are visible and to fill the guide URL fields and row labels. The shared click listener then
 * dispatches each tap by view id: to openAutoStartSettings, to a direct intent, or to the stored
 * URLs. After a system screen is launched, showGuideMessage posts a delayed start of GuildActivity
 * carrying a message string, so the guide appears over that screen. attachBaseContext applies the
 * saved language before resources load, and onDestroy releases the three ad helpers that onCreate
 * creates.
 */
package com.lornerex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.shengyou.assistivetouch.R;

import app.ui.animation.ActivityTransitions;
import app.ui.prefs.PrefsStore;
import app.ads.AdsManager;
import app.ads.NativeAdHolder;
import app.ads.NativeAdManager;
import app.ads.PermissionUtils;
import app.ads.StartAppManager;
import app.ads.ToastHelper;

import java.util.Locale;

public class InitSettingActivity extends AppCompatActivity {

    public ViewGroup autoStartContainer;
    public ViewGroup cleanBackgroundContainer;
    public ViewGroup moreSetting1Container;
    public ViewGroup moreSetting2Container;
    public TextView moreSetting1Tv;
    public TextView moreSetting2Tv;
    public NativeAdManager adHelper;
    public NativeAdHolder nativeAdHolder;
    public StartAppManager startAppManager;
    public String primaryGuideUrl;
    public String secondaryGuideUrl;
    public AdsManager bannerAdLoader = new AdsManager();
    /**
     * One listener serves every clickable row and dispatches on the view id. Each case returns on
     * its own, so no case falls through into the next one.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.auto_start_container:
                    InitSettingActivity.this.openAutoStartSettings();
                    return;
                case R.id.clean_background_container:
                    // The guide is shown only when startActivity did not throw. If no activity
                    // handles the action, the exception is caught and logged, and nothing else
                    // happens.
                    try {
                        Intent intent = new Intent("com.coloros.action.powermanager");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        InitSettingActivity.this.startActivity(intent);
                        InitSettingActivity.this.showGuideMessage(com.tumu.android.comm.R.style.Platform_V25_AppCompat_Light);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case R.id.container_up:
                    InitSettingActivity.this.finish();
                    return;
                case R.id.more_setting_1_container:
                    // The URL fields are assigned only in onCreate's brand chain, so on a brand
                    // that sets no URL they stay null and a tap on the row does nothing.
                    if (InitSettingActivity.this.primaryGuideUrl != null) {
                        PermissionUtils.openUrl(InitSettingActivity.this, InitSettingActivity.this.primaryGuideUrl);
                        return;
                    }
                    return;
                case R.id.more_setting_2_container:
                    if (InitSettingActivity.this.secondaryGuideUrl != null) {
                        PermissionUtils.openUrl(InitSettingActivity.this, InitSettingActivity.this.secondaryGuideUrl);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    // Opens the vendor's auto-start manager, then shows a guide on top of it.
    public void openAutoStartSettings() {
        // Brands are compared case-insensitively. A brand matching none of the three branches gets
        // no system screen and no guide.
        if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
            // This branch tries an explicit component first and falls back to the general Settings
            // screen. The guide below is posted in every case, even if both launches fail.
            try {
                Intent intent = new Intent("miui.intent.action.LICENSE_MANAGER");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Intent intent2 = new Intent(Settings.ACTION_SETTINGS);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            showGuideMessage(com.tumu.android.comm.R.style.Platform_V21_AppCompat);
        } else if (Build.BRAND.equalsIgnoreCase("Huawei")) {
            // The fallback uses the package's launch intent, which is null when that package is
            // not installed; nothing is started then. The guide is still posted afterwards.
            try {
                Intent intent3 = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                intent3.setPackage("com.huawei.systemmanager");
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
            } catch (Exception exception) {
                try {
                    Intent intent4 = getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
                    if (intent4 != null) {
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showGuideMessage(com.tumu.android.comm.R.style.Platform_ThemeOverlay_AppCompat_Light);
        } else if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            // Unlike the first two branches, this one shows a guide only after a launch succeeds,
            // with a different message for each of the two components. If both launches throw, no
            // guide is shown.
            try {
                Intent intent5 = new Intent(Intent.ACTION_MAIN);
                intent5.setClassName("com.oppo.safe", "com.oppo.safe.SecureSafeMainActivity");
                intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent5);
                showGuideMessage(com.tumu.android.comm.R.style.Platform_V21_AppCompat_Light);
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    Intent intent6 = new Intent(Intent.ACTION_MAIN);
                    intent6.setClassName("com.coloros.safecenter", "com.coloros.safecenter.SecureSafeMainActivity");
                    intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent6);
                    showGuideMessage(com.tumu.android.comm.R.style.Platform_V25_AppCompat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The string is resolved inside run, when the guide actually starts, and is passed as
     * "message_extra". The 500 ms delay lets the system screen open first, so the guide lands on
     * top of it. NO_ANIMATION makes the guide appear without a transition.
     */
    public final void showGuideMessage(final int messageRes) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(InitSettingActivity.this, GuildActivity.class);
                intent.putExtra("message_extra", InitSettingActivity.this.getString(messageRes));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                InitSettingActivity.this.startActivity(intent);
            }
        }, 500);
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
        // super finishes the activity first; the slide-out transition is then applied so it
        // overrides the default exit animation.
        super.onBackPressed();
        ActivityTransitions.slideOutOnly(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_setting);
        this.adHelper = new NativeAdManager();
        this.nativeAdHolder = new NativeAdHolder();
        this.startAppManager = new StartAppManager();
        // The static premium flag decides whether the banner loader runs or the whole ad container
        // is removed from layout.
        if (!MainActivityNew.isPremium) {
            this.bannerAdLoader.onActivityShown(this);
        } else {
            findViewById(R.id.root_ads_container).setVisibility(View.GONE);
        }
        // When both checks hold, the screen opens the web guide, shows a long toast and requests
        // finish.
        if (PermissionUtils.isVivoOreo() && PermissionUtils.canDrawOverlays(this)) {
            PermissionUtils.openUrl(this, "https://guide.example/setup-guide/vivo");
            ToastHelper.showToast(this, getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_Light_BarSize), Toast.LENGTH_LONG);
            finish();
        }
        // All five rows route through the same clickListener.
        findViewById(R.id.container_up).setOnClickListener(this.clickListener);
        findViewById(R.id.auto_start_container).setOnClickListener(this.clickListener);
        findViewById(R.id.clean_background_container).setOnClickListener(this.clickListener);
        this.autoStartContainer = findViewById(R.id.auto_start_container);
        this.cleanBackgroundContainer = findViewById(R.id.clean_background_container);
        this.moreSetting1Container = findViewById(R.id.more_setting_1_container);
        this.moreSetting2Container = findViewById(R.id.more_setting_2_container);
        this.autoStartContainer.setOnClickListener(this.clickListener);
        this.cleanBackgroundContainer.setOnClickListener(this.clickListener);
        this.moreSetting1Container.setOnClickListener(this.clickListener);
        this.moreSetting2Container.setOnClickListener(this.clickListener);
        this.moreSetting1Tv = findViewById(R.id.more_setting_1_tv_first);
        this.moreSetting2Tv = findViewById(R.id.more_setting_2_tv_first);
        // The clean-background row is shown only for the brand whose branch in the click listener
        // starts the power-manager action.
        this.cleanBackgroundContainer.setVisibility(View.GONE);
        if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            this.cleanBackgroundContainer.setVisibility(View.VISIBLE);
        } else {
            this.cleanBackgroundContainer.setVisibility(View.GONE);
        }
        // Each branch sets the visibility of the two extra rows and their label and URL. Rows a
        // branch does not touch keep their layout-defined visibility. The last branch also hides
        // the auto-start row, because openAutoStartSettings has no branch for that brand and would
        // do nothing.
        if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
            this.moreSetting1Container.setVisibility(View.VISIBLE);
            this.moreSetting2Container.setVisibility(View.GONE);
            this.primaryGuideUrl = "https://guide.example/setup-guide/xiaomi-device";
            this.moreSetting1Tv.setText(getString(com.tumu.android.comm.R.style.CardView_Light));
        } else if (Build.BRAND.equalsIgnoreCase("Huawei")) {
            this.moreSetting1Container.setVisibility(View.VISIBLE);
            this.moreSetting2Container.setVisibility(View.VISIBLE);
            this.primaryGuideUrl = "https://guide.example/setup-guide/huawei-emui-4";
            this.secondaryGuideUrl = "https://guide.example/setup-guide/huawei-emui-3";
            this.moreSetting1Tv.setText(getString(com.tumu.android.comm.R.style.Base_Widget_MaterialComponents_TextInputLayout));
            this.moreSetting2Tv.setText(getString(com.tumu.android.comm.R.style.Base_Widget_MaterialComponents_TextInputEditText));
        } else if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            this.cleanBackgroundContainer.setVisibility(View.VISIBLE);
            this.moreSetting1Container.setVisibility(View.VISIBLE);
            this.moreSetting2Container.setVisibility(View.VISIBLE);
            this.primaryGuideUrl = "https://guide.example/setup-guide/oppo-coloros-3-0";
            this.secondaryGuideUrl = "https://guide.example/setup-guide/oppo-coloros-2-0";
            this.moreSetting1Tv.setText(getString(com.tumu.android.comm.R.style.CardView));
            this.moreSetting2Tv.setText(getString(com.tumu.android.comm.R.style.Base_Widget_MaterialComponents_TextView));
        } else if (Build.BRAND.equalsIgnoreCase("Vivo")) {
            this.autoStartContainer.setVisibility(View.GONE);
            this.moreSetting1Container.setVisibility(View.VISIBLE);
            this.moreSetting2Container.setVisibility(View.GONE);
            this.primaryGuideUrl = "https://guide.example/setup-guide/vivo";
            this.moreSetting1Tv.setText(getString(com.tumu.android.comm.R.style.CardView_Dark));
        }
    }

    @Override
    public void onDestroy() {
        // These helpers are all assigned near the start of onCreate, so they exist here. They are
        // released before super.onDestroy.
        this.nativeAdHolder.destroyNativeAds();
        this.adHelper.destroy();
        this.startAppManager.release();
        super.onDestroy();
    }
}
