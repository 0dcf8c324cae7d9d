/*
 * Settings screen for the floating overlay's size, transparency and animation speed. onCreate
 * reads the stored values from the application object, substituting defaults when a getter returns
 * -1, and shows them on two seek bars and three radio buttons. Each user change is written back
 * through the application object, and then the overlay service gets a fresh start request so it
 * can apply the change, but only while the app may draw over other apps. The UI locale comes from
 * the language tag shared through SplashActivity.language, and ads and a promotion button are
 * shown only for non-premium users.
 */
package com.lornerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornerex.LorneRexApplication;
import com.lornerex.service.LorneRexService;
import com.shengyou.assistivetouch.R;

import app.ads.AdsManager;
import app.ads.PermissionUtils;
import app.ui.animation.ActivityTransitions;
import app.ui.prefs.PrefsStore;

import java.util.Locale;

public class DisplaySettingActivity extends AppCompatActivity {

    public TextView animSecondText;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;

    public FrameLayout newAppContainer;
    public LorneRexApplication app;
    public RadioButton anim5xButton;
    public RadioButton anim10xButton;
    public RadioButton anim20xButton;

    public SparseArray<String> animLabels = new SparseArray<>();

    public AdsManager adHelper = new AdsManager();

    /**
     * Only onStopTrackingTouch acts, so a drag is saved once on release rather than on every step;
     * the setProgress calls in onCreate fire onProgressChanged only, so loading values neither
     * saves them nor restarts the service.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek bar's view id decides which setting receives the progress value; an
            // unmatched id saves nothing but still reaches the service restart below.
            switch (seekBar.getId()) {
                case R.id.display_setting_seekbar_size:
                    app.setSize(seekBar.getProgress());
                    break;
                case R.id.display_setting_seekbar_alpha:
                    app.setAlpha(seekBar.getProgress());
                    break;
            }

            // Runs after the value has been handed to the application object, so the start request
            // follows the save.
            startOverlayService();
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The three speed rows map to indexes 0, 1 and 2, which setAnimSpeed stores as 1, 2
            // and 3.
            switch (view.getId()) {
                case R.id.display_setting_layout_back_container:
                    finish();
                    break;
                case R.id.display_setting_anim_5x_container:
                    setAnimSpeed(0);
                    break;
                case R.id.display_setting_anim_10x_container:
                    setAnimSpeed(1);
                    break;
                case R.id.display_setting_anim_20x_container:
                    setAnimSpeed(2);
                    break;
                case R.id.bt_new_app_container:
                    MainActivityNew.promoteApp(DisplaySettingActivity.this);
                    break;
            }
        }
    };

    // Restarts the overlay service so it picks up the changed settings
    public void startOverlayService() {

        // Without overlay permission the setting is still saved by the caller; only the service
        // start is skipped.
        if (!PermissionUtils.canDrawOverlays(this)) {
            return;
        }
        Intent serviceIntent = new Intent(this, LorneRexService.class);
        // Same action string as the start requests in the other settings screens.
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(serviceIntent);
    }

    @Override
    public void attachBaseContext(Context newBase) {

        // The locale override is applied only on API 26 and later; the language is read from
        // preferences once into the shared static and reused by the other activities. Replacing
        // "-r" turns a resource-style tag such as "pt-rBR" into "pt-BR", which
        // Locale.forLanguageTag understands.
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
    public void finish() {
        // The slide-out transition follows every finish(), including the back-container tap.
        super.finish();
        ActivityTransitions.slideOutOnly(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting_layout);

        newAppContainer = findViewById(R.id.bt_new_app_container);
        newAppContainer.setOnClickListener(clickListener);
        // The cast holds only while the manifest's application class is LorneRexApplication;
        // otherwise it throws ClassCastException.
        app = (LorneRexApplication) getApplicationContext();

        // Premium users lose both the promotion button and the root ad container; others get ads
        // through adHelper.
        if (!MainActivityNew.isPremium) {
            adHelper.onActivityShown(this);
            newAppContainer.setVisibility(View.VISIBLE);
        } else {
            newAppContainer.setVisibility(View.GONE);
            findViewById(R.id.root_ads_container).setVisibility(View.GONE);
        }

        // Labels are keyed 1 to 3 to match the stored animation values, so setAnimSpeed looks them
        // up with i + 1.
        animLabels.put(1, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_DialogWhenLarge));
        animLabels.put(2, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_Dialog_Alert));
        animLabels.put(3, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_Dialog_MinWidth));

        findViewById(R.id.display_setting_layout_back_container).setOnClickListener(clickListener);
        findViewById(R.id.display_setting_anim_5x_container).setOnClickListener(clickListener);
        findViewById(R.id.display_setting_anim_10x_container).setOnClickListener(clickListener);
        findViewById(R.id.display_setting_anim_20x_container).setOnClickListener(clickListener);

        animSecondText = findViewById(R.id.display_setting_layout_tv_anim_second);

        sizeSeekBar = findViewById(R.id.display_setting_seekbar_size);
        alphaSeekBar = findViewById(R.id.display_setting_seekbar_alpha);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);

        anim5xButton = findViewById(R.id.display_setting_anim_5x);
        anim10xButton = findViewById(R.id.display_setting_anim_10x);
        anim20xButton = findViewById(R.id.display_setting_anim_20x);

        // Each getter returns -1 when nothing has been stored yet.
        int anim = app.getAnim();
        int size = app.getSize();
        int alpha = app.getAlpha();

        // With no stored value, index 1 (the 10x row) is chosen and saved as 2; a stored 3 becomes
        // index 2, the 20x row. Because setAnimSpeed saves and restarts the service, merely
        // opening this screen does both.
        if (anim == -1) {
            setAnimSpeed(1);
        } else {
            setAnimSpeed(anim - 1);
        }

        // The defaults 50 and 35 are only displayed; they are saved once the user releases that
        // bar.
        if (size == -1) {
            sizeSeekBar.setProgress(50);
        } else {
            sizeSeekBar.setProgress(size);
        }

        if (alpha == -1) {
            alphaSeekBar.setProgress(35);
        } else {
            alphaSeekBar.setProgress(alpha);
        }

    }

    /**
     * Takes a row index and stores i + 1. For an index outside 0 to 2 the value is still stored,
     * the label lookup finds no key and returns null, and no radio button changes.
     */
    public final void setAnimSpeed(int i) {
        app.setAnim(i + 1);

        animSecondText.setText(animLabels.get(i + 1));

        // Each branch sets all three buttons, so exactly one stays checked.
        if (i == 0) {
            anim5xButton.setChecked(true);
            anim10xButton.setChecked(false);
            anim20xButton.setChecked(false);
        } else if (i == 1) {
            anim5xButton.setChecked(false);
            anim10xButton.setChecked(true);
            anim20xButton.setChecked(false);
        } else if (i == 2) {
            anim5xButton.setChecked(false);
            anim10xButton.setChecked(false);
            anim20xButton.setChecked(true);
        }

        // Called on every speed change, including the initial call from onCreate.
        startOverlayService();
    }

    @Override
    public void onDestroy() {
        // Ads are hidden before the activity is torn down by super.onDestroy().
        adHelper.hideAllAds();
        super.onDestroy();
    }

}
