/*
 * Keeps a floating icon over other apps and, from its gestures, opens a full-screen translucent
 * popup whose pages hold grids of quick actions (main, settings, favourites) plus brightness and
 * sound panels. onCreate builds the icon view, both foreground notifications and the broadcast
 * receivers. Every onStartCommand then attaches the icon through FloatingController, loads the
 * action lists and icon settings from the application object and rebuilds the popup in setupPopup.
 * Grid taps and icon gestures are routed by numeric action codes to FeatureManager toggles, to
 * global actions forwarded to NavigationService.instance, or to activities started in a new task.
 * currentItems mirrors whichever list switchPage last put on screen, so a click position indexes
 * the visible grid, and the flags skipDismissHandling and cleanupInProgress tell the popup's
 * dismiss listener which follow-up steps to skip.
 */
package com.lornerex.service;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.AllAppActivity;
import com.lornerex.activity.HideIconActivity;
import com.lornerex.activity.RequestPermissionActivity;
import com.lornerex.activity.ScreenShotActivity;
import com.lornerex.activity.ShowIconActivity;
import com.lornerex.activity.SplashActivity;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.datamodel.AppInfo;
import com.lornerex.datamodel.GestureListener;
import com.lornerex.datamodel.IconItem;
import com.lornerex.dialog.CleanDoneDialog;
import com.lornerex.screenrecorder.ScreenRecordActivity;
import com.lornerex.view.floatingview.FloatingView;
import com.shengyou.assistivetouch.R;

import app.ui.adapters.ActionItemAdapter;
import app.ui.animation.AnimationHelper;
import app.ui.animation.SpinAnimationListener;
import app.ui.config.ActionItems;
import app.ui.config.AppConstants;
import app.dialog.OverlayPermissionPrompt;
import app.dialog.RateDialog;
import app.core.feature.AccessibilityPrompt;
import app.core.feature.FeatureManager;
import app.core.floating.controller.FloatingCallback;
import app.core.floating.controller.FloatingController;
import app.ui.prefs.PrefsStore;
import app.recording.RecordState;
import app.ads.ActionItemLogger;
import app.ads.DeviceUtils;
import app.ads.PermissionUtils;
import app.ads.ToastHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Handed to FloatingController in onCreate both as its Context and as its FloatingCallback.
 */
public class LorneRexService extends Service implements FloatingCallback {
    /**
     * Both bars are looked up in bindBrightnessControls and stay null until setupPopup has run, so
     * readBrightnessSettings depends on that order.
     */
    public SeekBar brightnessSeekBar, timeoutSeekBar;
    public TextView timeoutLabel;
    public CheckBox autoBrightnessCheckBox;
    public View brightnessControlView, soundControlView;
    /**
     * Set in bindBrightnessControls; when false, readBrightnessSettings hides the auto-brightness
     * checkbox instead of reading the mode.
     */
    public boolean brightnessControlEnabled;
    /**
     * Last values read from Settings.System by readBrightnessSettings; a mode of 0 counts as
     * manual and any other value as automatic.
     */
    public int savedBrightness, savedTimeout, savedBrightnessMode;
    /**
     * Each bar's maximum is its stream's maximum volume, set in bindSoundControls, so a bar's
     * progress equals the stream volume directly.
     */
    public SeekBar callSeekBar, ringSeekBar, mediaSeekBar, alarmSeekBar;
    public GridView mainGrid;
    public GridView favorGrid;
    public GridView settingGrid;
    public GridView backgroundGrid;
    /**
     * Assigned in onStartCommand only after the overlay check passes, so it is null before the
     * first full start; onDestroy tests it before saving.
     */
    public LorneRexApplication app;
    /**
     * Created first in onCreate; the grid handlers, bindSoundControls, resetPopupState and
     * releaseResources all reach the device features through it.
     */
    public FeatureManager settingsHelper;
    /**
     * One-shot flag read by the popup's dismiss listener: when true, that dismissal skips the
     * controller notification and the rate dialog, and the flag is reset to false. takeScreenshot
     * and requestPermission set it just before dismissing.
     */
    public boolean skipDismissHandling = false;
    /**
     * Set by the memory-boost (1009) and app-list (1013) actions so the next dismissal shows no
     * rate dialog; the dismiss listener clears it after every dismissal.
     */
    public boolean cleanupInProgress = false;
    public FrameLayout floatingContainer;
    public FloatingView floatingView;
    public ImageView floatingIcon;
    public ViewGroup floatingLayout = null;
    public WindowManager windowManager;
    public DisplayMetrics displayMetrics;
    /**
     * Both are built once in onCreate and shown under the same foreground id 101, so calling
     * startForeground with the other one swaps the visible notification. mainNotification is used
     * while the icon is shown, and altNotification after hideIcon or requestPermission.
     */
    public Notification mainNotification, altNotification;
    /**
     * Copy of the list on the visible page; the click handlers index it with the grid position, so
     * switchPage must refill it whenever the shown grid or its list changes.
     */
    public ArrayList<ActionItem> currentItems = new ArrayList<>(9);
    /**
     * Page numbers used by switchPage: 1 main grid, 2 settings grid, 3 favourites grid, 4
     * brightness panel, 5 sound panel. previousPage lets a panel's back button return to the page
     * it was opened from.
     */
    public int currentPage = 1, previousPage = 1;
    /**
     * Created once by setupPopup; most handlers call dismiss() on it without a null check, so they
     * assume setupPopup has already run.
     */
    public Dialog popupDialog;
    /**
     * Defaults until onStartCommand reads the user's choices from the application. In
     * performAction, 1026 shows the popup and 1027 hides the icon, while 1029 matches no case and
     * does nothing.
     */
    public int oneClickAction = 1026, doubleClickAction = 1029, longPressAction = 1027;
    /**
     * Replaced by the application's lists in onStartCommand; favorItems is saved under
     * "list_favor" after each edit and again in onDestroy.
     */
    public ArrayList<ActionItem> mainItems = new ArrayList<>(9);
    public ArrayList<ActionItem> settingItems = new ArrayList<>(9);
    public ArrayList<ActionItem> favorItems = new ArrayList<>(9);
    /**
     * Faded in 100 ms after the popup shows and hidden on every dismissal; tapping it opens
     * SplashActivity.
     */
    public FrameLayout adsBoxContainer;
    public ImageView adsBoxImage;
    /**
     * Read once from the "key_rect" preference and kept for later starts; it stays null when no
     * four-part value is stored.
     */
    public Rect safeInsetRect = null;
    /**
     * Grid index of the cell that opened each page; switchPage passes it to AnimationHelper as the
     * slide origin, and the back buttons reuse it when returning.
     */
    public int settingPosition, brightnessPosition, soundPosition, favorPosition;
    /**
     * The Floating window layout param.
     */
    public FloatingController.FloatingParams floatingParams;
    /**
     * Derived in onStartCommand from the application's size, alpha and animation settings before
     * the icon and popup are set up.
     */
    public int iconSize;
    public float iconAlpha;
    public int animSpeed;
    /**
     * Rebuilt on every setupPopup call around the current list fields; in-place edits to a list
     * appear only after notifyDataSetChanged on its adapter.
     */
    public ActionItemAdapter settingAdapter, mainAdapter, favorAdapter;
    public int popupColor;
    public FloatingController floatingController;
    /**
     * When true, the next dismissal that would open the rate dialog skips it once and clears this
     * flag.
     */
    public boolean ratingRequested = false;
    /**
     * Read from the "is_premium" preference at the start of each onStartCommand; it decides
     * whether a non-premium icon choice falls back to icon 0.
     */
    public boolean premium;
    public RecordingStateReceiver recordingReceiver;
    /**
     * Changed only by RecordingStateReceiver; takeScreenshot and the record toggle (1030) read it
     * through getRecordState.
     */
    public RecordState recordState = RecordState.STOPPED;
    public FrameLayout backgroundDismissView;
    // Shared click handler for ads container and background dismiss view
    public View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id, so the same listener serves both the ads box and the
            // transparent background behind the grids.
            switch (v.getId()) {
                case R.id.main_popup_background_dismiss:
                    // Tapping outside the panels hides the ads box at once and closes the popup,
                    // which also runs the dismiss listener.
                    adsBoxContainer.setAlpha(0f);
                    adsBoxContainer.setVisibility(View.GONE);
                    popupDialog.dismiss();
                    break;
                case R.id.main_popup_ads_box_container:
                    adsBoxContainer.setVisibility(View.GONE);
                    popupDialog.dismiss();
                    // A Service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK; every activity start in this class adds that flag.
                    Intent premiumIntent = new Intent(LorneRexService.this, SplashActivity.class);
                    premiumIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(premiumIntent);
                    break;

            }
        }
    };


    public AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Resolves the tapped cell through currentItems rather than through the adapter, so
            // the tap acts on whatever switchPage last loaded; a null entry is an empty cell and
            // is ignored.
            ActionItem actionItem = currentItems.get(i);
            if (actionItem == null)
                return;
            switch (actionItem.getAction()) {
                // Actions that move to another screen dismiss the popup first, while toggles such
                // as Bluetooth (1005), Wi-Fi (1007), auto-rotate (1008) and the ringer (1012)
                // leave it open unless an access check closes it.
                case 1000:
                    popupDialog.dismiss();
                    settingsHelper.getHome().open();
                    break;
                // The cell index is kept as the slide origin for entering and leaving the settings
                // page.
                case 1001:
                    settingPosition = i;
                    switchPage(2, false, i);
                    break;
                case 1002:
                    popupDialog.dismiss();
                    // The lock-screen global action exists only from Android 9, so older devices
                    // get AccessibilityPrompt instead.
                    if (DeviceUtils.isPieOrLater()) {
                        performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                    } else {
                        new AccessibilityPrompt(LorneRexService.this)
                                .show();
                    }
                    break;
                case 1003:
                    favorPosition = i;
                    switchPage(3, false, i);
                    break;
                case 1004:
                    popupDialog.dismiss();
                    settingsHelper.getLocation().open();
                    break;
                case 1005:
                    settingsHelper.updateBluetooth(false);
                    break;
                case 1006:
                    popupDialog.dismiss();
                    settingsHelper.getMobileData().open();
                    break;
                case 1007:
                    settingsHelper.updateWifi(false);
                    break;
                case 1008:
                    settingsHelper.updateAutoRotate(false);
                    break;
                case 1009:
                    // Set before dismiss() so the dismiss listener sees it and skips the rate
                    // dialog.
                    cleanupInProgress = true;
                    // From Oreo the boost runs only with usage-stats access; without it
                    // OverlayPermissionPrompt is shown instead of boosting.
                    if (DeviceUtils.isOreoOrLater()
                            && !PermissionUtils.hasUsageStatsPermission(LorneRexService.this)) {
                        popupDialog.dismiss();
                        new OverlayPermissionPrompt(LorneRexService.this, true);
                    } else {
                        popupDialog.dismiss();
                        startActivity(new Intent(LorneRexService.this,
                                CleanDoneDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        settingsHelper.getMemoryBooster().boost(LorneRexService.this);
                    }
                    break;
                case 1010:
                    // The flashlight is toggled only with camera permission; without it
                    // requestPermission hides the icon and opens RequestPermissionActivity.
                    boolean grant = PermissionUtils.hasPermission(LorneRexService.this, Manifest.permission.CAMERA);
                    if (grant) {
                        if (!settingsHelper.getFlashlight().isOn()) {
                            settingsHelper.getFlashlight().setOn(true);
                        } else {
                            settingsHelper.getFlashlight().setOn(false);
                        }
                        settingsHelper.updateFlashlight(false);
                    } else {
                        requestPermission(Manifest.permission.CAMERA);
                    }
                    break;
                // Codes 1011 and 1014 both return to the main page, sliding from the stored
                // position of the page being left.
                case 1011:
                    switchPage(1, false, i);
                    break;
                case 1012:
                    // ensureNotificationPolicyAccess returns false and opens the Do Not Disturb
                    // access screen when that access is missing, so the ringer is left unchanged
                    // this time.
                    if (ensureNotificationPolicyAccess()) {
                        settingsHelper.getVolumeController().toggleRingerMode();
                        settingsHelper.updateSound();
                    }
                    break;
                case 1013:
                    // Keeps the dismiss listener from offering the rate dialog when the app list
                    // opens.
                    cleanupInProgress = true;
                    popupDialog.dismiss();
                    Intent intent = new Intent(LorneRexService.this, AllAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The tapped cell index travels as "pos"; handleAddAppIntent reads a "pos"
                    // extra as the favourites slot to replace when an intent arrives with
                    // "add_app_key".
                    intent.putExtra("pos", i);
                    startActivity(intent);
                    break;
                case 1014:
                    switchPage(1, false, i);
                    break;
                case 1015:
                    if (ensureNotificationPolicyAccess()) {
                        settingsHelper.getVolumeController().raiseVolume();
                        settingsHelper.updateSound();
                    }
                    break;
                case 1016:
                    if (ensureNotificationPolicyAccess()) {
                        settingsHelper.getVolumeController().lowerVolume();
                        settingsHelper.updateSound();
                    }
                    break;
                case 1017:
                    // Remembered so the brightness panel can slide in from, and back out toward,
                    // this cell.
                    brightnessPosition = i;
                    switchPage(4, false, i);
                    break;
                case 1018:
                    popupDialog.dismiss();
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                    break;
                case 1019:
                    popupDialog.dismiss();
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    break;
                case 1020:
                    popupDialog.dismiss();
                    Intent i1 = new Intent(LorneRexService.this, AllAppActivity.class);
                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Unlike 1013, this start sends the "lauch_app" flag and no slot position.
                    i1.putExtra("lauch_app", true);
                    startActivity(i1);
                    break;
                case 1021:
                    // takeScreenshot dismisses the popup itself, after noting whether it was
                    // showing, so no dismiss() comes first here.
                    takeScreenshot();
                    break;
                case 1022:
                    popupDialog.dismiss();
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    break;
                case 1023:
                    popupDialog.dismiss();
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                    break;
                case 1024:
                    soundPosition = i;
                    switchPage(5, false, i);
                    break;
                case 1025:
                    popupDialog.dismiss();
                    settingsHelper.rotateScreen();
                    break;
                case 1030:
                    // Recording needs storage permission here. With it the action toggles on
                    // recordState, stopping by broadcast or starting ScreenRecordActivity; without
                    // it requestPermission is called with record set to true.
                    boolean grantW = PermissionUtils.hasPermission(LorneRexService.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (grantW) {
                        popupDialog.dismiss();
                        if (getRecordState() == RecordState.RECORDING) {
                            stopScreenRecording();
                        } else {
                            startScreenRecording();
                        }
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                    }
                    break;
                case 2000:
                    popupDialog.dismiss();
                    // Code 2000 marks an app the user placed in the favourites; its stored package
                    // and activity are handed to the launcher.
                    settingsHelper.getAppLauncher().launch(actionItem.getPackageName(), actionItem.getActivityLaunch());
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The On item long click listener.
     */
    public AdapterView.OnItemLongClickListener gridLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Long presses cover a separate set of codes; any other code returns false, leaving
            // the press unconsumed.
            ActionItem item = currentItems.get(i);
            if (item == null)
                return false;
            switch (item.getAction()) {
                case 1000:
                    popupDialog.dismiss();
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    break;
                // A long press on the settings cell opens the system settings instead of the
                // settings page.
                case 1001:
                    popupDialog.dismiss();
                    settingsHelper.openSystemSettings();
                    break;
                // Long-pressing volume up or down calls the controller's long-press variants,
                // behind the same Do Not Disturb access check as a tap.
                case 1015:
                    if (ensureNotificationPolicyAccess()) {
                        settingsHelper.getVolumeController().onVolumeUpLongPress();
                        settingsHelper.updateSound();
                    }
                    break;
                case 1016:
                    if (ensureNotificationPolicyAccess()) {
                        settingsHelper.getVolumeController().onVolumeDownLongPress();
                        settingsHelper.updateSound();
                    }
                    break;
                case 1025:
                    popupDialog.dismiss();
                    settingsHelper.rotateScreen();
                    break;
                case 2000:
                    // Removes a user-added app: the slot gets ActionItems.shellAction at the same
                    // index so later favourites keep their positions, e.g. removing index 2 of
                    // nine items leaves nine items with the placeholder at 2.
                    favorItems.remove(i);
                    favorItems.add(i, ActionItems.shellAction);
                    favorAdapter.notifyDataSetChanged();
                    // currentItems still holds the removed app, so page 3 is reloaded without
                    // animation before the list is saved.
                    switchPage(3,true,-1);
                    app.saveList("list_favor",favorItems);
                    break;
                // Long presses on location, Bluetooth, mobile data and Wi-Fi open that setting's
                // system screen rather than toggling it.
                case 1004:
                    popupDialog.dismiss();
                    settingsHelper.getLocation().open();
                    break;
                case 1005:
                    popupDialog.dismiss();
                    settingsHelper.getBluetooth().open();
                    break;
                case 1006:
                    popupDialog.dismiss();
                    settingsHelper.getMobileData().open();
                    break;
                case 1007:
                    popupDialog.dismiss();
                    settingsHelper.getWifi().open();
                    break;
                default:
                    return false;
            }
            // Consumed, so the finger's lift does not also run the item's tap.
            return true;
        }
    };

    /**
     * The On seek bar change listener.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            // The fromUser flag is ignored, so setProgress calls from readBrightnessSettings also
            // land here, writing the brightness back and relabelling the timeout.
            switch (seekBar.getId()) {
                case R.id.main_popup_bright_control_sblevel:
                    // Each step starts a BrightnessWriteTask, which keeps the settings write off
                    // the main thread.
                    setScreenBrightness(i);
                    break;
                case R.id.main_popup_bright_control_sbtimeout:
                    // While dragging only the label changes (write false); the timeout is written
                    // once, in onStopTrackingTouch.
                    setScreenTimeout(seekBar.getProgress(), false);
                    break;

            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.main_popup_bright_control_sbtimeout:
                    setScreenTimeout(seekBar.getProgress(), true);
                    break;
                case R.id.main_popup_sound_sb_alarm:
                    // Volumes are written only when the finger lifts. The stream numbers match
                    // AudioManager's STREAM_ALARM (4), STREAM_VOICE_CALL (0), STREAM_MUSIC (3) and
                    // STREAM_RING (2), the streams each bar was sized for in bindSoundControls.
                    settingsHelper.getVolumeController().setVolume(4, seekBar.getProgress());
                    break;
                case R.id.main_popup_sound_sb_call:
                    settingsHelper.getVolumeController().setVolume(0, seekBar.getProgress());
                    break;
                case R.id.main_popup_sound_sb_media:
                    settingsHelper.getVolumeController().setVolume(3, seekBar.getProgress());
                    break;
                case R.id.main_popup_sound_sb_ring:
                    // Ring volume also needs Do Not Disturb access; without it the access screen
                    // opens and the volume is not set.
                    if (ensureNotificationPolicyAccess())
                        settingsHelper.getVolumeController().setVolume(2, seekBar.getProgress());
                    break;

            }

        }

        // Required by the interface; starting a drag needs no action.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Both are created in onCreate, with the listener attached to the animation loaded from
     * R.anim.rocket_anim.
     */
    public SpinAnimationListener animationListener;
    public Animation rocketAnimation;

    /**
     * Bind the brightness and screen timeout controls
     */
    public void bindBrightnessControls() {
        // brightnessControlView must already be found in the popup, which setupPopup does before
        // calling here.
        brightnessSeekBar = brightnessControlView.findViewById(R.id.main_popup_bright_control_sblevel);
        timeoutSeekBar = brightnessControlView.findViewById(R.id.main_popup_bright_control_sbtimeout);
        autoBrightnessCheckBox = brightnessControlView.findViewById(R.id.main_popup_bright_control_cbauto);
        // Progress maps one-to-one onto the system brightness value 0..255.
        brightnessSeekBar.setMax(255);
        timeoutLabel = brightnessControlView.findViewById(R.id.main_popup_bright_control_tv_timeout);
        brightnessControlEnabled = true;
        // Both bars share seekBarListener, which tells them apart by view id.
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
        timeoutSeekBar.setOnSeekBarChangeListener(seekBarListener);
        if(brightnessControlEnabled){
            // Checking the box switches the system to automatic mode, which also disables the
            // level bar in setBrightnessMode; unchecking returns to manual.
            autoBrightnessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    } else {
                        setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                }
            });
        }


    }

    /**
     * Looks up the four volume bars in soundControlView and sets each maximum to its stream's
     * maximum volume, so progress and volume index agree; updateSoundSliders later fills in the
     * current levels.
     */
    public void bindSoundControls() {
        ringSeekBar = soundControlView.findViewById(R.id.main_popup_sound_sb_ring);
        mediaSeekBar = soundControlView.findViewById(R.id.main_popup_sound_sb_media);
        alarmSeekBar = soundControlView.findViewById(R.id.main_popup_sound_sb_alarm);
        callSeekBar = soundControlView.findViewById(R.id.main_popup_sound_sb_call);
        ringSeekBar.setMax(settingsHelper.getVolumeController().getMaxVolume(AudioManager.STREAM_RING));
        mediaSeekBar.setMax(settingsHelper.getVolumeController().getMaxVolume(AudioManager.STREAM_MUSIC));
        alarmSeekBar.setMax(settingsHelper.getVolumeController().getMaxVolume(AudioManager.STREAM_ALARM));
        callSeekBar.setMax(settingsHelper.getVolumeController().getMaxVolume(AudioManager.STREAM_VOICE_CALL));
        ringSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mediaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alarmSeekBar.setOnSeekBarChangeListener(seekBarListener);
        callSeekBar.setOnSeekBarChangeListener(seekBarListener);

    }

    /**
     * Builds the parts that live for the whole service: feature manager, locale, notifications,
     * the icon view with its gesture bindings, the controller and, when overlays are allowed, the
     * window manager and receivers. Attaching the icon and building the popup wait for
     * onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Created first because the later setup and every handler reach the device features
        // through it.
        settingsHelper=new FeatureManager(this);
        // Applied before the notifications are built so their resource strings resolve in the
        // chosen locale.
        applyLanguage();
        //Create notifications
        buildNotifications();
        //Create view
        floatingContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.floatingview_layout, null, false);
        floatingIcon = floatingContainer.findViewById(R.id.floatingview_icon);
        floatingView = new FloatingView(this);
        floatingView.addView(floatingContainer);
        // The gesture callbacks read the action fields when they fire, so the values loaded in
        // onStartCommand take effect without rebinding.
        floatingView.setOnClickListener(new GestureListener(LorneRexService.this) {
            @Override
            public void onViewDoubleClick(FloatingView floatingView) {
                performAction(doubleClickAction);
            }

            @Override
            public void onViewClick(FloatingView floatingView) {
                performAction(oneClickAction);
            }


        });
        floatingView.setOnLongPressListener(new FloatingView.OnLongPressListener() {
            @Override
            public void onLongPress(FloatingView floatingView) {
                performAction(longPressAction);
            }
        });
        // Attaching and detaching happen later, in onStartCommand, takeScreenshot and
        // releaseResources.
        floatingController = new FloatingController(this, this);
        floatingParams = new FloatingController.FloatingParams();
        floatingParams.scale = 1.0f;

        rocketAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rocket_anim);
        animationListener = new SpinAnimationListener();
        rocketAnimation.setAnimationListener(animationListener);
        // Check for overlay permission
        if (!PermissionUtils.canDrawOverlays(this))
            return;

        // Initialize application variables

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Reached only with overlay permission; otherwise windowManager, displayMetrics and both
        // receivers stay unset, and onStartCommand stops the service on the same check.
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Register power reciever ( for charging/disconnect events )
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // A shared PlugInControlReceiver instance receives plug and unplug events; onDestroy
        // unregisters it and swallows the error when it was never registered.
        registerReceiver(PlugInControlReceiver.getInstance(), filter);
        // Register screen recording receiver
        recordingReceiver = new RecordingStateReceiver();
        try {
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("com.assistivetouch.screenrecorder.services.action.startrecording");
            filter1.addAction("com.assistivetouch.screenrecorder.services.action.stoprecording");
            registerReceiver(recordingReceiver, filter1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Release the floating views and the flashlight
     */
    public final void releaseResources() {
        // Catching IllegalArgumentException from detach lets hideIcon, requestPermission and
        // onDestroy each call this without tracking whether the icon is still attached.
        if (floatingController != null) {
            // Reset floatingcontroller
            try {
                floatingController.detach();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

        }
        // Release floating screencap layout
        if (floatingLayout != null && PermissionUtils.canDrawOverlays(this)) {
            //Release screencap view
            try {
                windowManager.removeView(floatingLayout);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

        }
        // The flashlight is released on every call, including calls from hideIcon and
        // requestPermission; any failure here is only logged.
        try {
            settingsHelper.getFlashlight().release();
            settingsHelper.updateFlashlight(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every start request: it shows the main notification, handles the stop and language
     * actions, then attaches the icon, loads the lists and icon settings from the application and
     * builds the popup. Every path returns START_STICKY, so the system may restart the service
     * with a null intent, which is handled like a plain start with the icon shown.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        premium = PrefsStore.getInstance(LorneRexService.this).getBoolean("is_premium", false);
        // A missing extra and a null intent both mean the icon is shown.
        boolean showIcon = (intent != null ? intent.getBooleanExtra(AppConstants.KEY_SHOW_ICON, true) : true);
        // Foreground is entered before any early return, including the stop path, which then
        // removes it again.
        startForeground(101, mainNotification);
        if (intent != null && intent.getAction() != null) {
            // Stop request: drop the notification and end the service.
            if (intent.getAction().equals("com.truiton.foregroundservice.action.stopforeground")) {
                stopForeground(true);
                stopSelf();
                return START_STICKY;
            } else if (intent.getAction().equals("com.truiton.foregroundservice.action.updatelanguage")) {
                applyLanguage();
            }
        }
        // Check for extra data
        boolean isFavor = handleAddAppIntent(intent);
        if (isFavor) {
            return START_STICKY;
        }
        // Without overlay permission nothing can be drawn, so the service removes its notification
        // and stops.
        if (!PermissionUtils.canDrawOverlays(this)) {
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        }
        // The stored string holds four space-separated integers in Rect.set order (left, top,
        // right, bottom): "0 80 1080 2200" gives Rect(0, 80, 1080, 2200). An empty preference
        // splits into a single empty string, so no rectangle is made.
        if (safeInsetRect == null) {
            String data = PrefsStore.getInstance(this).getString("key_rect", "");
            String[] values = data.split(" ");
            if (values != null && values.length == 4) {
                safeInsetRect = new Rect();
                safeInsetRect.set(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer.parseInt(values[3]));
            }
        }
        if (safeInsetRect != null) {
            floatingController.setSafeInsetRect(safeInsetRect);
        }

        // If attaching throws, the icon is detached and attached a second time.
        try {
            floatingController.attach(floatingView, floatingParams);
            floatingView.setScale(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            floatingController.detach();
            floatingController.attach(floatingView, floatingParams);
            floatingView.setScale(1);
        }
        app = (LorneRexApplication) getApplicationContext();
        // Lists and icon purchases are loaded before the getters below read them.
        app.loadActionLists();
        app.loadIconPurchases();
        oneClickAction = app.getClickAction("one_click");
        doubleClickAction = app.getClickAction("double_click");
        longPressAction = app.getClickAction("long_press");
        // The fields now point at the application's lists, which setupPopup wraps in new adapters.
        mainItems = app.getMainActions();
        favorItems = app.getFavorActions();
        settingItems = app.getSettingActions();
        // A non-premium user whose chosen icon has expire_millis 0 gets icon 0 instead; otherwise
        // the chosen icon is shown.
        if (!premium && ((IconItem) app.getIconMap().get(app.getIconIndex())).getExpire_millis() == 0) {
            floatingIcon.setImageResource(((IconItem) app.getIconMap().get(0)).getRes_id());
        } else {
            floatingIcon.setImageResource(((IconItem) app.getIconMap().get(app.getIconIndex())).getRes_id());
        }

        animSpeed = app.getAnim();
        // Icon size is 50 plus the setting, e.g. a setting of 10 gives 60.
        iconSize = 50 + app.getSize();
        // Alpha is 0.9 × (10 + setting) / 100: a setting of 0 gives 0.09, and 40 gives 0.9 × 50 /
        // 100 = 0.45.
        iconAlpha = (0.9f * (10 + app.getAlpha()) / 100f);
        popupColor = app.getBackground();
        floatingView.setSizeAndAlpha(iconSize, iconAlpha);
        // setupPopup reuses an existing dialog but rebinds its views and adapters to the freshly
        // loaded lists.
        setupPopup();
        // isFavor is false here because a true result returned early, so the add is retried now
        // that favorItems and popupDialog exist.
        if (!isFavor)
            handleAddAppIntent(intent);
        // hideIcon detaches the icon that was just attached and switches the foreground
        // notification to altNotification.
        if (!showIcon){
            hideIcon();
        }
        return START_STICKY;
    }

    /**
     * Fills favourite slot "pos" (default 0) with a code-2000 tile for the app in "add_app_key",
     * then shows the popup on the favourites page and saves. Returns true whenever the intent
     * carries an app and the slot exists, even if the app's icon could not be loaded and the slot
     * was left unchanged; returns false for no app or an out-of-range slot, e.g. pos 9 in a
     * nine-item list.
     */
    public final boolean handleAddAppIntent(Intent intent) {
        if (intent != null) {
            AppInfo appInfo = intent.getParcelableExtra("add_app_key");
            if (appInfo != null) {
                int pos = intent.getIntExtra("pos", 0);
                if (favorItems.size() <= pos) {
                    return false;
                }
                Drawable drawable = PermissionUtils.getActivityIcon(LorneRexService.this, appInfo.getPackageName(), appInfo.getActivityLaunch());
                if (drawable != null) {
                    favorItems.remove(pos);
                    // The new item replaces the old one at the same index, so the other cells keep
                    // their places.
                    ActionItem item = new ActionItem(2000, appInfo.getName(), drawable, 1, appInfo.getPackageName(), appInfo.getActivityLaunch());
                    favorItems.add(pos, item);
                }
                // showPopup opens on the main page and refills currentItems; switchPage(3, true)
                // then jumps straight to the favourites without animation, and the save persists
                // the change.
                showPopup();
                switchPage(3, true, -1);
                app.saveList("list_favor", favorItems);
                return true;

            }
        }
        return false;
    }

    /**
     * Below Android 6 there is no Do Not Disturb access to check, so true is returned. Otherwise,
     * when access is missing, the popup is dismissed, the access settings screen is opened and
     * false is returned, so the caller skips the sound change; a missing settings activity is
     * ignored. The returned value is the grant as read before the screen opened.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean ensureNotificationPolicyAccess() {
        if (!DeviceUtils.isMarshmallowOrLater())
            return true;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        boolean granted = notificationManager.isNotificationPolicyAccessGranted();
        if (!granted) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            popupDialog.dismiss();
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
            }
        }
        return granted;
    }


    /**
     * During a recording only a toast is shown. On Android 9 and later the popup is dismissed and
     * the icon dimmed at once, then after 600 ms NavigationService takes the screenshot and the
     * icon is attached again; without the accessibility service its settings open instead. Older
     * versions start ScreenShotActivity when storage permission is held and request it otherwise.
     */
    public final void takeScreenshot() {
        if (getRecordState().equals(RecordState.RECORDING)) {
            ToastHelper.showShortToast(this, getString(com.tumu.android.comm.R.style.TextAppearance_AppCompat_Tooltip));
            return;
        }
        if (DeviceUtils.isPieOrLater()) {
            boolean popupShowing = popupDialog.isShowing();
            popupDialog.dismiss();
            floatingView.setAlphaNow();
            if (!isAccessibilityServiceEnabled()) {
                openAccessibilitySettings();
            } else if (NavigationService.instance == null) {
                openAccessibilitySettings();
            } else {
                // The dismiss listener runs from a posted message, so setting the flag after
                // dismiss() still applies to this dismiss. A closed popup has no dismiss to skip.
                skipDismissHandling = popupShowing;
                // The screenshot runs 600 ms after the dismissal started above; the Handler posts
                // to the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
                        } catch (Exception ex) {
                            ToastHelper.showToast(LorneRexService.this, "Not support", Toast.LENGTH_SHORT);
                        }
                        // Reattached with the same detach-and-retry used in onStartCommand.
                        try {
                            floatingController.attach(floatingView, floatingParams);
                            floatingView.setScale(1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            floatingController.detach();
                            floatingController.attach(floatingView, floatingParams);
                            floatingView.setScale(1);
                        }

                    }
                }, 600);
            }
            return;
        }
        boolean grantW = PermissionUtils.hasPermission(LorneRexService.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (grantW) {
            // Set before dismiss so this dismissal skips the controller callback and the rate
            // dialog while ScreenShotActivity takes over.
            skipDismissHandling = true;
            popupDialog.dismiss();
            Intent intent = new Intent(LorneRexService.this, ScreenShotActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Perform the action bound to a gesture on the floating icon
     *
     * @param action
     */
    public final void performAction(int action) {
        // Handles the gesture codes: a subset of the grid codes with matching behaviour, plus the
        // gesture-only codes 1026 (show popup), 1027 (hide icon) and 1028 (still-image camera).
        // Any other code does nothing.
        switch (action) {
            case 1000:
                popupDialog.dismiss();
                settingsHelper.getHome().open();
                break;
            case 1002:
                popupDialog.dismiss();
                if (DeviceUtils.isPieOrLater()) {
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                } else {
                    new AccessibilityPrompt(LorneRexService.this)
                            .show();
                }
                break;
            // Unlike the grid version nothing is dismissed here; if the popup is not showing, the
            // flag stays true until the next dismissal, whose rate dialog it then suppresses.
            case 1009:
                cleanupInProgress = true;
                if (DeviceUtils.isOreoOrLater()
                        && !PermissionUtils.hasUsageStatsPermission(LorneRexService.this)) {
                    new OverlayPermissionPrompt(LorneRexService.this, true);
                } else {
                    startActivity(new Intent(LorneRexService.this,
                            CleanDoneDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    settingsHelper.getMemoryBooster().boost(LorneRexService.this);
                }
                break;
            // Same toggle as the grid's 1010, but updateFlashlight is called with true.
            case 1010:
                boolean grant = PermissionUtils.hasPermission(LorneRexService.this, Manifest.permission.CAMERA);
                if (grant) {
                    if (!settingsHelper.getFlashlight().isOn()) {
                        settingsHelper.getFlashlight().setOn(true);
                    } else {
                        settingsHelper.getFlashlight().setOn(false);
                    }
                    settingsHelper.updateFlashlight(true);
                } else {
                    requestPermission(Manifest.permission.CAMERA);
                }
                break;
            case 1018:
                popupDialog.dismiss();
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 1019:
                popupDialog.dismiss();
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case 1020:
                popupDialog.dismiss();
                Intent i1 = new Intent(LorneRexService.this, AllAppActivity.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i1.putExtra("lauch_app", true);
                startActivity(i1);
                break;
            case 1021:
                takeScreenshot();
                break;
            case 1022:
                popupDialog.dismiss();
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case 1023:
                popupDialog.dismiss();
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                break;
            case 1026:
                showPopup();
                break;
            case 1027:
                hideIcon();
                break;
            case 1028:
                // Opens a camera app in still-image mode through the standard MediaStore action.
                Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    public int getDoubleClickAction() {
        return doubleClickAction;
    }

    /**
     * Start-only service: binding is not offered, so null is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Build the foreground notification, either the main one or the one shown while the icon is hidden.
     */
    public final Notification buildNotification(boolean main) {
        // Intent for launching main dialog
        Intent launchIntent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK starts SplashActivity in a fresh task, replacing any
        // earlier one.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent launchPendingIntent = PendingIntent.getActivity(this, 0,
                launchIntent, 0);
        // Intent for showing the floating icon again
        Intent showIconIntent = new Intent(this, ShowIconActivity.class);
        showIconIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The three PendingIntents share request code 0 but target different activities, so each
        // stays distinct.
        PendingIntent showIconPendingIntent = PendingIntent.getActivity(this, 0,
                showIconIntent, 0);
        // Intent for the boost button
        Intent hideIconIntent = new Intent(this, HideIconActivity.class);
        hideIconIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent hideIconPendingIntent = PendingIntent.getActivity(this, 0,
                hideIconIntent, 0);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        // Before Oreo the channel id is ignored and stays empty; from Oreo,
        // PermissionUtils.createNotificationChannel runs before the builder names the channel.
        String channel = "";
        if (DeviceUtils.isOreoOrLater()) {
            PermissionUtils.createNotificationChannel(LorneRexService.this);
            channel = "at1_channel_01";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, channel);

        // PRIORITY_MIN keeps the entry low in the shade, and setOngoing stops it being swiped
        // away.
        builder.setContentTitle(getResources().getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_SearchResult) + " is running").
                setTicker(getResources().getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_SearchResult) + " is running")
                .setContentText("Notification keeps app always run properly")
                .setSmallIcon(R.drawable.ic_panorama_fish_eye_white_24dp)
                .setColorized(true)
                .setColor(Color.WHITE)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true);
        // The hidden-icon variant overrides title, text and ticker so they point back to the icon.
        if (!main) {

            builder.setContentTitle(getResources().getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_SearchResult) + " in here").
                    setContentText("Click here back to screen").setTicker(getResources().getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_SearchResult) + " in here");


        }
        // Custom layout: both variants carry the hide and show buttons; the body tap opens
        // SplashActivity on the main variant and ShowIconActivity on the other.
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.custom_notification);

        view.setOnClickPendingIntent(R.id.notification_layout_boost_container, hideIconPendingIntent);
        view.setOnClickPendingIntent(R.id.notification_layout_show_icon_container, showIconPendingIntent);
        if (main) {
            view.setOnClickPendingIntent(R.id.notification_layout_main_container, launchPendingIntent);
            view.setTextViewText(R.id.notification_layout_tv_first, getResources().getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_SearchResult));
            view.setTextViewText(R.id.notification_layout_tv_second, "Touch to open");
        } else {
            view.setOnClickPendingIntent(R.id.notification_layout_main_container, showIconPendingIntent);
            view.setTextViewText(R.id.notification_layout_tv_first, getResources().getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_SearchResult) + " in here");
            view.setTextViewText(R.id.notification_layout_tv_second, "Tap here back to screen");

        }
        Notification notification = builder.build();
        // Assigned after build() so this layout replaces the builder's default content view.
        notification.contentView = view;
        return notification;


    }

    /**
     * Built once; hideIcon and requestPermission then only pass altNotification to
     * startForeground.
     */
    public final void buildNotifications() {
        mainNotification = buildNotification(true);
        altNotification = buildNotification(false);
    }

    /**
     * Setup popup that shows after click floating icon
     */
    public void setupPopup() {
        //Create main popup
        if (popupDialog == null) {
            // The dialog is created only on the first call; later calls just dismiss it and rebind
            // the views and adapters below, so the listeners set here stay in place.
            popupDialog = new Dialog(this,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            popupDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popupDialog.setContentView(R.layout.main_popup);
            // Overlay windows use TYPE_SYSTEM_ALERT before Oreo and TYPE_APPLICATION_OVERLAY from
            // Oreo, the overlay type apps are allowed there.
            if (!DeviceUtils.isOreoOrLater()) {
                popupDialog.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                popupDialog.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            // Disable dimming on screen behind popup
            popupDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A touch outside cancels the dialog, which also runs the dismiss listener.
            popupDialog.setCanceledOnTouchOutside(true);
            popupDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs after every dismissal. Unless skipDismissHandling is set, the
                            // controller is told and, when no clean-up is in progress and
                            // "is_rated" is false, the rate dialog opens, or a pending
                            // ratingRequested is consumed instead. For example, a boost tap sets
                            // cleanupInProgress, so its dismissal notifies the controller, shows
                            // no rate dialog and clears the flag.
                            adsBoxContainer.setVisibility(View.GONE);
                            if (!skipDismissHandling) {
                                if (floatingController != null) {
                                    floatingController.onPopupDismissed();
                                }
                                if (!cleanupInProgress && !PrefsStore.getInstance(LorneRexService.this).getBoolean("is_rated", false)) {
                                    if (!ratingRequested) {
                                        new RateDialog(LorneRexService.this);
                                    } else
                                        ratingRequested = false;
                                }

                            } else {
                                // The skip flag is one-shot and is reset here.
                                skipDismissHandling = false;
                            }
                            // Cleared on every dismissal, skipped or not.
                            cleanupInProgress = false;
                        }
                    });
            popupDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The ads box fades in from transparent 100 ms after the dialog shows.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adsBoxContainer.setAlpha(0f);
                            adsBoxContainer.setVisibility(View.VISIBLE);
                            adsBoxContainer.animate().alpha(1f).start();
                        }
                    }, 100);

                }
            });
        } else
            popupDialog.dismiss();
        floatingView.setPopup(popupDialog);
        // Views are looked up again on each call; they belong to the single dialog created above.
        backgroundGrid = popupDialog.findViewById(R.id.main_popup_gv_background);
        mainGrid = popupDialog.findViewById(R.id.main_popup_gv_main);
        settingGrid = popupDialog.findViewById(R.id.main_popup_gv_setting);
        favorGrid = popupDialog.findViewById(R.id.main_popup_gv_favor);

        // The adapters wrap the list fields that onStartCommand has just replaced, which is why
        // they are rebuilt on every call.
        mainAdapter = new ActionItemAdapter(this, 0, mainItems);
        mainGrid.setAdapter(mainAdapter);
        settingAdapter = new ActionItemAdapter(this, 0, settingItems);
        settingGrid.setAdapter(settingAdapter);

        //Setting favors page
        if (favorItems == null) {
            favorItems = new ArrayList<>(9);
        }
        favorAdapter = new ActionItemAdapter(this, 0, favorItems);
        favorGrid.setAdapter(favorAdapter);

        //Setting brightness control
        brightnessControlView = popupDialog.findViewById(R.id.main_popup_bright_control);
        bindBrightnessControls();
        View brightBack = brightnessControlView.findViewById(R.id.main_popup_bright_control_back);
        brightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // previousPage is the page the panel was opened from: opening brightness from
                // settings leaves previousPage at 2, so the back button slides to settings.
                switchPage(previousPage, false, brightnessPosition);

            }
        });

        //Setting sound control control
        soundControlView = popupDialog.findViewById(R.id.main_popup_sound_control);
        bindSoundControls();
        View soundBack = soundControlView.findViewById(R.id.main_popup_sound_control_back);
        soundBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPage(previousPage, false, soundPosition);
            }
        });


        // Set panel background color, with its alpha byte lowered
        ((GradientDrawable) backgroundGrid.getBackground()).setColor(popupColor - 184549376);
        // All three grids share both listeners, which resolve cells through currentItems.
        mainGrid.setOnItemClickListener(gridClickListener);
        settingGrid.setOnItemClickListener(gridClickListener);
        favorGrid.setOnItemClickListener(gridClickListener);
        mainGrid.setOnItemLongClickListener(gridLongClickListener);
        settingGrid.setOnItemLongClickListener(gridLongClickListener);
        favorGrid.setOnItemLongClickListener(gridLongClickListener);

        // The show and dismiss listeners reach the ads box through this field, so it is looked up
        // again on every call.
        adsBoxContainer = popupDialog.findViewById(R.id.main_popup_ads_box_container);
        adsBoxImage = popupDialog.findViewById(R.id.main_popup_ads_box);
        backgroundDismissView = popupDialog.findViewById(R.id.main_popup_background_dismiss);
        // Both views share popupClickListener, which branches on view id.
        adsBoxContainer.setOnClickListener(popupClickListener);
        backgroundDismissView.setOnClickListener(popupClickListener);

        ((GradientDrawable) adsBoxImage.getBackground()).setColor(popupColor - 184549376);

    }

    /**
     * Is accessibility service enabled boolean.
     *
     * @return the boolean
     */
    public boolean isAccessibilityServiceEnabled() {
        // Entries in ENABLED_ACCESSIBILITY_SERVICES look like
        // "<package>/com.lornerex.service.NavigationService" and are joined by ':'.
        String service = getPackageName() + "/com.lornerex.service.NavigationService";
        // Stays 0 when the setting is missing, which makes the method return false.
        int enabled = 0;
        try {
            enabled = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        if (enabled == 1) {
            String enabledServices = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (enabledServices != null) {
                splitter.setString(enabledServices);
                while (splitter.hasNext()) {
                    String entry = splitter.next();
                    // Matching ignores case; the first equal entry returns true.
                    if (entry.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Write the prefered language to all components
     */
    public final void applyLanguage() {
        // An empty language keeps the system locale and leaves the resources untouched.
        String language = PrefsStore.getInstance(LorneRexService.this).getString("key_language", "");
        if(!"".equals(language)){
            // Turns the Android resource-qualifier form into a BCP 47 tag, e.g. "pt-rBR" becomes
            // "pt-BR" for Locale.forLanguageTag.
            Locale myLocale = Locale.forLanguageTag(language.replace("-r", "-"));
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // Updates the service's own resources, so strings fetched afterwards use the new
            // locale.
            configuration.locale = myLocale;
            resources.updateConfiguration(configuration, displayMetrics);
            //Re-init action  items titles
            ActionItems.init(this, resources);
        }

    }

    /**
     * Do action after press button using accessibility service
     *
     * @param action
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void performGlobalAction(int action) {
        // This service is not itself an accessibility service; the action is forwarded to
        // NavigationService.instance. If that service is not enabled or has no live instance the
        // accessibility settings open, and if the call throws a "Not support" toast is shown.
        if (!isAccessibilityServiceEnabled()) {
            openAccessibilitySettings();
            return;
        } else if (NavigationService.instance != null) {
            try {
                NavigationService.instance.performGlobalAction(action);
            } catch (Exception ex) {
                ToastHelper.showToast(LorneRexService.this, "Not support", Toast.LENGTH_SHORT);
                return;
            }
        } else {
            openAccessibilitySettings();
            return;
        }
    }

    /**
     * Favourites are logged and saved first, then the icon, the flashlight and both receivers are
     * released; receiver errors, e.g. when onCreate returned before registering, are swallowed.
     */
    @Override
    public void onDestroy() {
        if (app != null) {
            ActionItemLogger.logActionItems("onDestroy", favorItems);
            app.saveList("list_favor", favorItems);
        }
        super.onDestroy();

        releaseResources();
        // Cleared so later dismiss and show callbacks skip the controller.
        floatingController = null;
        try {
            unregisterReceiver(PlugInControlReceiver.getInstance());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            unregisterReceiver(recordingReceiver);
        } catch (Exception ex) {
        }


    }


    /**
     * Refresh the state of the toggle items before the popup shows
     */
    public void resetPopupState() {
        // Called by showPopup just before the popup opens; readBrightnessSettings comes last and
        // needs the bars bound by setupPopup.
        settingsHelper.updateSound();
        settingsHelper.updateBluetooth(true);
        settingsHelper.updateWifi(true);
        settingsHelper.updateAutoRotate(true);
        settingsHelper.updateMobileData(true);
        settingsHelper.updateFlashlight(true);
        settingsHelper.updateLocation(true);
        readBrightnessSettings();
    }

    /**
     * Sync up icon state between main and settings page
     *
     * @param item
     */
    public void syncCheckedState(ActionItem item) {
        // Copies the checked flag onto every equal item, as decided by ActionItem.equals, in the
        // settings and main lists; null slots are skipped and the favourites list is not touched.
        for (ActionItem data : settingItems) {
            if (data == null)
                continue;
            if (data.equals(item)) {
                data.setChecked(item.isChecked());
            }
        }
        for (ActionItem data : mainItems) {
            if (data == null)
                continue;
            if (data.equals(item)) {
                data.setChecked(item.isChecked());
            }
        }
    }

    /**
     * Open accessibility Settings
     */
    public final void openAccessibilitySettings() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            // The toast appears only when the settings screen actually started.
            ToastHelper.showToast(this, "Turn on accessibility for Assistive Touch  to use this function", Toast.LENGTH_LONG);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Detaches the icon, releases the flashlight, shows altNotification under the same foreground
     * id and gives a 50 ms vibration.
     */
    public void hideIcon() {
        releaseResources();
        floatingView.hide();
        startForeground(101, altNotification);
        final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from Oreo; older versions use the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(50);
        }
    }


    /**
     * Read saved brightness, timeout and auto brightness mode
     */
    public void readBrightnessSettings() {
        // If SCREEN_BRIGHTNESS is missing, the brightness becomes 255 and the timeout is not read,
        // so it keeps its previous value.
        try {
            savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            savedTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

        } catch (Settings.SettingNotFoundException e) {
            savedBrightness = 255;
        }
        // When the value changes, setProgress triggers seekBarListener, which writes this
        // brightness back through a BrightnessWriteTask.
        brightnessSeekBar.setProgress(savedBrightness);
        int progressTimeout = 0;
        // Inverse of setScreenTimeout's table: 120000 ms gives step 3. A value not listed, such as
        // 45000, leaves step 0.
        switch (savedTimeout) {
            case 15000:
                progressTimeout = 0;
                break;
            case 30000:
                progressTimeout = 1;
                break;
            case 60000:
                progressTimeout = 2;
                break;
            case 120000:
                progressTimeout = 3;
                break;
            case 300000:
                progressTimeout = 4;
                break;
            case 600000:
                progressTimeout = 5;
                break;
            case 1800000:
                progressTimeout = 6;
                break;


        }
        // A changed step reaches seekBarListener, which relabels the timeout without writing it.
        timeoutSeekBar.setProgress(progressTimeout);


        if (brightnessControlEnabled) {
            try {
                savedBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (Settings.SettingNotFoundException e) {
                savedBrightnessMode = 0;
            }
            // Any nonzero mode checks the box; a change of state runs its listener, which writes
            // the mode back through setBrightnessMode.
            autoBrightnessCheckBox.setChecked(savedBrightnessMode != 0);
        } else {
            autoBrightnessCheckBox.setVisibility(View.GONE);
        }


    }

    /**
     * Set the system brightness mode
     *
     * @param brightnessMode
     */
    public final void setBrightnessMode(int brightnessMode) {
        // In automatic mode the level bar is disabled, since the system sets the brightness
        // itself.
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            brightnessSeekBar.setEnabled(false);
        } else {
            brightnessSeekBar.setEnabled(true);
        }
        // Needs write-settings access: without it putInt throws a SecurityException, caught as in
        // BrightnessWriteTask.
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    /**
     * Set screen brightness
     *
     * @param i
     */
    public final void setScreenBrightness(int i) {
        // Values run from 0 to 255, the bar's maximum, and each call starts a new task.
        new BrightnessWriteTask().execute(i);
    }

    /**
     * Used for the camera and screenshot storage requests; only the record toggle passes true.
     */
    public final void requestPermission(String permission) {
        requestPermission(permission, false);
    }

    /**
     * record: the grant leads on to the recorder rather than to a screenshot.
     */
    public final void requestPermission(String permission, boolean record) {
        // Hides the icon and popup while RequestPermissionActivity runs: resources are released,
        // altNotification replaces the main one, and skipDismissHandling keeps this dismissal from
        // reaching the controller or the rate dialog. The permission name and the record flag
        // travel as extras.
        releaseResources();
        startForeground(101, altNotification);
        skipDismissHandling = true;
        Log.e("TEST", "requestPermission " + skipDismissHandling);
        popupDialog.dismiss();
        Intent intent = new Intent(LorneRexService.this, RequestPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permission_extra", permission);
        intent.putExtra("record_extra", record);
        startActivity(intent);
    }

    /**
     * Set screen timeout
     *
     * @param progress
     */
    public final void setScreenTimeout(int progress, boolean write) {
        // Maps slider steps 0 to 6 onto 15 s, 30 s, 1, 2, 5, 10 and 30 min, e.g. step 4 gives
        // 300000 ms and "5 min". Any other step clears the label and leaves timeout at -1.
        int timeout = -1;
        switch (progress) {
            case 0:
                timeout = 15000;
                timeoutLabel.setText("15 sec");
                break;
            case 1:
                timeout = 30000;
                timeoutLabel.setText("30 sec");
                break;
            case 2:
                timeout = 60000;
                timeoutLabel.setText("1 min");
                break;
            case 3:
                timeout = 120000;
                timeoutLabel.setText("2 min");
                break;
            case 4:
                timeout = 300000;
                timeoutLabel.setText("5 min");
                break;
            case 5:
                timeout = 600000;
                timeoutLabel.setText("10 min");
                break;
            case 6:
                timeout = 1800000;
                timeoutLabel.setText("30 min");
                break;
            default:
                timeoutLabel.setText("");
                break;
        }

        // Only the end of a drag passes write as true; during a drag just the label changes.
        if (write) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        }
    }

    /**
     * Without overlay permission a prompt opens instead. A missing or already showing dialog
     * returns early; otherwise the toggles are refreshed, the main page is shown without
     * animation, the dialog opens and the controller is told.
     */
    public void showPopup() {
        if (!PermissionUtils.canDrawOverlays(this)) {
            new OverlayPermissionPrompt(this, false);//request permission
            return;
        }
        if (popupDialog == null)
            return;
        if (popupDialog.isShowing())
            return;
        long tic = SystemClock.uptimeMillis();
        resetPopupState();
        Log.e("XXXXXXX", "Time: " + (SystemClock.uptimeMillis() - tic) + " ms");
        switchPage(1, true, -1);
        try {
            popupDialog.show();
            if (floatingController != null) {
                floatingController.onPopupShown();
            }
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
            // A bad window token while showing stops the service.
            stopSelf();
        }
    }

    /**
     * Sets each bar to its stream's current volume; the listener writes volumes only in
     * onStopTrackingTouch, so this does not change them.
     */
    public void updateSoundSliders() {
        ringSeekBar.setProgress(settingsHelper.getVolumeController().getVolume(AudioManager.STREAM_RING));
        mediaSeekBar.setProgress(settingsHelper.getVolumeController().getVolume(AudioManager.STREAM_MUSIC));
        alarmSeekBar.setProgress(settingsHelper.getVolumeController().getVolume(AudioManager.STREAM_ALARM));
        callSeekBar.setProgress(settingsHelper.getVolumeController().getVolume(AudioManager.STREAM_VOICE_CALL));
    }

    /**
     * Refreshes only the main and settings adapters; both are null until setupPopup runs.
     */
    public void notifyAdapters() {
        if (mainAdapter != null) {
            mainAdapter.notifyDataSetChanged();
        }
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public final void stopScreenRecording() {
        // recordState changes only when the recorder's broadcast reaches RecordingStateReceiver,
        // not when this is sent.
        sendBroadcast(new Intent("com.lornerex.assistivetouch.action.STOP"));
    }

    public final void startScreenRecording() {
        // NO_ANIMATION opens the recorder activity without a transition.
        Intent intent = new Intent(this, ScreenRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Switch page.
     *
     * @param page the page
     */
    public void switchPage(int page, boolean isFirst, int iconClick) {
        // Records the page being left before any branch. For pages 1 to 3, currentItems is
        // refilled with that page's list so clicks index the right items, while pages 4 and 5 are
        // panels and leave it unchanged. isFirst sets visibilities directly; otherwise the old and
        // new views slide, using the stored cell position as their origin.
        previousPage = currentPage;
        switch (page) {
            case 1:
                currentItems.clear();
                currentItems.addAll(mainItems);
                if (isFirst) {
                    mainGrid.setVisibility(View.VISIBLE);
                    favorGrid.setVisibility(View.GONE);
                    settingGrid.setVisibility(View.GONE);
                    brightnessControlView.setVisibility(View.GONE);
                    soundControlView.setVisibility(View.GONE);
                } else {
                    // Returning to main slides out whichever page was showing, using the position
                    // that opened it.
                    if (currentPage == 3) {
                        AnimationHelper.slideOut(favorGrid, animSpeed, favorPosition);
                        AnimationHelper.slideIn(mainGrid, animSpeed, favorPosition);
                    } else if (currentPage == 2) {
                        AnimationHelper.slideOut(settingGrid, animSpeed, settingPosition);
                        AnimationHelper.slideIn(mainGrid, animSpeed, settingPosition);
                    } else if (currentPage == 4) {
                        AnimationHelper.slideOut(brightnessControlView, animSpeed, brightnessPosition);
                        AnimationHelper.slideIn(mainGrid, animSpeed, brightnessPosition);
                    } else if (currentPage == 5) {
                        AnimationHelper.slideOut(soundControlView, animSpeed, soundPosition);
                        AnimationHelper.slideIn(mainGrid, animSpeed, soundPosition);
                    }
                }
                currentPage = 1;
                break;

            case 2:
                // Example: tapping the settings cell at index 4 on the main page sets
                // settingPosition to 4; here previousPage becomes 1, currentItems gets
                // settingItems, settings slides in and main slides out from cell 4, and
                // currentPage becomes 2.
                currentItems.clear();
                currentItems.addAll(settingItems);
                if (isFirst) {
                    mainGrid.setVisibility(View.GONE);
                    favorGrid.setVisibility(View.GONE);
                    settingGrid.setVisibility(View.VISIBLE);
                    brightnessControlView.setVisibility(View.GONE);
                    soundControlView.setVisibility(View.GONE);
                } else {
                    if (currentPage == 1) {
                        AnimationHelper.slideIn(settingGrid, animSpeed, settingPosition);
                        AnimationHelper.slideOut(mainGrid, animSpeed, settingPosition);
                    } else if (currentPage == 4) {
                        AnimationHelper.slideIn(settingGrid, animSpeed, brightnessPosition);
                        AnimationHelper.slideOut(brightnessControlView, animSpeed, brightnessPosition);
                    } else if (currentPage == 5) {
                        AnimationHelper.slideIn(settingGrid, animSpeed, soundPosition);
                        AnimationHelper.slideOut(soundControlView, animSpeed, soundPosition);
                    }
                }
                currentPage = 2;
                break;
            case 3:
                currentItems.clear();
                currentItems.addAll(favorItems);
                if (isFirst) {
                    mainGrid.setVisibility(View.GONE);
                    favorGrid.setVisibility(View.VISIBLE);
                    settingGrid.setVisibility(View.GONE);
                    brightnessControlView.setVisibility(View.GONE);
                    soundControlView.setVisibility(View.GONE);
                } else {
                    if (currentPage == 1) {
                        AnimationHelper.slideIn(favorGrid, animSpeed, favorPosition);
                        AnimationHelper.slideOut(mainGrid, animSpeed, favorPosition);
                    } else if (currentPage == 2) {
                        AnimationHelper.slideIn(favorGrid, animSpeed, favorPosition);
                        AnimationHelper.slideOut(settingGrid, animSpeed, favorPosition);
                    }
                }
                currentPage = 3;
                break;
            case 4:
                // With isFirst the panel's visibility is left as it is.
                if (!isFirst) {
                    if (currentPage == 1) {
                        AnimationHelper.slideIn(brightnessControlView, animSpeed, brightnessPosition);
                        AnimationHelper.slideOut(mainGrid, animSpeed, brightnessPosition);
                    } else if (currentPage == 2) {
                        AnimationHelper.slideIn(brightnessControlView, animSpeed, brightnessPosition);
                        AnimationHelper.slideOut(settingGrid, animSpeed, brightnessPosition);
                    }
                }
                currentPage = 4;
                break;
            case 5:
                // The sliders are filled before the panel slides in; previousPage equals
                // currentPage here, having just been copied, so either one picks the same grid.
                updateSoundSliders();
                if (!isFirst) {
                    if (previousPage == 1) {
                        AnimationHelper.slideIn(soundControlView, animSpeed, soundPosition);
                        AnimationHelper.slideOut(mainGrid, animSpeed, soundPosition);
                    } else if (previousPage == 2) {
                        AnimationHelper.slideIn(soundControlView, animSpeed, soundPosition);
                        AnimationHelper.slideOut(settingGrid, animSpeed, soundPosition);
                    }
                }
                currentPage = 5;
                break;

        }
    }

    /**
     * Writes one brightness value on AsyncTask's background thread. A SecurityException, thrown
     * when the app lacks write-settings access, is only logged, as is an IllegalStateException.
     */
    public class BrightnessWriteTask extends AsyncTask<Integer, Void, Void> {

        @Override
        public Void doInBackground(Integer... params) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, params[0]);
            } catch (SecurityException se) {
                se.printStackTrace();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Receives broadcasts when the screen recording service starts/stops.
     */
    public class RecordingStateReceiver extends BroadcastReceiver {

        /**
         * Instantiates a new RecordingStateReceiver.
         */
        public RecordingStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the start action sets RECORDING; any other action received, which for this
            // registration is the stop action, sets STOPPED. FeatureManager is told in both cases.
            if ("com.assistivetouch.screenrecorder.services.action.startrecording".equals(intent.getAction())) {
                settingsHelper.setRecording(true);
                recordState = RecordState.RECORDING;
            } else {
                settingsHelper.setRecording(false);
                recordState = RecordState.STOPPED;
            }
        }
    }


}
