/*
 * Robolectric tests that run the main screen and the settings screens through their own views and
 * dialogs. They check what lands in PrefsStore, which intents and services are started, and what a
 * newly built LorneRexService reads back. setUp marks consent as given and clears SplashActivity's
 * static language fields so each test starts alike. Every activity built through start is kept in
 * controllers and torn down afterwards. open starts a screen and empties the started-activity and
 * started-service queues, so later assertions see only what a click caused. Several tests repeat a
 * change on two screens, then reopen them to check that the saved value is shown again.
 */
package com.lornerex;

import static org.junit.Assert.*;
import static com.shengyou.assistivetouch.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.lornerex.activity.*;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.screenrecorder.MainSettingActivity;
import com.lornerex.service.LorneRexDeviceAdminReceiver;
import com.lornerex.service.LorneRexService;
import com.tumu.android.comm.R;

import app.dialog.ActionPickerDialog;
import app.ui.config.ActionItems;
import app.ui.config.AppConstants;
import app.ui.dialog.BrandDialog;
import app.ui.prefs.PrefsStore;

import com.software.museum.util.LocalShared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen's settings and the settings screens, run through their own views. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Service action used to start LorneRexService, and expected on the service intents sent by
     * the device admin screen.
     */
    private static final String START = "com.truiton.foregroundservice.action.startforeground";
    private Application app;
    private PrefsStore prefs;
    /**
     * Each controller made by start, so tearDown can pause, stop and destroy every activity a test
     * created.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsStore.getInstance(app);
        // With consent accepted, the main screen does not open the notice screen; the consent test
        // sets it back to false.
        prefs.putBoolean("isAccept", true);
        LocalShared.INSTANCE.setFirstLogin(false); // privacy consent given, as MuseumTest checks
        // These are static and survive between tests; clearing them stops a language chosen in one
        // test from applying in the next.
        SplashActivity.language = null;
        SplashActivity.languageCode = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        // idle(0) runs main-looper tasks that are already due, such as work posted while the
        // activity started.
        idle(0);
        return c.get();
    }

    /** Starts the activity, then forgets what its start sent. */
    private <T extends Activity> T open(Class<T> cls) {
        T a = start(cls, null);
        // The drain loop ends when getNextStartedService returns null, leaving both queues empty.
        shadowOf(app).clearNextStartedActivities();
        while (nextService() != null) ;
        return a;
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs every task due by then; with 0 only
        // already-due tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        idle(0);
    }

    private static View row(View grid, int position) {
        // Builds a fresh item view from the adapter instead of reading an on-screen child, so it
        // works even when the grid has not been laid out.
        return ((AdapterView<?>) grid).getAdapter().getView(position, null, (ViewGroup) grid);
    }

    private static void pick(View grid, int position) {
        ((AdapterView<?>) grid).performItemClick(row(grid, position), position, position);
        idle(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static View positive() {
        return ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static View dialogContent() {
        // First child of the latest dialog's content frame, i.e. the root of the layout the dialog
        // was given.
        return ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent started(Class<?> c) {
        Intent i;
        while (!cls(i = nextActivity()).equals(c.getName())) ;
        return i;
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    private static String cls(Intent i) {
        // Implicit intents have no component, so their action is returned instead; assertions can
        // compare both kinds the same way.
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private LorneRexService service(String action) {
        // Each call builds, creates and starts a new service, so its fields show the preferences
        // saved up to that moment.
        Intent intent = new Intent(app, LorneRexService.class).setAction(action);
        return Robolectric.buildService(LorneRexService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void firstStartAsksForOverlayPermissionAndShowsTheButtonOnceGranted() {
        MainActivityNew a = start(MainActivityNew.class, null);
        // The first start must ask for overlay permission for this package by start-for-result.
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", ask.intent.getAction());
        assertEquals("package:" + app.getPackageName(), ask.intent.getDataString());
        while (nextService() != null) ;
        // A canceled result without overlay permission must neither start the service nor ask
        // again.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(nextService());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        ShadowSettings.setCanDrawOverlays(true);
        // The same canceled result, now with permission granted, starts the service; running it
        // adds one window to the window manager.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        ShadowWindowManagerImpl windows = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        int screens = windows.getViews().size();
        Intent started = nextService();
        assertEquals(LorneRexService.class.getName(), cls(started));
        Robolectric.buildService(LorneRexService.class, started).create().startCommand(0, 1);
        idle(0);
        assertEquals(screens + 1, windows.getViews().size());
    }

    @Test
    public void gesturesOnBothScreensAreSavedShownAndReachTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        int[] rows = {gesture_click_container, gesture_double_click_container, gesture_long_click_container};
        int[] labels = {gesture_click_tv_second, gesture_double_click_tv_second, gesture_long_click_tv_second};
        String[] keys = {"one_click", "double_click", "long_press"};
        for (Class<? extends Activity> screen : new Class[]{MainActivityNew.class, GestureSettingActivity.class}) {
            Activity a = open(screen);
            for (int i = 0; i < 3; i++) {
                // The main screen picks default actions 3, 4 and 5; the gesture screen picks 7, 8
                // and 9.
                int position = i + (screen == MainActivityNew.class ? 3 : 7);
                click(a, rows[i]);
                pick(dialog().findViewById(select_action_gv_icon), position);
                ActionItem item = ActionItems.defaultActions().get(position);
                // Each pick saves the action code under its gesture key, shows the action name,
                // and starts the service to pass on the change.
                assertEquals(item.getAction(), prefs.getInt(keys[i], -1));
                assertEquals(item.getName(), text(a, labels[i]));
                assertEquals(LorneRexService.class.getName(), cls(nextService()));
            }
            Activity again = open(screen);
            for (int i = 0; i < 3; i++) assertEquals(text(a, labels[i]), text(again, labels[i]));
        }
        // Built after both screens, so it sees the gesture screen's later picks: one click is
        // default 7 and long press is default 9.
        LorneRexService s = service(START);
        assertEquals(ActionItems.defaultActions().get(7).getAction(), s.oneClickAction);
        assertEquals(ActionItems.defaultActions().get(9).getAction(), s.longPressAction);
    }

    @Test
    public void displaySettingsOnBothScreensAreSavedAndShownOnReopen() {
        for (Class<? extends Activity> screen : new Class[]{MainActivityNew.class, DisplaySettingActivity.class}) {
            boolean main = screen == MainActivityNew.class;
            // Different values per screen, 70 on the main screen and 12 on the display screen, so
            // a value left by the first screen cannot pass the second check.
            int value = main ? 70 : 12;
            Activity a = open(screen);
            click(a, main ? display_setting_anim_20x_container : display_setting_anim_5x_container);
            // The 20x option stores 3 and the 5x option stores 1 under "anim".
            assertEquals(main ? 3 : 1, prefs.getInt("anim", -1));
            int[] bars = {display_setting_seekbar_size, display_setting_seekbar_alpha};
            for (int id : bars) {
                SeekBar bar = a.findViewById(id);
                bar.setProgress(value);
                // setProgress does not call onStopTrackingTouch, so it is called by hand as a
                // finished drag would.
                shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            }
            assertEquals(value, prefs.getInt("size", -1));
            assertEquals(value, prefs.getInt("alpha", -1));
            Activity again = open(screen);
            assertTrue(checked(again, main ? display_setting_anim_20x : display_setting_anim_5x));
            // The reopened screen's label must show the string resource matching the chosen speed
            // on each screen.
            assertEquals(a.getString(main ? R.style.Theme_AppCompat_Light_Dialog_MinWidth
                    : R.style.Theme_AppCompat_Light_DialogWhenLarge), text(again, display_setting_layout_tv_anim_second));
            for (int id : bars) assertEquals(value, ((SeekBar) again.findViewById(id)).getProgress());
        }
    }

    @Test
    public void popupColourIsSavedAndUsedByThePanel_askingOverlayPermissionFirst() {
        MainActivityNew a = open(MainActivityNew.class);
        // The application's palette sets the grid size: one cell per colour, with cell 0 marked as
        // chosen at first.
        Integer[] palette = ((LorneRexApplication) app).getIntegerArray();
        click(a, main_color_setting_container);
        View grid = dialogContent();
        assertEquals(palette.length, ((AdapterView<?>) grid).getAdapter().getCount());
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(color_item_layout_checked).getVisibility());
        // Without overlay permission the colour is still saved, and then the overlay permission
        // screen is opened.
        pick(grid, 5);
        assertEquals((int) palette[5], prefs.getInt("background", 0));
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", nextActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        click(a, main_color_setting_container);
        // With permission the dialog marks cell 5, the earlier choice; picking 3 starts the
        // service, and a new service uses palette[3] as its popup colour.
        assertEquals(View.VISIBLE, row(dialogContent(), 5).findViewById(color_item_layout_checked).getVisibility());
        pick(dialogContent(), 3);
        assertEquals(LorneRexService.class.getName(), cls(nextService()));
        assertEquals((int) palette[3], service(START).popupColor);
    }

    private void chooseLanguage(Activity a, String key) {
        click(a, main_language_container);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists every entry of languageNames, so a key's item index is its place in the
        // map's key order.
        assertEquals(AppConstants.languageNames.size(), shadowOf(d).getItems().length);
        shadowOf(d).clickOnItem(new ArrayList<>(AppConstants.languageNames.keySet()).indexOf(key));
        idle(0);
    }

    private static String language(Context c) {
        // Language of the first locale in the context's configuration.
        return c.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void languageIsSavedAppliedToScreensAndServiceAndRestartsOnce() {
        MainActivityNew a = open(MainActivityNew.class);
        // Choosing German saves the code, sends an intent to the service and finishes the main
        // screen. It starts FirstActivity exactly once.
        chooseLanguage(a, "de");
        assertEquals("de", prefs.getString("key_language", null));
        Intent update = nextService();
        assertTrue(a.isFinishing());
        Intent restart = nextActivity();
        assertEquals(FirstActivity.class.getName(), cls(restart));
        assertNull(nextActivity());
        // Follows the restart chain FirstActivity, SplashActivity, MainActivityNew. The main
        // screen, the panel settings screen and the service must all use "de".
        start(FirstActivity.class, restart);
        start(SplashActivity.class, nextActivity());
        MainActivityNew b = start(MainActivityNew.class, nextActivity());
        assertEquals("de", language(b));
        assertEquals(AppConstants.languageNames.get("de"), text(b, main_language_tv));
        assertEquals("de", language(start(PanelSettingActivity.class, null)));
        assertEquals("de", language(service(update.getAction())));

        shadowOf(app).clearNextStartedActivities();
        // The empty key is stored as an empty code and again restarts through FirstActivity once.
        chooseLanguage(b, "");
        assertEquals("", prefs.getString("key_language", null));
        assertEquals(FirstActivity.class.getName(), cls(nextActivity()));
        assertNull(nextActivity());

        // A code stored in the resource "-r" form.
        prefs.putString("key_language", "zh-rTW");
        // Cleared as in setUp, so the next screens work from the stored code.
        SplashActivity.language = SplashActivity.languageCode = null;
        for (Activity screen : new Activity[]{open(MainActivityNew.class), start(PanelSettingActivity.class, null)}) {
            // The "-r" form "zh-rTW" must give Locale.TAIWAN, i.e. language zh with region TW.
            assertEquals(java.util.Locale.TAIWAN, screen.getResources().getConfiguration().getLocales().get(0));
        }
    }

    @Test
    public void darkModeSwitchSavesAndSwitchesTheScreens() {
        open(MainActivityNew.class);
        // The main screen is the first controller created; it is read again through main.get()
        // after each click, so the checks still hold if the switch recreates the screen.
        ActivityController<?> main = controllers.get(0);
        for (boolean night : new boolean[]{true, false}) {
            click((Activity) main.get(), dark_mode_container);
            assertEquals(night, prefs.getBoolean("night_mode", !night));
            Activity shown = (Activity) main.get();
            assertEquals(night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO,
                    shown.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            assertEquals(night, checked(shown, dark_mode_sw));
            TypedValue background = new TypedValue();
            shown.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            // The theme's background must be dark in night mode and light otherwise, with 0.5
            // luminance as the dividing line.
            assertEquals(night, Color.luminance(background.data) < 0.5f);
        }
    }

    @Test
    public void mainScreenOpensThemesPanelLayoutAndMoreApps() {
        MainActivityNew a = open(MainActivityNew.class);
        // The coin row opens ThemeActivity, and the layout row opens PanelSettingActivity.
        click(a, iv_coin_container);
        assertEquals(ThemeActivity.class.getName(), cls(nextActivity()));
        click(a, main_layout_setting_container);
        assertEquals(PanelSettingActivity.class.getName(), cls(nextActivity()));
        for (Activity screen : new Activity[]{a, open(DisplaySettingActivity.class), open(GestureSettingActivity.class)}) {
            // The main screen uses its more-details row and the two settings screens their new-app
            // button; each click starts two activities.
            click(screen, screen == a ? main_more_detail_container : bt_new_app_container);
            // the most recent start comes first
            assertTrue(nextActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
            assertEquals("https://play.google.com/store/search?q=easy%20touch&c=apps", nextActivity().getDataString());
        }
    }

    @Test
    public void panelLayoutSlotsAreSavedAndShownByThePagesAndThePanel() {
        ShadowSettings.setCanDrawOverlays(true);
        // Started first, so the checks below show the running service picking up slot changes
        // without a restart.
        LorneRexService s = service(START);
        ViewPager pager = open(PanelSettingActivity.class).findViewById(setting_layout_viewpager);
        // Page 0 edits the main panel and page 1 the settings panel, saved under these keys.
        String[] keys = {"list_main_1", "list_setting_1"};
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page);
            pick(pager.getChildAt(0), 2);
            assertTrue(dialog() instanceof ActionPickerDialog);
            // Picks action 4 on page 0 and action 5 on page 1 from the full action list.
            pick(dialog().findViewById(select_action_gv_icon), 4 + page);
            ActionItem item = ActionItems.allActions().get(4 + page);
            String saved = prefs.getString(keys[page], "");
            // The saved list's third entry, slot 2, must be the chosen action code, e.g.
            // "[a,b,code,...]".
            assertTrue(saved, saved.matches("\\[\\d+,\\d+," + item.getAction() + ",.*"));
            TextView label = (TextView) row(pager.getChildAt(0), 2).findViewById(custom_button_layout_text);
            assertEquals(item.getName(), label.getText().toString());
            assertEquals(item.getAction(), (page == 0 ? s.mainItems : s.settingItems).get(2).getAction());
        }
    }

    @Test
    public void chargingScreenAndLockDelaySwitchesSaveTheirSettings() {
        MainActivityNew a = open(MainActivityNew.class);
        // The lock delay card stays hidden until fingerprint hardware with an enrolled print is
        // present.
        assertEquals(View.GONE, a.findViewById(card_view_lock_delay).getVisibility());
        click(a, lockscreen_switch_container);
        assertTrue(prefs.isLockScreen());
        // Turning the lock screen on saves it and starts ChargeScreenDialog; pausing and resuming
        // must keep the switch shown as on.
        Intent charge = started(ChargeScreenDialog.class);
        controllers.get(0).pause().resume();
        assertTrue(checked(a, lockscreen_switch_sw_onoff));
        // Turning it off asks for confirmation; only the positive button saves false and clears
        // the switch.
        click(a, lockscreen_switch_container);
        click(positive());
        assertFalse(prefs.isLockScreen());
        assertFalse(checked(a, lockscreen_switch_sw_onoff));

        prefs.setLockScreen(true);
        ChargeScreenDialog screen = start(ChargeScreenDialog.class, charge);
        // The charge screen's menu also turns the lock screen off after confirmation, and then
        // closes.
        click(screen, tv_menu);
        click(positive());
        assertFalse(prefs.isLockScreen());
        assertTrue(screen.isFinishing());

        // Reports the fingerprint feature, detected hardware and one enrolled print, so the lock
        // delay card is shown.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        MainActivityNew b = open(MainActivityNew.class);
        assertEquals(View.VISIBLE, b.findViewById(card_view_lock_delay).getVisibility());
        click(b, main_lock_delay_container);
        assertTrue(prefs.isLockDelay());
        assertTrue(checked(open(MainActivityNew.class), main_lock_delay_sw));
    }

    @Test
    public void consentNoticeIsShownUntilAccepted() {
        prefs.putBoolean("isAccept", false);
        start(MainActivityNew.class, null);
        // With consent not accepted, the main screen starts the notice screen; back must not close
        // it, only the OK button does.
        DeviceAdminNoticeActivity n = start(DeviceAdminNoticeActivity.class, started(DeviceAdminNoticeActivity.class));
        n.onBackPressed();
        assertFalse(n.isFinishing());
        click(n, btOK);
        assertTrue(n.isFinishing());
        start(MainActivityNew.class, null);
        // After OK, a new main screen must start no notice screen in any of its started
        // activities.
        for (Intent i; (i = nextActivity()) != null; ) assertNotEquals(DeviceAdminNoticeActivity.class.getName(), cls(i));
    }

    @Test
    public void deviceAdminDialogAcceptsOrAsksForTheAdminReceiver() throws Exception {
        DeviceAdminActivity a = start(DeviceAdminActivity.class, null);
        // The Activate button asks to add the device admin receiver, whose manifest entry must
        // carry device admin metadata.
        click(((ViewGroup) dialogContent()).getChildAt(1)); // Activate
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(LorneRexDeviceAdminReceiver.class.getName(), admin.getClassName());
        assertNotNull(app.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA).metaData.get("android.app.device_admin"));
        assertFalse(a.isFinishing());
        // Even a canceled admin request starts the service with START and closes the screen.
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(START, nextService().getAction());
        assertTrue(a.isFinishing());

        DeviceAdminActivity b = start(DeviceAdminActivity.class, null);
        // The OK button skips the admin request and starts the service at once.
        click(((ViewGroup) dialogContent()).getChildAt(2)); // OK
        assertEquals(START, nextService().getAction());
        assertTrue(b.isFinishing());
    }

    @Test
    public void brandDialogOnSecondAndThirdLaunchLeadsToTheGuide() {
        // A vendor brand value is set because the brand dialog is only expected for such brands.
        ShadowBuild.setBrand("Xiaomi");
        // Counts are cumulative over all dialogs shown in the test: none on launch one, one more
        // on launches two and three, and none on launch four.
        int[] expected = {0, 1, 2, 2};
        for (int launch = 0; launch < 4; launch++) {
            open(MainActivityNew.class);
            int shown = 0;
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BrandDialog) shown++;
            assertEquals(expected[launch], shown);
        }
        // The positive button of the last brand dialog leads to InitSettingActivity.
        click(positive());
        InitSettingActivity init = start(InitSettingActivity.class, started(InitSettingActivity.class));
        shadowOf(app).clearNextStartedActivities();
        click(init, auto_start_container);
        // The auto start row opens the vendor's own license manager screen; the guide opens 500 ms
        // later.
        assertEquals("miui.intent.action.LICENSE_MANAGER", nextActivity().getAction());
        idle(500);
        GuildActivity g = start(GuildActivity.class, started(GuildActivity.class));
        assertEquals(init.getString(R.style.Platform_V21_AppCompat), text(g, guild_text));
        click(g, guild_button);
        // The guide's button must leave the stored launch count at 3 and close the guide.
        assertEquals(3, prefs.getInt("lauch_time", 0));
        assertTrue(g.isFinishing());
    }

    @Test
    public void recorderSettingsNeedStoragePermission() {
        MainActivityNew a = open(MainActivityNew.class);
        click(a, main_recording_setting_container);
        // Without storage permission the row stops the foreground service and requests the
        // permission with code 1000, opening no other screen.
        assertEquals("com.truiton.foregroundservice.action.stopforeground", nextService().getAction());
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextActivity().getAction());
        assertNull(nextActivity());
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        click(a, main_recording_setting_container);
        // Once the permission is granted, the same row opens the recorder settings, which stay
        // open.
        assertFalse(start(MainSettingActivity.class, started(MainSettingActivity.class)).isFinishing());
    }

    @Test
    public void goodbyeScreenClosesAfterTwoSecondsAndEndsTheProcess() {
        ActivityController<GoodbyeActivity> c = Robolectric.buildActivity(GoodbyeActivity.class).create();
        GoodbyeActivity g = c.get();
        assertNotNull(g.findViewById(text_container).getAnimation());
        // The closing time is taken before start, so the 2-second delay is measured from the
        // screen being shown.
        long closing = SystemClock.uptimeMillis() + 2000;
        c.start().resume().visible();
        // Advancing to 10 ms before the deadline must not close the screen; 10 ms more must.
        idle(closing - 10 - SystemClock.uptimeMillis());
        assertFalse(g.isFinishing());
        idle(10);
        assertTrue(g.isFinishing());
        // onDestroy calls System.exit, turned into an exception here
        final int[] status = {-1};
        // checkPermission allows everything else; checkExit records the status and throws, so the
        // test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException();
            }
        });
        try {
            // The exception thrown by checkExit ends destroy; it is caught so the recorded status
            // can be checked.
            c.pause().stop().destroy();
        } catch (RuntimeException exit) {
        }
        // Removing the manager restores normal exits for the following tests.
        System.setSecurityManager(null);
        assertEquals(0, status[0]);
    }
}
