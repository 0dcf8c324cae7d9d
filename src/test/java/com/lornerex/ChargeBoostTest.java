/*
 * Checks the charging screen and the memory boost end to end through a started LorneRexService.
 * Power broadcasts and actions go to the service, and each activity a step starts is taken from
 * the application's queue of started activities and built with Robolectric so its views can be
 * checked. setUp and the helpers clear that queue around each step, so a step sees only what it
 * started itself. The battery capacity set through the shadow BatteryManager is the level the
 * screens report.
 */
package com.lornerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lornerex.activity.ChargeScreenDialog;
import com.lornerex.activity.MainActivityNew;
import com.lornerex.dialog.CleanDoneDialog;
import com.lornerex.service.LorneRexService;
import com.shengyou.assistivetouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

/** The charging screen opened by plugging in and out; the memory boost and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class ChargeBoostTest {
    private Application app;
    /**
     * Created in setUp for each test; performAction is called on it directly.
     */
    private LorneRexService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ChargeScreenDialog.isOpen = false; // a static: a screen left open by another test is not destroyed
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(LorneRexService.class,
                new Intent("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        // Drops whatever starting the service queued, so the first getNextStartedActivity in a
        // test sees only that test's own steps.
        shadowOf(app).clearNextStartedActivities();
        // 50 is the start level the tests expect in battery_start and at the front of "50% - ...".
        battery(50);
    }

    private void battery(int level) {
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    /** Opens the main screen, taps the charging screen's switch if asked; returns what the switch shows. */
    private boolean mainScreenSwitch(boolean click) {
        ActivityController<MainActivityNew> c = Robolectric.buildActivity(MainActivityNew.class).setup();
        if (click) c.get().findViewById(R.id.lockscreen_switch_container).performClick();
        // The pause and resume come before the read, so the value checked is the one shown after
        // resuming.
        c.pause().resume();
        boolean on = ((CompoundButton) c.get().findViewById(R.id.lockscreen_switch_sw_onoff)).isChecked();
        // The screen is destroyed and the queue cleared, so nothing it started is taken by a later
        // power call.
        c.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
        return on;
    }

    /**
     * Idling the main looper delivers the broadcast. The result is the oldest activity started
     * since the last clear, or null when none was started.
     */
    private Intent power(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(ChargeScreenDialog screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pluggingInShowsTheLiveChargingPanelAndUnpluggingTheFinishedOne() {
        mainScreenSwitch(true);
        Intent opened = power(Intent.ACTION_POWER_CONNECTED);
        assertEquals(ChargeScreenDialog.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("is_charging", false));
        assertEquals(50, opened.getIntExtra("battery_start", 0));
        ActivityController<ChargeScreenDialog> open = Robolectric.buildActivity(ChargeScreenDialog.class, opened).setup().visible();
        ChargeScreenDialog screen = open.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_charging).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_ad_container).getVisibility());

        // Temperature is in tenths of a degree and voltage in millivolts: 315 shows as 31°C, and
        // 4235 as volts with two decimals.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 87)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4235)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals("87", text(screen, R.id.fragment_lockscreen_tvBattery));
        assertEquals("31°C", text(screen, R.id.tvTemp));
        // The expected text is formatted at run time with the JVM's default locale rather than
        // written out.
        assertEquals(String.format("%.2fV", 4.235f), text(screen, R.id.tvVol));
        assertEquals("Overheat", text(screen, R.id.fragment_lockscreen_tvHealth));
        assertEquals("Charging", text(screen, R.id.fragment_lockscreen_tv_status));
        // 80..94 is the second stage.
        int green = screen.getResources().getColor(R.color.text_green);
        // A level of 87 falls in the second stage, so its label is green.
        assertEquals(green, ((TextView) screen.findViewById(R.id.tv_state_2)).getCurrentTextColor());

        // The open screen turns to its finished panel, from the start level to the last one, and
        // no second screen opens.
        assertNull(power(Intent.ACTION_POWER_DISCONNECTED));
        // The disconnect went to the screen that was already open: power returned null above, and
        // that screen now shows its finished panel.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_finish).getVisibility());
        assertEquals("50% - 87%", text(screen, R.id.tvChange));
        // With the first screen destroyed, the next disconnect must open a new one.
        open.pause().stop().destroy();

        // The range starts at 50 from the plug-in and ends at the capacity now set, 90, not at the
        // last broadcast level of 87.
        battery(90);
        Intent finished = power(Intent.ACTION_POWER_DISCONNECTED);
        ActivityController<ChargeScreenDialog> second = Robolectric.buildActivity(ChargeScreenDialog.class, finished).setup();
        ChargeScreenDialog done = second.get();
        assertEquals(View.GONE, done.findViewById(R.id.container_charging).getVisibility());
        assertEquals("50% - 90%", text(done, R.id.tvChange));
        // Only the shape of the times is checked, two HH:mm readings, because their values depend
        // on when the test runs.
        assertTrue(text(done, R.id.tvTime).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        second.pause().stop().destroy();
    }

    @Test
    public void menuDisableSwitchesTheChargingScreenOffAndCloseFinishes() {
        // The tap turns the charging screen's setting on, and the switch reads back as checked.
        assertTrue(mainScreenSwitch(true));
        ChargeScreenDialog screen = Robolectric.buildActivity(ChargeScreenDialog.class, power(Intent.ACTION_POWER_CONNECTED)).setup().visible().get();
        screen.findViewById(R.id.iv_menu_container).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_menu).getVisibility());
        screen.findViewById(R.id.tv_menu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // Read without tapping: the switch now shows off, and neither power event opens a screen
        // any more.
        assertFalse(mainScreenSwitch(false));
        assertNull(power(Intent.ACTION_POWER_CONNECTED));
        assertNull(power(Intent.ACTION_POWER_DISCONNECTED));

        ChargeScreenDialog other = Robolectric.buildActivity(ChargeScreenDialog.class).setup().get();
        other.findViewById(R.id.iv_close_container).performClick();
        assertTrue(other.isFinishing());
    }

    private void usage(String pkg) {
        long now = System.currentTimeMillis();
        // Adds a daily usage entry first seen a minute ago and last used a second ago, so the
        // package counts as recently used.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
    }

    private String killed() {
        // The shadow keeps the last package passed to killBackgroundProcesses, or null when none
        // was, so only the most recent kill is visible.
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    @Test
    public void boostFreesOtherAppsKeepingProtectedOnesAndShowsTheResult() {
        usage("com.whatsapp");
        usage(app.getPackageName());
        // Without usage access nothing is freed.
        service.performAction(1009);
        assertNull(killed());
        // Granting the usage-stats op for this uid and package lets the same action see recently
        // used apps.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).clearNextStartedActivities();
        service.performAction(1009);
        // With access granted, the only recent packages are this app and com.whatsapp, and neither
        // is killed, so both are kept.
        assertNull(killed());
        usage("com.example.game");
        service.performAction(1009);
        // Once another recently used package is present, it is the one killed.
        assertEquals("com.example.game", killed());

        // The next started activity is a CleanDoneDialog, which is built here from that intent.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanDoneDialog.class.getName(), result.getComponent().getClassName());
        CleanDoneDialog screen = Robolectric.buildActivity(CleanDoneDialog.class, result).setup().visible().get();
        // Two seconds of posted delays run, after which the rocket animation is gone and the
        // result panel shows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, screen.findViewById(R.id.lottie_rocket).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.result_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_ad_container).getVisibility());
        screen.findViewById(R.id.iv_close_container).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void boostResultClosesItselfWhenAdsAreRemoved() {
        // commit writes the flag at once, before the screen reads it during setup.
        app.getSharedPreferences("assistive_touch_prefs", 0).edit().putBoolean("is_premium", true).commit();
        CleanDoneDialog screen = Robolectric.buildActivity(CleanDoneDialog.class).setup().visible().get();
        assertEquals(View.GONE, screen.findViewById(R.id.ads_container).getVisibility());
        // With the flag set the ad area stays hidden, and after four seconds of posted delays the
        // screen finishes on its own.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }
}
