/*
 * Tests the popup panel of LorneRexService. open optionally stores the main, settings and
 * favourite slot lists, starts the service and taps the icon so the popup shows its main grid. A
 * grid cell is pressed with a down/up pair at its centre: held 50 ms for a tap or 700 ms for a
 * long press, then the main looper is advanced 400 ms so posted actions run. Effects are read from
 * Settings.System and from the audio, Bluetooth, Wi-Fi, camera, usage-stats and accessibility
 * shadows, and from started activities. setUp adds a camera with a flash and a launcher activity
 * labelled Notes for the app chooser.
 */
package com.lornerex;

import static android.accessibilityservice.AccessibilityService.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornerex.activity.AllAppActivity;
import com.lornerex.activity.RequestPermissionActivity;
import com.lornerex.dialog.CleanDoneDialog;
import com.lornerex.service.LorneRexService;
import com.lornerex.service.NavigationService;
import com.shengyou.assistivetouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The popup panel as a user meets it: the service started with the overlay permission, the icon
 * tapped (action 1026), then taps and long presses on the cells of the popup's grids.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupPanelTest {
    /**
     * Settings-grid slots as a JSON array of action ids, one for each of the nine cells.
     */
    private static final String SETTING = "[1005,1007,1008,1004,1011,1015,1012,1010,1016]";
    /**
     * Matches the favourites list the service holds by default, as the favourite test checks after
     * emptying a slot. The fifth cell holds 1014, and tapping it returns to the main grid.
     */
    private static final String FAVOR = "[{},{},{},{},{\"packageName\":\"1014\"},{},{},{},{}]";
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");
    /**
     * Robolectric gives each test a fresh application, so reading it at construction is enough.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LorneRexService> controller;
    private LorneRexService service;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        CameraCharacteristics torch = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(torch)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", torch);
        // Notes is also registered under a launcher intent filter, so the app chooser lists it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(NOTES).nonLocalizedLabel = "Notes";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(NOTES, launcher);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("assistive_touch_prefs", 0);
    }

    /** Starts the service as the app does, with these main slots (null: defaults), and taps the icon. */
    private void open(String main) {
        if (main != null) {
            // commit writes synchronously, so the service created next reads these lists.
            prefs().edit().putString("list_main_1", main).putString("list_setting_1", SETTING).putString("list_favor", FAVOR).commit();
        }
        controller = Robolectric.buildService(LorneRexService.class, new Intent(app, LorneRexService.class)
                .setAction("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        service = controller.get();
        icon();
        assertTrue(service.popupDialog.isShowing());
    }

    private void icon() {
        // A 50 ms press at 10,10 on the floating view counts as a tap on the icon.
        press(service.floatingView, 10, 10, 50);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void press(View view, float x, float y, long hold) {
        long t = SystemClock.uptimeMillis();
        // The down and up events share downTime t and hold sets the gap between them; the 400 ms
        // afterwards lets delayed handlers, such as a tap confirmation, run.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(hold);
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    private static void press(GridView grid, int pos, long hold) {
        View cell = grid.getChildAt(pos);
        // The cell's centre in the grid's own coordinates, since the events go to the grid, which
        // routes them to the child under the point.
        press(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, hold);
    }

    private static void tap(GridView grid, int pos) {
        press(grid, pos, 50);
    }

    private static void longPress(GridView grid, int pos) {
        // A 700 ms hold is longer than the long-press timeout, so the grid reports a long press.
        press(grid, pos, 700);
    }

    /** Taps main cells 0..taps-1, long-presses the rest below count; each closes the panel. */
    private void leave(int taps, int count) {
        for (int i = 0; i < count; i++) {
            // For example, leave(4, 7) taps cells 0 to 3 and long-presses cells 4 to 6. Each must
            // close the panel, and the icon is tapped again to reopen it.
            press(service.mainGrid, i, i < taps ? 50 : 700);
            assertFalse(service.popupDialog.isShowing());
            icon();
        }
    }

    private static void drag(SeekBar bar, boolean toEnd) {
        // Pressing at the bar's last pixel or at 0 moves it to its maximum or minimum.
        press(bar, toEnd ? bar.getWidth() - 1 : 0, bar.getHeight() / 2f, 50);
    }

    private static String label(ViewGroup list, int pos) {
        return ((TextView) list.getChildAt(pos).findViewById(R.id.custom_button_layout_text)).getText().toString();
    }

    private static void page(View shown, View hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private int system(String name) {
        // Returns -1 when the setting was never written.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    private void appOp(int op, int mode) {
        // Sets the app-op mode for this app's uid and package, which checks made through
        // AppOpsManager then read.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(op, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /** Picks Notes in the app list that this intent opens. */
    private void chooseNotes(Intent chooser) {
        AllAppActivity list = Robolectric.buildActivity(AllAppActivity.class, chooser).setup().get();
        ListView apps = list.findViewById(R.id.all_app_list);
        // Scans rows until one reads Notes; if no such row exists, getChildAt returns null and the
        // scan fails.
        int i = 0;
        while (!label(apps, i).equals("Notes")) i++;
        // performItemClick stands for the user choosing Notes, after which the chooser must
        // finish.
        apps.performItemClick(apps.getChildAt(i), i, i);
        assertTrue(list.isFinishing());
    }

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private int ring() {
        return audio().getStreamVolume(AudioManager.STREAM_RING);
    }

    @Test
    public void iconTapShowsTheNineSlotsOfListMain1() {
        // A 0 slot leaves its cell INVISIBLE; every other slot shows its action's label.
        open("[1000,0,1002,0,1009,0,1001,0,1003]");
        String[] labels = {"Home", null, "Lock Screen", null, "Boost", null, "Settings", null, "Favorites"};
        for (int i = 0; i < 9; i++) {
            assertEquals(labels[i] == null ? View.INVISIBLE : View.VISIBLE, service.mainGrid.getChildAt(i).getVisibility());
            if (labels[i] != null) assertEquals(labels[i], label(service.mainGrid, i));
        }
    }

    @Test
    public void settingsAndFavouritesPagesOpenAndComeBack() {
        open(null);
        // With no stored lists, the service writes its default main slots on start. In that list,
        // cell 5 is 1001 (Settings) and cell 3 is 1003 (Favorites), the cells tapped below.
        assertEquals("[0,1002,0,1003,1009,1001,0,1000,0]", prefs().getString("list_main_1", ""));
        tap(service.mainGrid, 5);
        page(service.settingGrid, service.mainGrid);
        assertEquals("Bluetooth", label(service.settingGrid, 0));
        // Settings cell 4 takes the panel back to the main page.
        tap(service.settingGrid, 4);
        page(service.mainGrid, service.settingGrid);
        tap(service.mainGrid, 3);
        page(service.favorGrid, service.mainGrid);
        tap(service.favorGrid, 4);
        page(service.mainGrid, service.favorGrid);
    }

    @Test
    public void brightnessPageControlsWriteTheirSettings() throws Exception {
        // Here cell 0 (1017) opens the brightness page and cell 1 (1024) opens the sound page.
        open("[1017,1024,0,0,0,0,0,0,0]");
        tap(service.mainGrid, 0);
        page(service.brightnessControlView, service.mainGrid);
        // The timeout bar at its end gives 1800000 ms, labelled 30 min.
        drag(service.timeoutSeekBar, true);
        assertEquals(1800000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals("30 min", service.timeoutLabel.getText().toString());
        drag(service.brightnessSeekBar, false);
        // Polls up to 50 times, 20 ms apart (one second in all), rather than reading the
        // brightness once, because the value is not yet 0 right after the drag.
        for (int i = 0; i < 50 && system(Settings.System.SCREEN_BRIGHTNESS) != 0; i++) Thread.sleep(20);
        assertEquals(0, system(Settings.System.SCREEN_BRIGHTNESS));
        // Automatic mode writes BRIGHTNESS_MODE_AUTOMATIC and disables the manual bar.
        service.autoBrightnessCheckBox.performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertFalse(service.brightnessSeekBar.isEnabled());
        service.brightnessControlView.findViewById(R.id.main_popup_bright_control_back).performClick();
        page(service.mainGrid, service.brightnessControlView);
    }

    @Test
    public void soundPageSlidersSetTheirStreams() {
        // Media volume is preset to 3, so the slider must open at progress 3, read from the
        // stream.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        open("[1017,1024,0,0,0,0,0,0,0]");
        tap(service.mainGrid, 1);
        page(service.soundControlView, service.mainGrid);
        assertEquals(3, service.mediaSeekBar.getProgress());
        drag(service.mediaSeekBar, true);
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        int before = ring();
        drag(service.ringSeekBar, true);
        // Without do-not-disturb access the ring slider asks for it instead.
        assertEquals(before, ring());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, next().getAction());
        assertFalse(service.popupDialog.isShowing());
    }

    @Test
    public void everyToggleChangesItsStateOncePerTap() {
        // With the camera permission granted, the flashlight toggles instead of asking for it.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        open(null);
        tap(service.mainGrid, 5);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Each tap flips its state, so round 1 starts from round 0's result. The torch starts off:
        // round 0 expects it on, round 1 expects it off.
        for (int round = 0; round < 2; round++) {
            boolean bt = bluetooth.isEnabled(), wf = wifi.isWifiEnabled(), torch = round == 1;
            // Normalises rotation to 0 or 1, treating an unset value (-1) as 0.
            int rotate = system(Settings.System.ACCELEROMETER_ROTATION) == 1 ? 1 : 0;
            tap(service.settingGrid, 0);
            tap(service.settingGrid, 1);
            tap(service.settingGrid, 2);
            tap(service.settingGrid, 7);
            assertEquals(!bt, bluetooth.isEnabled());
            assertEquals(!wf, wifi.isWifiEnabled());
            assertEquals(1 - rotate, system(Settings.System.ACCELEROMETER_ROTATION));
            assertEquals(!torch, shadowOf(camera).getTorchMode("0"));
            // isChecked returns an int, 1 for on. A Bluetooth icon left off is drawn at alpha 0.4,
            // and at 1 when on.
            assertEquals(bt ? 0 : 1, service.settingItems.get(0).isChecked());
            assertEquals(bt ? 0.4f : 1f, service.settingGrid.getChildAt(0).findViewById(R.id.custom_button_layout_img).getAlpha(), 0);
            assertEquals(wf ? 0 : 1, service.settingItems.get(1).isChecked());
            // Equivalent to the rotation cell's checked value being the new setting, 1 - rotate.
            assertEquals(rotate, 1 - service.settingItems.get(2).isChecked());
            assertEquals(torch ? 0 : 1, service.settingItems.get(7).isChecked());
        }
        // Toggles leave the panel open.
        assertTrue(service.popupDialog.isShowing());
    }

    @Test
    public void ringerModeAndVolumeItemsActOnTheAudioSettings() {
        // Do-not-disturb access is granted, so ringer and ring-volume changes are allowed.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio().setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        open(null);
        tap(service.mainGrid, 5);
        // Each tap on cell 6 steps the ringer from normal to vibrate, then silent, then back to
        // normal, and the cell's checked value is the mode constant itself.
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        for (int mode : modes) {
            tap(service.settingGrid, 6);
            assertEquals(mode, audio().getRingerMode());
            assertEquals(mode, service.settingItems.get(6).isChecked());
        }
        // Cell 5 raises the ring volume by one step (3 to 4) and cell 8 lowers it (4 to 3); long
        // presses jump to the maximum and to 0.
        tap(service.settingGrid, 5);
        assertEquals(4, ring());
        tap(service.settingGrid, 8);
        assertEquals(3, ring());
        longPress(service.settingGrid, 5);
        assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_RING), ring());
        longPress(service.settingGrid, 8);
        assertEquals(0, ring());
    }

    @Test
    public void itemsThatLeaveThePanelOpenTheirScreens() {
        open("[1000,1004,1006,1025,1001,1007,1005,0,0]");
        // The first four cells are tapped and the next three long-pressed; together they start six
        // activities.
        leave(4, 7);
        List<String> opened = new ArrayList<>();
        for (Intent started = next(); started != null; started = next()) opened.add(started.getAction());
        // Last started first.
        assertEquals(Arrays.asList(Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_SETTINGS,
                Settings.ACTION_DATA_ROAMING_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS, Intent.ACTION_MAIN), opened);
        // 1025: auto-rotate off, the screen turned.
        assertEquals(0, system(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(1, system(Settings.System.USER_ROTATION));
    }

    @Test
    public void globalActionsGoThroughTheAccessibilityService() throws Exception {
        // NavigationService is marked enabled in secure settings, and its protected
        // onServiceConnected is invoked by reflection so this instance counts as connected and
        // receives the popup's actions.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.lornerex.service.NavigationService");
        NavigationService navigation = Robolectric.buildService(NavigationService.class).create().get();
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(navigation);
        open("[1002,1018,1019,1022,1023,1000,0,0,0]");
        leave(5, 6);
        // The list follows the six presses in order; the long press on the last cell, 1000,
        // records RECENTS.
        assertEquals(Arrays.asList(GLOBAL_ACTION_LOCK_SCREEN, GLOBAL_ACTION_NOTIFICATIONS, GLOBAL_ACTION_RECENTS,
                GLOBAL_ACTION_BACK, GLOBAL_ACTION_POWER_DIALOG, GLOBAL_ACTION_RECENTS), shadowOf(navigation).getGlobalActionsPerformed());
    }

    @Test
    public void boostOpensCleanDoneDialogAndKillsBackgroundApps() {
        // Usage access is allowed and one app is recorded as used within the last minute.
        appOp(AppOpsManager.OP_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.game")
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
        open(null);
        // Boost sits in default cell 4. It closes the panel, opens CleanDoneDialog and kills the
        // background processes of com.example.game, the app found in usage stats.
        tap(service.mainGrid, 4);
        assertFalse(service.popupDialog.isShowing());
        assertEquals(CleanDoneDialog.class.getName(), next().getComponent().getClassName());
        assertEquals("com.example.game", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }

    @Test
    public void missingPermissionsLeadToTheirPrompts() {
        // MODE_DEFAULT leaves usage access ungranted for this test.
        appOp(AppOpsManager.OP_GET_USAGE_STATS, AppOpsManager.MODE_DEFAULT);
        open(null);
        // Accessibility service off: its settings and a word why.
        tap(service.mainGrid, 1);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next().getAction());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("accessibility"));
        // No usage access: boost explains and opens its settings.
        icon();
        tap(service.mainGrid, 4);
        // Without usage access boost starts nothing; its AlertDialog's positive button opens the
        // usage access settings once the looper runs.
        assertNull(next());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
        // No do-not-disturb access: the sound mode opens its settings and stays as it was.
        int mode = audio().getRingerMode();
        icon();
        tap(service.mainGrid, 5);
        tap(service.settingGrid, 6);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, next().getAction());
        assertEquals(mode, audio().getRingerMode());
        // Overlay permission withdrawn: the icon's tap opens that setting instead of the panel.
        ShadowSettings.setCanDrawOverlays(false);
        icon();
        Intent overlay = next();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        // No camera permission: the flashlight asks for it.
        ShadowSettings.setCanDrawOverlays(true);
        icon();
        tap(service.mainGrid, 5);
        // Without the camera permission, the flashlight starts RequestPermissionActivity with the
        // permission named in permission_extra.
        tap(service.settingGrid, 7);
        Intent request = next();
        assertEquals(RequestPermissionActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(android.Manifest.permission.CAMERA, request.getStringExtra("permission_extra"));
    }

    @Test
    public void favouriteSlotsFillLaunchAndEmpty() {
        open(null);
        tap(service.mainGrid, 3);
        tap(service.favorGrid, 0);
        assertFalse(service.popupDialog.isShowing());
        chooseNotes(next());
        // AllAppActivity queued a service start carrying the chosen app. It is passed straight to
        // this instance's onStartCommand with startId 2, and the looper runs so the panel reopens
        // on the favourites page.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        idle(400);
        page(service.favorGrid, service.mainGrid);
        assertEquals("Notes", label(service.favorGrid, 0));
        // After a restart of the service the slot still holds the app.
        controller.destroy();
        // A freshly created service reads the slot back from prefs, so Notes is still shown.
        open(null);
        tap(service.mainGrid, 3);
        assertEquals("Notes", label(service.favorGrid, 0));
        tap(service.favorGrid, 0);
        assertEquals(NOTES, next().getComponent());
        icon();
        tap(service.mainGrid, 3);
        // A long press on a filled slot empties it without launching anything, keeps the panel
        // open and writes back the default list.
        longPress(service.favorGrid, 0);
        assertNull(next());
        assertTrue(service.popupDialog.isShowing());
        assertEquals("", label(service.favorGrid, 0));
        assertEquals(FAVOR, prefs().getString("list_favor", ""));
    }

    @Test
    public void appLauncherLaunchesTheChosenApp() {
        open("[1020,0,0,0,0,0,0,0,0]");
        tap(service.mainGrid, 0);
        Intent chooser = next();
        // The chooser intent carries lauch_app set to true, so picking Notes starts Notes itself
        // instead of filling a slot.
        assertTrue(chooser.getBooleanExtra("lauch_app", false));
        chooseNotes(chooser);
        assertEquals(NOTES, next().getComponent());
    }
}
