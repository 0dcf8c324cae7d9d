/*
 * Runs the settings screen for the floating assistive button. It loads stored values from
 * PrefsStore and the LorneRexApplication object into its views, writes most changes back, and then
 * restarts or starts LorneRexService so the floating button picks them up. A shared click
 * listener, a checked-change listener and a seek-bar listener handle the controls, and many
 * settings clicks also call checkAdAvailable or incrementAdCounter to show ads. onCreate must run
 * its init steps in order, because later ones read the app object and views that earlier ones
 * assign. Overlay permission requests come back through onActivityResult with code 1234, and the
 * static isPremium flag is loaded in onCreate, decides which ad views are visible, and is saved
 * again in onDestroy.
 */
package com.lornerex.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.att.cardadlibrary.viewpager.CustomViewPagerCardView;
import com.lornerex.LorneRexApplication;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.datamodel.DialogSelectListener;
import com.lornerex.screenrecorder.MainSettingActivity;
import com.lornerex.service.LorneRexService;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shengyou.assistivetouch.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.card.ad.CardAdManager;
import app.ui.prefs.PrefsStore;
import app.ui.ads.AdsHelper;
import app.ads.AdsManager;
import app.ads.DeviceUtils;
import app.ads.HouseAdManager;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialHolder;
import app.ads.NativeAdHolder;
import app.ads.NativeAdManager;
import app.ads.PermissionUtils;
import app.ads.RemoteConfigManager;
import app.ads.StartAppManager;
import app.ads.ToastHelper;
import app.ui.animation.ActivityTransitions;
import app.ui.config.ActionItems;
import app.ui.config.AppConstants;
import app.dialog.ActionListDialog;
import app.ui.dialog.BrandDialog;
import app.ui.dialog.ColorSelectDialog;
import app.dialog.RateDialog;
import app.core.floating.controller.FloatingController;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Settings screen for the floating button.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * Static and shared by all instances. onCreate replaces it with a remote config value, and
     * promoteApp reads it to build its second store link, so promoteApp only sees the remote value
     * after onCreate has run once.
     */
    public static String appPackage = "com.team.assistivetouch.lornerex";
    /**
     * Static, so every instance shares it. onCreate overwrites it from PrefsStore and
     * onDestroy writes it back.
     */
    public static boolean isPremium = false;
    /**
     * Step counter for incrementAdCounter. It starts at 3, so the first call only advances it to
     * 4, and the second call is the first that tries an ad.
     */
    public int adCounter = 3;
    /**
     * Divisor for adCounter: an ad is attempted each time adCounter is a multiple of this value.
     * It must not be zero, because the modulo in incrementAdCounter would then throw.
     */
    public int adInterval = 4;
    public TextView oneClickText;
    public TextView doubleClickText;
    public TextView longClickText;
    public RelativeLayout vipContainer;
    public View vipIcon, cardAdContainer;
    public ViewGroup recordingContainer;
    public SwitchCompat lockScreenSwitch;
    public RelativeLayout lockScreenContainer;
    public SwitchCompat lockDelaySwitch;
    public SwitchCompat darkModeSwitch;
    public TextView languageText;
    public ViewGroup adsBoxContainer;
    public ViewGroup adLoadingContainer;
    public NativeAdManager adManager;
    public LottieAnimationView adLoadingView;
    public BottomSheetDialog bottomSheet;
    public View bottomSheetView;
    public NativeAdLayout nativeAdLayout;
    public LorneRexApplication app;
    public TextView animText;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    public RadioButton anim5xButton;
    public RadioButton anim20xButton;
    public RadioButton anim10xButton;
    /**
     * Display names for the animation setting, keyed 1 to 3 by initAnimSettings. The stored anim
     * value, which is applyAnimScale's pos plus one, is used as the key.
     */
    public SparseArray<String> animNames = new SparseArray<>();
    public AdsManager adsManager = new AdsManager();
    /**
     * Saves size or alpha only when the user lifts the finger, not on every progress change.
     * Because of this, the setProgress calls in initAnimSettings store nothing and restart
     * nothing.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.display_setting_seekbar_alpha:
                    getApp(SettingActivity.this).setAlpha(seekBar.getProgress());
                    break;
                case R.id.display_setting_seekbar_size:
                    getApp(SettingActivity.this).setSize(seekBar.getProgress());
                    break;
            }
            // Runs for either seek bar, so every release restarts the service with the new size or
            // alpha value.
            restartService();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };
    /**
     * One listener for every clickable row. The first switch handles settings rows and returns on
     * a match; any id it does not match falls through to the second switch, which handles the
     * three animation-speed rows.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_coin_container:
                    SettingActivity.this.startActivityForResult(new Intent(SettingActivity.this, ThemeActivity.class), 1235);
                    ActivityTransitions.slideInNoTransition(SettingActivity.this);
                    return;
                case R.id.iv_up:
                    SettingActivity.this.finish();
                    return;
                case R.id.lockscreen_switch_container:
                    // If the switch is on, a confirm dialog disables it. If it is off, the flag is
                    // stored and ChargeScreenDialog opens, but the switch is not checked here:
                    // onResume sets it from the stored flag when the user returns.
                    if (getLockScreenSwitch(SettingActivity.this).isChecked()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this,
                                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        builder.setMessage(SettingActivity.this.getString(com.tumu.android.comm.R.style.Theme_Design));
                        builder.setPositiveButton("DISABLE", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored flag is cleared first and then the switch is
                                // unchecked, so both agree once the dialog closes. Cancelling with
                                // the negative button changes nothing.
                                PrefsStore.getInstance(SettingActivity.this).setLockScreen(false);
                                getLockScreenSwitch(SettingActivity.this).setChecked(false);
                                updateAdCounter(SettingActivity.this);
                            }
                        });
                        builder.setNegativeButton(android.R.string.no, null);
                        builder.setIconAttribute(android.R.attr.alertDialogIcon);
                        builder.show();
                        return;
                    }
                    PrefsStore.getInstance(SettingActivity.this).setLockScreen(true);
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, ChargeScreenDialog.class));
                    return;
                case R.id.main_color_setting_container:
                    // The dialog opens with the current background colour preselected.
                    int selectedColor = getApp(SettingActivity.this).getBackground();

                    (new ColorSelectDialog(SettingActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar,
                            selectedColor)).setOnSelectListener(new DialogSelectListener() {

                        @Override
                        public void onSelected(int which) {
                            // The dialog reports an index, and that index selects the colour from
                            // the application's integer array. It must be a valid position in that
                            // array.
                            getApp(SettingActivity.this)
                                    .setBackground(getApp(SettingActivity.this).getIntegerArray()[which]);
                            // Without overlay permission the service is not started. The
                            // permission screen opens instead, and onActivityResult starts the
                            // service once permission is granted.
                            if (!PermissionUtils.canDrawOverlays(SettingActivity.this)) {
                                SettingActivity.this.requestOverlayPermission();
                            } else {
                                PermissionUtils.startLorneRexService(SettingActivity.this);
                            }
                        }
                    });
                    // Runs as soon as the dialog is built, not after a colour is picked.
                    checkAdAvailable(SettingActivity.this);
                    return;
                case R.id.main_language_container:
                    SettingActivity.this.showLanguageDialog();
                    return;
                case R.id.main_layout_setting_container:
                    Intent intent = new Intent(SettingActivity.this, PanelSettingActivity.class);
                    SettingActivity.this.startActivity(intent);
                    ActivityTransitions.slideInNoTransition(SettingActivity.this);
                    checkAdAvailable(SettingActivity.this);
                    return;
                case R.id.main_lock_delay_container:
                case R.id.main_lock_delay_sw_container:
                    // Tapping either row toggles the switch, and its checked-change listener
                    // stores the new lock-delay value. This only works when initLockDelay has
                    // bound the switch.
                    getLockDelaySwitch(SettingActivity.this)
                            .setChecked(!getLockDelaySwitch(SettingActivity.this).isChecked());
                    return;
                case R.id.main_more_detail_container:
                    promoteApp(SettingActivity.this);
                    return;
                case R.id.main_other_rate_container:
                    SettingActivity.openRateDialog(SettingActivity.this);
                    return;
                case R.id.main_other_vip_container:
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, VipUpgradeActivity.class));
                    return;
                case R.id.main_recording_setting_container:
                    // requestStoragePermission returns false and asks for permission when storage
                    // access is missing, so the recording screen opens only on a tap made after
                    // the permission was granted.
                    if (SettingActivity.this.requestStoragePermission()) {
                        SettingActivity.this.startActivity(new Intent(SettingActivity.this, MainSettingActivity.class));
                        ActivityTransitions.slideInNoTransition(SettingActivity.this);
                        checkAdAvailable(SettingActivity.this);
                    }
                    return;
                case R.id.dark_mode_container:
                    // Flipping the switch fires checkedListener, which saves night mode and
                    // applies it.
                    getDarkModeSwitch(SettingActivity.this)
                            .setChecked(!getDarkModeSwitch(SettingActivity.this).isChecked());
                    checkAdAvailable(SettingActivity.this);
                    return;
                case R.id.gesture_click_container:
                case R.id.gesture_double_click_container:
                case R.id.gesture_long_click_container:
                    // The dialog gets the tapped row's id, and that same id comes back as
                    // containerId, which tells onItemSelected which gesture to update.
                    ActionListDialog dialog = new ActionListDialog(SettingActivity.this, v.getId());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    dialog.setListener(new ActionListDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int containerId, int position) {
                            // position indexes the default action list. Its action value is stored
                            // under the same keys that bindGestureViews reads back with
                            // getClickAction.
                            ActionItem actionItem = ActionItems.defaultActions().get(position);
                            switch (containerId) {
                                case R.id.gesture_click_container:
                                    getOneClickText(SettingActivity.this).setText(actionItem.getName());
                                    getApp(SettingActivity.this).saveInt("one_click", actionItem.getAction());
                                    break;

                                case R.id.gesture_double_click_container:
                                    getDoubleClickText(SettingActivity.this).setText(actionItem.getName());
                                    getApp(SettingActivity.this).saveInt("double_click", actionItem.getAction());
                                    break;

                                case R.id.gesture_long_click_container:
                                    getLongClickText(SettingActivity.this).setText(actionItem.getName());
                                    getApp(SettingActivity.this).saveInt("long_press", actionItem.getAction());
                                    break;
                            }
                            // The service is started after every gesture change so that the new
                            // mapping takes effect.
                            PermissionUtils.startLorneRexService(SettingActivity.this);
                            checkAdAvailable(SettingActivity.this);
                        }
                    });
                    return;
            }
            // Reached only for ids the first switch did not handle. The row positions 0, 1 and 2
            // map to the 5x, 10x and 20x radio buttons in applyAnimScale.
            switch (v.getId()) {
                case R.id.display_setting_anim_10x_container:
                    SettingActivity.setAnimScale(SettingActivity.this, 1);
                    return;

                case R.id.display_setting_anim_20x_container:
                    SettingActivity.setAnimScale(SettingActivity.this, 2);
                    return;

                case R.id.display_setting_anim_5x_container:
                    SettingActivity.setAnimScale(SettingActivity.this, 0);
                    return;
            }
        }
    };
    public int adShowCount = 0;
    /**
     * Stores switch changes. Dark mode and lock screen return inside the switch; only the
     * lock-delay switch breaks out of it and reaches setLockDelay below, and any other id is
     * ignored.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.dark_mode_sw:
                    // Night mode is saved before the mode is applied.
                    PrefsStore.getInstance(SettingActivity.this).saveBoolean("night_mode", isChecked);
                    PrefsStore.getInstance(SettingActivity.this).putBoolean("night_mode", isChecked);
                    if (isChecked) {
                        // setDefaultNightMode changes AppCompat's process-wide default, which
                        // AppCompat then applies to its running activities, this one included.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        return;
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        return;
                    }
                case R.id.lockscreen_switch_sw_onoff:
                    // Both the generic key and the dedicated setter are written.
                    PrefsStore.getInstance(SettingActivity.this).putBoolean("is_lock_screen", isChecked);
                    PrefsStore.getInstance(SettingActivity.this).setLockScreen(isChecked);
                    return;
                case R.id.main_lock_delay_sw:
                    break;
                default:
                    return;
            }
            // Only reached through the main_lock_delay_sw case.
            PrefsStore.getInstance(SettingActivity.this).setLockDelay(isChecked);
        }
    };

    // Reads a constant so the constants class is initialized together with this activity.
    static {
        String tag = AppConstants.TAG;
    }

    /**
     * Static accessors used by the anonymous listeners. Each one reads a field of the given
     * activity or forwards to one of its instance methods.
     */
    public static LorneRexApplication getApp(SettingActivity activity) {
        return activity.app;
    }

    public static TextView getLongClickText(SettingActivity activity) {
        return activity.longClickText;
    }

    public static ViewGroup getAdLoadingContainer(SettingActivity activity) {
        return activity.adLoadingContainer;
    }

    public static LottieAnimationView getAdLoadingView(SettingActivity activity) {
        return activity.adLoadingView;
    }

    public static void setAnimScale(SettingActivity activity, int i) {
        activity.applyAnimScale(i);
    }

    public static void changeLanguage(SettingActivity activity, String language, boolean restart) {
        activity.applyLanguage(language, restart);
    }

    public static SwitchCompat getDarkModeSwitch(SettingActivity activity) {
        return activity.darkModeSwitch;
    }

    public static boolean checkAdAvailable(SettingActivity activity) {
        return activity.isAdAvailable();
    }

    public static void openRateDialog(SettingActivity activity) {
        activity.showRateDialog();
    }

    public static SwitchCompat getLockScreenSwitch(SettingActivity activity) {
        return activity.lockScreenSwitch;
    }

    public static void updateAdCounter(SettingActivity activity) {
        activity.incrementAdCounter();
    }

    public static SwitchCompat getLockDelaySwitch(SettingActivity activity) {
        return activity.lockDelaySwitch;
    }

    public static TextView getOneClickText(SettingActivity activity) {
        return activity.oneClickText;
    }

    public static TextView getDoubleClickText(SettingActivity activity) {
        return activity.doubleClickText;
    }

    /**
     * Starts two store views one after the other: first a search, then the details page for
     * appPackage. The second one opens on top of the first, and a toast follows.
     */
    public static void promoteApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=easy%20touch&c=apps"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        ActivityTransitions.slideInNoTransition(activity);
        ToastHelper.showToast(activity, "Try new app & experience the difference", Toast.LENGTH_SHORT);
    }

    /**
     * pos is 0 to 2 and is stored as pos + 1, so pos 1 saves anim 2 and shows animNames.get(2).
     * Any other pos still saves and sets the label, but changes no radio button.
     */
    public final void applyAnimScale(int pos) {
        this.app.setAnim(pos + 1);
        this.animText.setText(this.animNames.get(pos + 1));
        // Only one of the three buttons stays checked, because they sit in separate row containers
        // and are set by hand here.
        if (pos == 0) {
            this.anim5xButton.setChecked(true);
            this.anim10xButton.setChecked(false);
            this.anim20xButton.setChecked(false);
        } else if (pos == 1) {
            this.anim5xButton.setChecked(false);
            this.anim10xButton.setChecked(true);
            this.anim20xButton.setChecked(false);
        } else if (pos == 2) {
            this.anim5xButton.setChecked(false);
            this.anim10xButton.setChecked(false);
            this.anim20xButton.setChecked(true);
        }
        // Restarts the service so the floating button uses the new animation. restartService does
        // nothing without overlay permission.
        restartService();
    }

    /**
     * Called when the loading animation ends. While adShowCount is 20 or less and isAdAvailable
     * succeeds, the count rises, so this path can return true 21 times, from 0 through 20. After
     * that, or when isAdAvailable fails, it falls back to card ads.
     */
    public boolean shouldShowAd() {
        if (this.adShowCount <= 20 && isAdAvailable()) {
            this.adShowCount++;
            return true;
        } else if (CardAdManager.hasCardAds()) {
            CardAdManager.showCardAd(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true at once for premium users, without calling any ad helper. Otherwise it asks
     * each helper in order, and the short-circuit || stops at the first one that returns true, so
     * later helpers are not called.
     */
    public final boolean isAdAvailable() {
        return isPremium || InterstitialAdManager.showInterstitial(null) || AdsHelper.showAdsIfReady(this, null) || StartAppAd.showAd(this) || HouseAdManager.showInterstitial(null);
    }

    public final void openDeviceAdminNotice() {
        startActivity(new Intent(this, DeviceAdminNoticeActivity.class));
    }

    /**
     * Offers every key of AppConstants.languageNames with its label, and preselects the language
     * stored under key_language.
     */
    public void showLanguageDialog() {
        String lang = PrefsStore.getInstance(this).getString("key_language", "");
        // The labels come from values() of the same map, so label i belongs to languages.get(i) as
        // long as the map is not changed while the dialog is open.
        final ArrayList<String> languages = new ArrayList<>(AppConstants.languageNames.keySet());
        // Is -1 when the stored code is not a key of the map; the dialog then opens with nothing
        // selected.
        final int selectedIndex = languages.indexOf(lang);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(com.tumu.android.comm.R.style.Theme_MaterialComponents_Dialog);
        builder.setSingleChoiceItems(AppConstants.languageNames.values().toArray(new CharSequence[languages.size()]), selectedIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Picking the language that is already selected only closes the dialog.
                        // Any other choice is stored under key_language and restarts the app
                        // through FirstActivity.
                        if (which != selectedIndex) {
                            PrefsStore.getInstance(SettingActivity.this).saveString("key_language",
                                    languages.get(which));
                            PrefsStore.getInstance(SettingActivity.this)
                                    .putString("key_language", languages.get(which));
                            changeLanguage(SettingActivity.this, languages.get(which), true);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Sends the start-foreground action to LorneRexService. With no overlay permission it returns
     * without starting anything.
     */
    public void restartService() {
        if (!PermissionUtils.canDrawOverlays(this)) {
            return;
        }
        Intent intent = new Intent(this, LorneRexService.class);
        intent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(intent);
    }

    /**
     * Sends the stop-foreground action through the same service entry point.
     */
    public void stopService() {
        Intent stopIntent = new Intent(this, LorneRexService.class);
        stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        try {
            startService(stopIntent);
        } catch (IllegalStateException e) {
            ContextCompat.startForegroundService(this, stopIntent);
        }
    }

    public void onNotPremium() {
    }

    public void initExtraViews() {
    }

    public final void initSettingsExtras() {
    }

    /**
     * Shows the premium layout or the regular one. Only the premium branch changes ad state, by
     * calling hideAds. The regular branch only makes the ad and upgrade views visible and loads
     * nothing.
     */
    public void applyPremiumLayout() {
        if (isPremium) {
            this.vipContainer.setVisibility(View.GONE);
            InterstitialAdManager.onResumeAds(this);
            findViewById(R.id.card_view_more).setVisibility(View.GONE);
            this.lockScreenContainer.setVisibility(View.GONE);
            this.vipIcon.setVisibility(View.VISIBLE);
            this.cardAdContainer.setVisibility(View.GONE);
            this.adsBoxContainer.setVisibility(View.GONE);
            hideAds();
            return;
        }
        this.vipContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.card_view_more).setVisibility(View.VISIBLE);
        this.lockScreenContainer.setVisibility(View.VISIBLE);
        this.vipIcon.setVisibility(View.GONE);
        this.cardAdContainer.setVisibility(View.VISIBLE);
        this.adsBoxContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before super runs, so resources load in the
        // chosen language. The language is read from PrefsStore only while
        // SplashActivity.language is still null, and the cached value is reused after that. Stored
        // codes keep the resource "-r" form (zh-rTW), so it is turned into a language tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Configuration configuration = newBase.getResources().getConfiguration();
            if (SplashActivity.language == null) {
                SplashActivity.language = PrefsStore.getInstance(newBase).getString("key_language", "");
            }
            configuration.setLocale(Locale.forLanguageTag(SplashActivity.language.replace("-r", "-")));
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Counts launches under lauch_time, up to 3. Starting from 0, the stored value goes 0→1, 1→2
     * and 2→3, and stays at 3 after that.
     */
    public final void countLaunch() {
        int launches = PrefsStore.getInstance(this).getInt("lauch_time", 0);
        // The brand dialog is shown only on the second and third counted launch, when the stored
        // value is 1 or 2, and only for the four brands listed, compared case-insensitively.
        if ((launches == 1 || launches == 2) && (Build.BRAND.equalsIgnoreCase("Xiaomi") ||
                Build.BRAND.equalsIgnoreCase("Huawei") ||
                Build.BRAND.equalsIgnoreCase("OPPO") ||
                Build.BRAND.equalsIgnoreCase("Vivo"))) {
            new BrandDialog(this);
        }
        if (launches <= 2) {
            PrefsStore.getInstance(this).putInt("lauch_time", launches + 1);
        }
    }

    // Every adInterval-th step tries to show an ad and only moves on once one was shown.
    public final void incrementAdCounter() {
        if (!isPremium) {
            // Worked trace with the defaults: adCounter 3 is not divisible by 4, so it becomes 4.
            // At 4 an ad is tried; if one is shown the counter becomes 5 and the next tries come
            // at 8, 12 and so on. If no ad is shown it stays at 4, and the next call tries again.
            if (this.adCounter % this.adInterval == 0) {
                if (isAdAvailable()) {
                    this.adCounter++;
                    return;
                }
                return;
            }
            this.adCounter++;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1234 matches the one used by requestOverlayPermission: back with the
        // permission, the service starts. Code 1235 with result 100 asks for overlay permission again.
        if (requestCode != 1234) {
            if (requestCode == 1235 && resultCode == 100) {
                requestOverlayPermission();
            }
            return;
        }
        // Permission is checked again because the user can leave the settings screen without
        // granting it.
        if (PermissionUtils.canDrawOverlays(this)) {
            PermissionUtils.startLorneRexService(this);
        }
    }

    // Stores the screen rect once; tries again after a short delay if it is not known yet.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only runs while key_rect is unset. Once a rect is stored, later attaches skip all of
        // this.
        if (PrefsStore.getInstance(this).getString("key_rect", null) == null) {
            Rect rect = FloatingController.getScreenRect(this);
            if (rect != null) {
                PrefsStore.getInstance(this).putString("key_rect", rect.flattenToString());
                PermissionUtils.startLorneRexService(this);
            } else {
                // A single retry after 2 seconds. If the rect is still null then, nothing is
                // stored, and the next attach to a window tries again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = FloatingController.getScreenRect(SettingActivity.this);
                        if (rect != null) {
                            PrefsStore.getInstance(SettingActivity.this).putString("key_rect", rect.flattenToString());
                            PermissionUtils.startLorneRexService(SettingActivity.this);
                        }
                    }
                }, 2000L);
            }
        }
    }

    public final void checkBrandPermission() {
        if (Build.BRAND.equalsIgnoreCase("Xiaomi") ||
                Build.BRAND.equalsIgnoreCase("Huawei") ||
                Build.BRAND.equalsIgnoreCase("OPPO")) {
            return;
        }
        Build.BRAND.equalsIgnoreCase("Vivo");
    }

    @SuppressLint("NewApi")
    public void requestOverlayPermission() {
        // Does nothing when overlay permission is already granted. Otherwise the result comes back
        // to onActivityResult with request code 1234.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            try {
                // The toast is only shown if the settings screen actually started. When no
                // activity handles the intent, the error is only printed.
                startActivityForResult(intent, 1234);
                ToastHelper.showToast(this, getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_Light_BarSize), Toast.LENGTH_LONG);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * Must run after this.app is set in onCreate, because the gesture labels are read from it.
     */
    public final void bindGestureViews() {
        findViewById(R.id.gesture_click_container).setOnClickListener(this.clickListener);
        findViewById(R.id.gesture_double_click_container).setOnClickListener(this.clickListener);
        findViewById(R.id.gesture_long_click_container).setOnClickListener(this.clickListener);
        this.oneClickText = findViewById(R.id.gesture_click_tv_second);
        this.doubleClickText = findViewById(R.id.gesture_double_click_tv_second);
        this.longClickText = findViewById(R.id.gesture_long_click_tv_second);
        // The stored action id for each gesture must be a key of ActionItems.actionsById(),
        // because getName is called directly on the looked-up item.
        this.oneClickText.setText(ActionItems.actionsById().get(this.app.getClickAction("one_click")).getName());
        this.doubleClickText.setText(ActionItems.actionsById().get(this.app.getClickAction("double_click")).getName());
        this.longClickText.setText(ActionItems.actionsById().get(this.app.getClickAction("long_press")).getName());
    }

    /**
     * Hides every ad container that the ad helpers manage on this screen.
     */
    public final void hideAds() {
        NativeAdManager.hideAdContainer(this);
        StartAppManager.hideApplovinContainer(this);
        NativeAdHolder.hideNativeAds(this);
        AdsManager.hideShimmerAd(this);
        AdsManager.hideHouseAd(this);
        InterstitialAdManager.onResumeAds(this);
    }

    /**
     * Order matters here: app must be assigned before bindGestureViews and initAnimSettings,
     * remote config must exist before its getString calls, and the lock-screen views must be bound
     * before onResume uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAdManager.preloadAds(this);
        this.app = (LorneRexApplication) getApplicationContext();
        this.app.incrementLaunchCount();
        // Remote config is initialized only when none exists yet, because the code further down
        // reads ad_item_list and more_app_new_version from it.
        if (RemoteConfigManager.getInstance().getRemoteConfig() == null) {
            RemoteConfigManager.initRemoteConfig(this);
        }
        setContentView(R.layout.activity_setting);
        this.adManager = new NativeAdManager();
        // The static isPremium is reloaded further down, so here it still holds an earlier value.
        if (!MainActivityNew.isPremium) {
            this.adManager.loadAds(this, 1, false, false);
        } else {
            findViewById(R.id.adsView_container).setVisibility(View.GONE);
        }
        // When no card ads are loaded, the JSON list comes from remote config and is also saved
        // under card_ad_json.
        if (!CardAdManager.hasCardAds()) {
            String s = RemoteConfigManager.getInstance().getRemoteConfig().getString("ad_item_list");
            CardAdManager.loadFromJson(s);
            PrefsStore.getInstance(this).saveString("card_ad_json", s);
        }
        // Until isAccept has been stored as true, every creation of this screen opens the device
        // admin notice.
        if (!PrefsStore.getInstance(this).getBoolean("isAccept", false)) {
            openDeviceAdminNotice();
        }
        languageText = findViewById(R.id.main_language_tv);
        // Registers a label under the empty key, the default that key_language returns when
        // nothing is stored, so the language dialog and the label below can show it.
        AppConstants.languageNames.put("", getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_DayNight));
        if (SplashActivity.language != "") {
            languageText.setText(AppConstants.languageNames.get(SplashActivity.language));
        } else {
            languageText.setText(getResources().getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_DayNight));
        }
        PrefsStore.getInstance(this).getBoolean("fb_ads", true);
        // From here on the static isPremium holds the stored value. applyPremiumLayout and
        // onResume both depend on it.
        isPremium = PrefsStore.getInstance(this).getBoolean("is_premium", false);
        if (!isPremium) {
            onNotPremium();
        }
        InterstitialAdManager.ensureInterstitial(this);
        countLaunch();
        // initLockScreen must run before onResume, which reads lockScreenContainer and
        // lockScreenSwitch.
        initLockScreen();
        initLockDelay();
        initDarkMode();
        initAdLoading();
        findViewById(R.id.iv_up).setOnClickListener(this.clickListener);
        findViewById(R.id.main_color_setting_container).setOnClickListener(this.clickListener);
        findViewById(R.id.iv_coin_container).setOnClickListener(this.clickListener);
        findViewById(R.id.main_layout_setting_container).setOnClickListener(this.clickListener);
        findViewById(R.id.main_more_detail_container).setOnClickListener(this.clickListener);
        findViewById(R.id.main_other_rate_container).setOnClickListener(this.clickListener);
        findViewById(R.id.main_language_container).setOnClickListener(this.clickListener);
        this.recordingContainer = findViewById(R.id.main_recording_setting_container);
        this.recordingContainer.setOnClickListener(this.clickListener);
        // On API 21 and above, the recording row and the card around it are shown. Below that,
        // premium users lose the whole card and other users lose only the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((View) this.recordingContainer.getParent().getParent()).setVisibility(View.VISIBLE);
            this.recordingContainer.setVisibility(View.VISIBLE);
        } else if (isPremium) {
            ((View) this.recordingContainer.getParent().getParent()).setVisibility(View.GONE);
        } else {
            this.recordingContainer.setVisibility(View.GONE);
        }
        this.vipContainer = findViewById(R.id.main_other_vip_container);
        this.vipContainer.setOnClickListener(this.clickListener);
        initSettingsExtras();
        initExtraViews();
        findViewById(R.id.main_more_detail_theme_iv_icon)
                .startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_out));
        bindGestureViews();
        initVipIcon();
        initCardAd();
        initBottomSheet();
        initAnimSettings();
        checkBrandPermission();
        // promoteApp builds its second link from this value.
        appPackage = RemoteConfigManager.getInstance().getRemoteConfig().getString("more_app_new_version");

        RemoteConfigManager.getInstance().getRemoteConfig().getString("more_app_ad_sub");
        RemoteConfigManager.getInstance().getRemoteConfig().getString("new_package_name");
        RemoteConfigManager.getInstance().getRemoteConfig().getBoolean("ad_flag");
        // Runs last, so its visibility choices override those made by initCardAd and the views set
        // up earlier.
        applyPremiumLayout();
    }

    /**
     * Builds the bottom sheet with a back button and a native ad slot. Either closing path, the
     * back button or the back key, finishes the activity itself and not just the sheet.
     */
    public final void initBottomSheet() {
        this.bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        this.bottomSheet = new BottomSheetDialog(this, R.style.Theme_Design_BottomSheetDialog);
        this.bottomSheet.setContentView(this.bottomSheetView);
        this.bottomSheet.setCanceledOnTouchOutside(true);
        this.bottomSheet.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SettingActivity.this.finish();
                }
                // Returns false, so the dialog still handles the key itself as well.
                return false;
            }
        });
        this.bottomSheetView.findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        this.nativeAdLayout = this.bottomSheetView.findViewById(R.id.native_ad_container);
        // A separate AdsManager instance is used here, not the adsManager field that onDestroy
        // hides.
        new AdsManager().onViewShown(this, this.bottomSheetView);
    }

    public final void initVipIcon() {
        this.vipIcon = findViewById(R.id.ic_vip_user);
    }

    /**
     * The switch is set from the stored night_mode value before its listener is attached, so this
     * initial setChecked does not save anything or change the mode again.
     */
    public final void initDarkMode() {
        boolean isDarkMode = PrefsStore.getInstance(this).getBoolean("night_mode", false);
        this.darkModeSwitch = findViewById(R.id.dark_mode_sw);
        this.darkModeSwitch.setChecked(isDarkMode);
        this.darkModeSwitch.setOnCheckedChangeListener(this.checkedListener);
        findViewById(R.id.dark_mode_container).setOnClickListener(this.clickListener);
    }

    /**
     * While the ad-loading overlay is visible, back only hides it. Only a second back press leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (this.adLoadingContainer.getVisibility() == View.VISIBLE) {
            this.adLoadingContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.umeng.umcrash.R.style.Animation_AppCompat_DropDownUp, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Persists the static premium flag before the ads are torn down.
        PrefsStore.getInstance(this).saveBoolean("is_premium", isPremium);
        PrefsStore.getInstance(this).putBoolean("is_premium", isPremium);
        InterstitialHolder.destroyInterstitial();
        this.adsManager.hideAllAds();
        super.onDestroy();
    }

    /**
     * Only the row gets a click listener. The switch state is set in onResume and changed by the
     * row's click handling.
     */
    public final void initLockScreen() {
        this.lockScreenContainer = findViewById(R.id.lockscreen_switch_container);
        this.lockScreenSwitch = findViewById(R.id.lockscreen_switch_sw_onoff);
        this.lockScreenContainer.setOnClickListener(this.clickListener);
    }

    public final void initLockDelay() {
        // On unsupported devices or without an enrolled fingerprint, the card is hidden and lock
        // delay is forced off. lockDelaySwitch then stays null, and no click listener reaches it.
        if (DeviceUtils.isUnsupportedDevice() || !PermissionUtils.isFingerprintAvailable(this)) {
            findViewById(R.id.card_view_lock_delay).setVisibility(View.GONE);
            PrefsStore.getInstance(this).setLockDelay(false);
            return;
        }
        findViewById(R.id.card_view_lock_delay).setVisibility(View.VISIBLE);
        // Here, as in initDarkMode, the stored value is applied before the listener is attached,
        // so loading it does not trigger setLockDelay.
        boolean isLockDelay = PrefsStore.getInstance(this).isLockDelay();
        this.lockDelaySwitch = findViewById(R.id.main_lock_delay_sw);
        this.lockDelaySwitch.setChecked(isLockDelay);
        this.lockDelaySwitch.setOnCheckedChangeListener(this.checkedListener);
        findViewById(R.id.main_lock_delay_container).setOnClickListener(this.clickListener);
        findViewById(R.id.main_lock_delay_sw_container).setOnClickListener(this.clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes to the premium flag or the lock-screen flag made on
        // other screens show up when the user returns.
        if (!isPremium) {
            InterstitialAdManager.ensureInterstitial(this);
            this.lockScreenContainer.setVisibility(View.VISIBLE);
            ((View) this.lockScreenContainer.getParent().getParent()).setVisibility(View.VISIBLE);
        } else {
            this.lockScreenContainer.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ((View) this.lockScreenContainer.getParent().getParent()).setVisibility(View.GONE);
            }
        }
        // Refreshes the switch from the stored flag, which also covers the case where the
        // lock-screen row stored true and opened ChargeScreenDialog.
        this.lockScreenSwitch.setChecked(PrefsStore.getInstance(this).isLockScreen());
    }

    /**
     * Must run after this.app is set, because it reads the stored animation, size and alpha values
     * and uses -1 as "not set".
     */
    public final void initAnimSettings() {
        this.animNames.put(1, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_DialogWhenLarge));
        this.animNames.put(2, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_Dialog_Alert));
        this.animNames.put(3, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_Dialog_MinWidth));
        findViewById(R.id.display_setting_anim_5x_container).setOnClickListener(this.clickListener);
        findViewById(R.id.display_setting_anim_10x_container).setOnClickListener(this.clickListener);
        findViewById(R.id.display_setting_anim_20x_container).setOnClickListener(this.clickListener);
        this.animText = findViewById(R.id.display_setting_layout_tv_anim_second);
        this.sizeSeekBar = findViewById(R.id.display_setting_seekbar_size);
        this.alphaSeekBar = findViewById(R.id.display_setting_seekbar_alpha);
        this.sizeSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.alphaSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.anim5xButton = findViewById(R.id.display_setting_anim_5x);
        this.anim10xButton = findViewById(R.id.display_setting_anim_10x);
        this.anim20xButton = findViewById(R.id.display_setting_anim_20x);
        int anim = this.app.getAnim();
        int size = this.app.getSize();
        int alpha = this.app.getAlpha();
        // Unset animation falls back to pos 1, which stores anim 2. Otherwise the stored value 1
        // to 3 is turned back into pos 0 to 2.
        if (anim == -1) {
            applyAnimScale(1);
        } else {
            applyAnimScale(anim - 1);
        }
        if (size == -1) {
            // Defaults: size 50 and alpha 35. As set here, they are only shown and not stored,
            // because seekBarListener saves only on release.
            this.sizeSeekBar.setProgress(50);
        } else {
            this.sizeSeekBar.setProgress(size);
        }
        if (alpha == -1) {
            this.alphaSeekBar.setProgress(35);
        } else {
            this.alphaSeekBar.setProgress(alpha);
        }
    }

    /**
     * Sets up the ad-loading overlay. Each time its animation ends, shouldShowAd is asked once
     * more.
     */
    public final void initAdLoading() {
        this.adsBoxContainer = findViewById(R.id.main_iv_ads_box_container);
        this.adLoadingView = findViewById(R.id.lav_ad_loading);
        this.adLoadingContainer = findViewById(R.id.lav_ad_loading_container);
        this.adLoadingView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden only once shouldShowAd returns true; otherwise the view's
                // animation plays again and the overlay stays visible.
                if (SettingActivity.this.shouldShowAd()) {
                    SettingActivity.getAdLoadingContainer(SettingActivity.this).setVisibility(View.GONE);
                } else {
                    SettingActivity.getAdLoadingView(SettingActivity.this).playAnimation();
                }
            }
        });
    }

    /**
     * The card pager is set up only when card ads are loaded. Its container's visibility is then
     * set again by applyPremiumLayout.
     */
    public final void initCardAd() {
        this.cardAdContainer = findViewById(R.id.layout_card_ad_container);
        if (CardAdManager.hasCardAds()) {
            this.cardAdContainer.setVisibility(View.VISIBLE);
            ((CustomViewPagerCardView) findViewById(R.id.viewpager_card_ad)).setup(this);
            findViewById(R.id.card_ad_top_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardAdManager.showCardAd(SettingActivity.this);
                }
            });
        }
    }

    public final void applyLanguage(String language, boolean restart) {
        // An empty code with restart skips any locale change: it only notifies the service and
        // relaunches through FirstActivity.
        if (language == "" && restart) {
            sendLanguageUpdate();
            startActivity(new Intent(this, FirstActivity.class));
            finish();
            return;
        }
        // Stored codes use the resource "-r" form, so "pt-rBR" becomes the tag "pt-BR". "zh" and
        // "zh-rTW" are mapped to the fixed Chinese locales below.
        Locale locale = Locale.forLanguageTag(language.replace("-r", "-"));
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        if (language.equals("zh")) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh-rTW")) {
            configuration.locale = Locale.TRADITIONAL_CHINESE;
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, displayMetrics);
        // Reloads the action items with the updated resources, so gesture names follow the new
        // language.
        ActionItems.init(this, resources);
        // Without restart the resources are updated in place and the current screen keeps running.
        if (restart) {
            sendLanguageUpdate();
            startActivity(new Intent(this, FirstActivity.class));
            finish();
        }
    }

    /**
     * Sends the update-language action to LorneRexService as a foreground-service start.
     */
    public final void sendLanguageUpdate() {
        Intent intent = new Intent(this, LorneRexService.class);
        intent.setAction("com.truiton.foregroundservice.action.updatelanguage");
        ContextCompat.startForegroundService(this, intent);
    }

    public final void showRateDialog() {
        new RateDialog(this, true);
    }

    /**
     * Returns true only when write-storage permission is already granted. Otherwise it stops the
     * service, requests the permission with request code 1000, and returns false.
     */
    public boolean requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            stopService();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            return false;
        }
        return true;
    }
}
