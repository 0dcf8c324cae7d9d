/*
 * Shows a full-width battery screen with two panels: one while charging and one summary after
 * unplugging. onCreate picks the starting panel and seeds the start and end snapshots from intent
 * extras. bindViews creates BatteryStatusReceiver and starts the ad views. onCreate registers that
 * receiver last. On each battery broadcast it refreshes level, temperature, voltage, health and
 * status, and lights one of three charge stages. Power connect and disconnect events overwrite the
 * shared timeStart/batteryStart and timeEnd/batteryEnd fields and switch panels. onDestroy
 * releases the ad helpers and unregisters the receiver.
 */
package com.lornerex.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.shengyou.assistivetouch.R;

import app.ads.HouseAdManager;
import app.ads.NativeAdHolder;
import app.ads.NativeAdManager;
import app.ads.StartAppManager;

import app.card.ad.CardAdManager;
import app.ui.prefs.PrefsStore;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements View.OnClickListener so bindViews can route the close, menu and menu-dismiss taps to
 * onClick.
 */
public class ChargeScreenDialog extends AppCompatActivity implements View.OnClickListener {
    /**
     * Only one of these two containers is visible at a time: onCreate and the power events in
     * BatteryStatusReceiver toggle them as a pair.
     */
    public ViewGroup chargingContainer;
    public ViewGroup finishContainer;

    public TextView tvStatus;
    public TextView tvHealth;
    public TextView tvHealth2;
    public TextView tvBatteryLevel;
    public TextView tvBatteryPercent;
    public ProgressBar batteryProgress;
    public ProgressBar batteryProgress2;

    /**
     * Last level from ACTION_BATTERY_CHANGED, used as a percent. It stays 0 until the first
     * battery broadcast arrives, so a power event before that records 0%.
     */
    public int batteryLevel = 0;

    /**
     * Created in bindViews through initBatteryReceiver and registered at the end of onCreate. It
     * must exist before registerReceiver runs.
     */
    public BatteryStatusReceiver batteryReceiver;

    // state
    public View shimmerView1;
    public View shimmerView2;
    public View shimmerView3;
    public TextView tvState1;
    public TextView tvState2;
    public TextView tvState3;

    public NativeAdManager adHelper;
    public StartAppManager startAppManager;
    public NativeAdHolder nativeAdHolder;


    public ViewGroup menuContainer;
    public TextView menuButton;

    public TextView tvTemp;
    public TextView tvTemp2;
    public TextView tvVoltage;
    public TextView tvTime;
    public TextView tvChange;
    /**
     * Whole degrees Celsius. The broadcast gives tenths of a degree and integer division truncates
     * them, so 287 becomes 28.
     */
    public int temperature = 0;
    /**
     * Epoch milliseconds. They come from the launch intent or from the power connect and
     * disconnect events, whichever happened last.
     */
    public long timeStart;
    public long timeEnd;
    public int batteryStart;
    public int batteryEnd;
    /** True while a charging screen is open: it follows the power state itself. */
    public static boolean isOpen;

    @Override
    public void onClick(View view) {
        // The menu icon shows both the menu container and its button, and tapping the container
        // hides both. The button itself opens the disable dialog.
        switch (view.getId()) {
            case R.id.iv_close_container:
                finish();
                break;
            case R.id.iv_menu_container:
                menuContainer.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_menu:
                showDisableDialog();
                break;
            case R.id.tv_menu_container:
                menuButton.setVisibility(View.GONE);
                menuContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOpen = true;
        NativeAdManager.preloadAds(this);
        PreferenceManager.getDefaultSharedPreferences(this);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_charge);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setFinishOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        adHelper = new NativeAdManager();
        nativeAdHolder = new NativeAdHolder();
        startAppManager = new StartAppManager();
        bindViews();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to true, so a launch without extras shows the charging
            // panel with start time and level 0.
            boolean isCharging = intent.getBooleanExtra("is_charging", true);
            if (isCharging) {
                finishContainer.setVisibility(View.GONE);
                chargingContainer.setVisibility(View.VISIBLE);
                // In charging mode only the start snapshot is known. The end values are filled
                // later by the disconnect event.
                timeStart = intent.getLongExtra("time_start", 0);
                batteryStart = intent.getIntExtra("battery_start", 0);
            } else  {
                finishContainer.setVisibility(View.VISIBLE);
                chargingContainer.setVisibility(View.GONE);
                timeStart = intent.getLongExtra("time_start", 0);
                timeEnd = intent.getLongExtra("time_end", 0);
                showTimeRange(timeStart, timeEnd);
                batteryStart = intent.getIntExtra("battery_start", 0);
                batteryEnd = intent.getIntExtra("battery_end", 0);
                // The summary reads like "20% - 85%" for a start of 20 and an end of 85.
                String change = batteryStart + "% - " + batteryEnd + "%";
                tvChange.setText(change);
            }
        }
        // The state views must be bound before the receiver is registered, because
        // applyChargeAnimation uses them on the first battery broadcast.
        bindStateViews();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and fills the views without waiting for a change.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(batteryReceiver, ifilter);
    }

    public class BroadcastCall extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (sAllowReceive == false) return;

             if (sAllowReceive) sAllowReceive = false;


        }
    }
    public static boolean sAllowReceive = true;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ad resources are released before the static isOpen flag is cleared and the activity is
        // torn down.
        nativeAdHolder.destroyNativeAds();
        adHelper.destroy();
        startAppManager.release();
        isOpen = false;
        super.onDestroy();

        // unregisterReceiver throws if the receiver is not registered. Any exception here is
        // swallowed so teardown always completes.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignore) {

        }
    }

    public final void bindViews() {
        chargingContainer = findViewById(R.id.container_charging);
        finishContainer = findViewById(R.id.container_finish);
        batteryProgress = findViewById(R.id.progress_battery);
        batteryProgress2 = findViewById(R.id.progress_battery_2);

        menuButton = findViewById(R.id.tv_menu);
        menuContainer = findViewById(R.id.tv_menu_container);
        tvStatus = findViewById(R.id.fragment_lockscreen_tv_status);
        tvHealth = findViewById(R.id.fragment_lockscreen_tvHealth);
        tvHealth2 = findViewById(R.id.tvHealth_2);
        tvBatteryLevel = findViewById(R.id.fragment_lockscreen_tvBattery);
        tvBatteryPercent = findViewById(R.id.tvBattery);
        tvTemp = findViewById(R.id.tvTemp);
        tvTemp2 = findViewById(R.id.tvTemp_2);
        tvVoltage = findViewById(R.id.tvVol);
        tvTime = findViewById(R.id.tvTime);
        tvChange = findViewById(R.id.tvChange);

        findViewById(R.id.iv_close_container).setOnClickListener(this);
        findViewById(R.id.iv_menu_container).setOnClickListener(this);
        findViewById(R.id.tv_menu).setOnClickListener(this);
        findViewById(R.id.tv_menu_container).setOnClickListener(this);

        // onCreate's registerReceiver call depends on this line having created the receiver.
        initBatteryReceiver();

        tvBatteryLevel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout(){

                tvBatteryLevel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        final ViewGroup houseAdContainer = findViewById(R.id.house_ad_container);
        final ShimmerLayout shimmerContainer = findViewById(R.id.shimmer_ad_container);

        // When no card ads are loaded in memory, they are rebuilt from the JSON cached under
        // "card_ad_json". If nothing is cached, nothing is loaded.
        if (!CardAdManager.hasCardAds()) {
            final String adCache = PrefsStore.getInstance(this).getString("card_ad_json", null);
            if (adCache != null) {
                CardAdManager.loadFromJson(adCache);
            }
        }

        // The house ad is drawn into houseAdContainer, and shimmerContainer serves as its loading
        // placeholder.
        HouseAdManager.showNativeHouseAd(this, false, houseAdContainer, shimmerContainer);
        adHelper.showAds(this, false, startAppManager);
    }

    /**
     * Maps battery status and level to one highlighted stage out of three. FULL turns all labels
     * green with no motion. CHARGING animates one stage by level. Any other status dims and greys
     * all three labels.
     */
    public final void applyChargeAnimation(int batteryLevel, int status) {
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            setStateAlpha(true);
            tvState1.setTextColor(getResources().getColor(R.color.text_green));
            tvState2.setTextColor(getResources().getColor(R.color.text_green));
            tvState3.setTextColor(getResources().getColor(R.color.text_green));
            shimmerView1.clearAnimation();
            shimmerView2.clearAnimation();
            shimmerView3.clearAnimation();
            tvBatteryLevel.clearAnimation();
        } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            setStateAlpha(true);
            // One Animation instance is shared by the active stage view and the level text, so
            // both run the same motion.
            Animation animation = AnimationUtils.loadAnimation(this, com.umeng.umcrash.R.anim.btn_checkbox_to_checked_box_outer_merged_animation);
            // Thresholds split the level into stages. At 79 stage one animates, at 85 stage two,
            // and from 95 up stage three.
            if (batteryLevel < 80) {
                tvState1.setTextColor(getResources().getColor(R.color.text_green));
                tvState2.setTextColor(getResources().getColor(R.color.text_second));
                tvState3.setTextColor(getResources().getColor(R.color.text_second));
                shimmerView1.startAnimation(animation);
                shimmerView2.clearAnimation();
                shimmerView3.clearAnimation();
            } else if (batteryLevel < 95) {
                // A stage already passed gets the normal text color, and a stage not yet reached
                // gets the secondary color.
                tvState1.setTextColor(getResources().getColor(R.color.text_normal));
                tvState2.setTextColor(getResources().getColor(R.color.text_green));
                tvState3.setTextColor(getResources().getColor(R.color.text_second));
                shimmerView1.clearAnimation();
                shimmerView2.startAnimation(animation);
                shimmerView3.clearAnimation();
            } else {
                tvState1.setTextColor(getResources().getColor(R.color.text_normal));
                tvState2.setTextColor(getResources().getColor(R.color.text_normal));
                tvState3.setTextColor(getResources().getColor(R.color.text_green));
                shimmerView1.clearAnimation();
                shimmerView2.clearAnimation();
                shimmerView3.startAnimation(animation);
            }
            tvBatteryLevel.startAnimation(animation);
        } else {
            setStateAlpha(false);
            tvState1.setTextColor(getResources().getColor(R.color.text_second));
            tvState2.setTextColor(getResources().getColor(R.color.text_second));
            tvState3.setTextColor(getResources().getColor(R.color.text_second));
            shimmerView1.clearAnimation();
            shimmerView2.clearAnimation();
            shimmerView3.clearAnimation();
            tvBatteryLevel.clearAnimation();
        }
    }

    public final void bindStateViews() {
        shimmerView1 = findViewById(R.id.shimmer_view_container_1);
        shimmerView2 = findViewById(R.id.shimmer_view_container_2);
        shimmerView3 = findViewById(R.id.shimmer_view_container_3);

        tvState1 = findViewById(R.id.tv_state_1);
        tvState2 = findViewById(R.id.tv_state_2);
        tvState3 = findViewById(R.id.tv_state_3);
    }

    public void initBatteryReceiver(){
        batteryReceiver = new BatteryStatusReceiver();
    }

    public class BatteryStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // EXTRA_LEVEL is shown directly as a percent with no division by EXTRA_SCALE, so a
                // scale of 100 is taken for granted.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
                tvBatteryLevel.setText(batteryLevel + "");
                tvBatteryPercent.setText(batteryLevel + "%");
                batteryProgress.setProgress(batteryLevel);
                batteryProgress2.setProgress(batteryLevel);
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                // Millivolts are divided in float to get volts. A reading of 4215 gives 4.215,
                // shown as "4.22V", and a missing extra shows "5.00V". String.format uses the
                // default locale, so the decimal mark can be a comma.
                float voltage = (float) intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 5000)/1000;
                tvTemp.setText(temperature + "°C");
                tvTemp2.setText(temperature + "°C");
                tvVoltage.setText(String.format("%.2fV", voltage));
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
                // Stage highlighting runs on every battery broadcast, so it follows status changes
                // without any separate trigger.
                applyChargeAnimation(batteryLevel, status);
                // Health values not listed here leave the previous health text unchanged.
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        tvHealth.setText("Unknown");
                        tvHealth2.setText("Unknown");
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        tvHealth.setText("Good");
                        tvHealth2.setText("Good");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        tvHealth.setText("Overheat");
                        tvHealth2.setText("Overheat");
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        tvHealth.setText("Dead");
                        tvHealth2.setText("Dead");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        tvHealth.setText("OverVoltage");
                        tvHealth2.setText("OverVoltage");
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        tvHealth.setText("Failure");
                        tvHealth2.setText("Failure");
                        break;
                }
                // Status values outside these five cases leave the status text as it was.
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        tvStatus.setText("Unknown");
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        tvStatus.setText("Charging");
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        tvStatus.setText("Discharging");
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        tvStatus.setText("Not Charging");
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        tvStatus.setText("Full");
                        break;
                }
            } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                // Plugging in restarts the session: the start time becomes now and the start level
                // becomes the last broadcast level.
                chargingContainer.setVisibility(View.VISIBLE);
                finishContainer.setVisibility(View.GONE);
                timeStart = Calendar.getInstance().getTimeInMillis();
                batteryStart = batteryLevel;

            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                chargingContainer.setVisibility(View.GONE);
                finishContainer.setVisibility(View.VISIBLE);
                // The summary pairs this end time with whichever start time was set last, either
                // from the intent or from a connect event.
                timeEnd = Calendar.getInstance().getTimeInMillis();
                showTimeRange(timeStart, timeEnd);
                batteryEnd = batteryLevel;
                String change = batteryStart + "% - " + batteryEnd + "%";
                tvChange.setText(change);
            }
        }
    }

    /**
     * Full opacity is used while charging or full, and 0.7 otherwise, to mark the stages as
     * inactive.
     */
    public final void setStateAlpha(boolean isCharging) {
        if (isCharging) {
            tvState1.setAlpha(1);
            tvState2.setAlpha(1);
            tvState3.setAlpha(1);
        } else {
            tvState1.setAlpha(0.7f);
            tvState2.setAlpha(0.7f);
            tvState3.setAlpha(0.7f);
        }
    }

    public void showTimeRange(long timeStart, long timeEnd) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(timeStart) + " - " + sdf.format(timeEnd);
        tvTime.setText(time);
    }

    /**
     * The positive button turns the lock-screen preference off and closes this screen. The
     * negative button only dismisses the dialog.
     */
    public final void showDisableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(getString(com.tumu.android.comm.R.style.Theme_Design));
        builder.setPositiveButton("DISABLE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefsStore.getInstance(ChargeScreenDialog.this).setLockScreen(false);
                finish();
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.setIconAttribute(android.R.attr.alertDialogIcon);
        // show() throws BadTokenException when the activity's window is no longer valid. The
        // dialog is then simply not shown.
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
