/*
 * Tests the notification cleaner through NotificationListener and the clean, settings, done and
 * intro screens. These all share the static LorneRexApplication.items, names and
 * notificationWhitelist, which setUp clears before each test. setUp also installs three launcher
 * apps and makes AsyncTask background work run inline. add puts a notification into the listener
 * shadow's active set, and post also feeds it to onNotificationPosted. The listener takes
 * clearable notifications of other apps into items, removes them from the status bar and posts its
 * own summary notification 2349. The whitelist and the enable switch live in the
 * assistive_touch_prefs preferences.
 */
package com.lornerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lornerex.LorneRexApplication.items;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornerex.notification.NotificationCleanActivity;
import com.lornerex.notification.NotificationCleanDoneActivity;
import com.lornerex.notification.NotificationCleanIntroActivity;
import com.lornerex.notification.NotificationListener;
import com.lornerex.notification.NotificationSettingActivity;
import com.shengyou.assistivetouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The notification cleaner: the listener, the whitelist and switch, the clean, done and intro screens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    private Application app;
    private NotificationListener listener;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // items and names are static and outlive a single test, so they are emptied first.
        items.clear();
        LorneRexApplication.names.clear();
        // Background work of each AsyncTask runs inline on the calling thread; anything it posts
        // back still waits for the main looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Three launcher apps, labelled with their package names.
        for (String pkg : new String[] {"com.example.mail", "com.example.chat", "com.example.music"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.nonLocalizedLabel = pkg;
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // The resolve entry and the package share one ApplicationInfo, so both report the same
            // package name.
            info.applicationInfo = ri.activityInfo.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            // Each package gets an icon so that icon lookups by package name find one.
            shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff3366cc));
            // Registered under the launcher intent, so queries for launcher activities return
            // exactly these three apps.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        }
    }

    private void connectListener() {
        // onListenerConnected is called directly after create, which lets a test add notifications
        // before or after connecting.
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
    }

    /** A notification of the given app in the status bar; returns its key. */
    private String add(String pkg, int id, String title, boolean ongoing) {
        // This only adds to the set that getActiveNotifications returns; the listener is not told.
        // setWhen(id) makes the post time equal the id, which fixes the time order in the tests.
        return shadowOf(listener).addActiveNotification(pkg, id, new Notification.Builder(app, "c")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title)
                .setContentText(title + " text").setOngoing(ongoing).setWhen(id).build());
    }

    /** Posts it to the listener. */
    private String post(String pkg, int id, String title, boolean ongoing) {
        String key = add(pkg, id, title, ongoing);
        // Finds the entry just added by its key and passes it to onNotificationPosted, as the
        // system would on arrival; idling then runs whatever the listener posts.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) listener.onNotificationPosted(sbn);
        }
        ShadowLooper.idleMainLooper();
        return key;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("assistive_touch_prefs", 0);
    }

    private List<String> activeKeys() {
        return Arrays.stream(listener.getActiveNotifications()).map(StatusBarNotification::getKey).collect(Collectors.toList());
    }

    private Notification cleanerNotification() {
        // The cleaner's own summary notification, 2349, read from the NotificationManager shadow;
        // null once it has been cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2349);
    }

    @Test
    public void listenerTakesInClearableNotificationsOfOtherApps() {
        // Music is added before connecting, so only a scan of the already active notifications on
        // connect can take it in.
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        add("com.example.music", 1, "Song", false);
        listener.onListenerConnected();
        post("com.example.mail", 2, "Mail", false);
        String ongoing = post("com.example.chat", 3, "Call", true);
        String own = post(app.getPackageName(), 4, "Own", false);

        // Ongoing and own-package notifications are skipped, so two of four are taken. They are
        // ordered newest first: Mail (when 2) before Song (when 1).
        assertEquals(2, items.size());
        assertEquals("Mail", items.get(0).getTitle().toString());
        assertEquals("Song", items.get(1).getTitle().toString());
        // Taken notifications are removed from the status bar, leaving only the two that were
        // skipped.
        assertEquals(Arrays.asList(ongoing, own), activeKeys());

        Notification box = cleanerNotification();
        View shown = box.contentView.apply(app, null);
        // The summary's count text equals items.size(), and tapping the summary opens the clean
        // screen.
        assertEquals("2", ((TextView) shown.findViewById(R.id.tv_notification_count)).getText());
        assertEquals(NotificationCleanActivity.class.getName(),
                shadowOf(box.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void whitelistAndSwitchOfTheSettingsScreenRuleTheListener() {
        ActivityController<NotificationSettingActivity> c = Robolectric.buildActivity(NotificationSettingActivity.class).setup().visible();
        ShadowLooper.idleMainLooper();
        ViewGroup rows = c.get().findViewById(R.id.notification_recycler);
        // Two headers, then the apps by name.
        View chatRow = rows.getChildAt(2);
        assertEquals("com.example.chat", ((TextView) chatRow.findViewById(R.id.item_notification_app_name)).getText());
        // Clicking a row adds that app to the whitelist, which is found in prefs after the screen
        // closes as a JSON array of package names.
        chatRow.performClick();
        c.pause().stop().destroy();
        assertEquals("[\"com.example.chat\"]", prefs().getString("notification_clean_whitelist", ""));
        // Read back at the next start.
        LorneRexApplication.notificationWhitelist.clear();
        // onCreate reloads the whitelist from prefs into the static set, which was cleared just
        // before so the reload alone fills it.
        app.onCreate();

        connectListener();
        String chat = post("com.example.chat", 1, "Hi", false);
        // A whitelisted app's notification stays active and is not taken, while mail's still is,
        // so items holds one entry.
        assertTrue(activeKeys().contains(chat));
        post("com.example.mail", 2, "Mail", false);
        assertEquals(1, items.size());

        // Cleaning switched off on the same screen: nothing more is taken in.
        c = Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        // The switch turns cleaning off: the disabled overlay shows over the list and the pref
        // becomes false. From then on posts are ignored, so music stays active and items keeps its
        // one entry.
        c.get().findViewById(R.id.switch_container).performClick();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.notification_recycler_disable).getVisibility());
        assertFalse(prefs().getBoolean("notification_clean_enable", true));
        c.pause().stop().destroy();
        String music = post("com.example.music", 3, "Song", false);
        assertTrue(activeKeys().contains(music));
        assertEquals(1, items.size());
    }

    @Test
    public void cleanScreenListsCapturedAndCleansThemAll() {
        connectListener();
        // On a first visit the clean screen starts the settings screen on top of itself.
        Activity screen = Robolectric.buildActivity(NotificationCleanActivity.class).setup().visible().get();
        // First visit: the settings screen opens on top.
        assertEquals(NotificationSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ViewGroup list = screen.findViewById(R.id.appslistview);
        // The list stays hidden until something has been taken.
        assertEquals(View.GONE, list.getVisibility());

        post("com.example.mail", 1, "Mail", false);
        post("com.example.music", 2, "Song", false);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Rows run newest first: Song (when 2) above Mail (when 1).
        assertEquals(2, list.getChildCount());
        assertEquals("Song", ((TextView) list.getChildAt(0).findViewById(R.id.item_notification_title)).getText().toString());
        // Added to the status bar without being posted, so it is not in items; the clean must
        // still remove it from the active set.
        String kept = add("com.example.chat", 9, "Kept", false);

        screen.findViewById(R.id.bt_clean).performClick();
        ShadowLooper.idleMainLooper();
        Intent done = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationCleanDoneActivity.class.getName(), done.getComponent().getClassName());
        // The done screen receives the number of taken notifications, here 2. The clean screen
        // then finishes, items is emptied and the summary notification is cancelled.
        assertEquals(2, done.getIntExtra("extra_notification", 0));
        assertTrue(screen.isFinishing());
        assertTrue(items.isEmpty());
        assertNull(cleanerNotification());
        assertFalse(activeKeys().contains(kept));
    }

    @Test
    public void sameTimesCompareEqualAndAMissingListCleansNone() {
        connectListener();
        post("com.example.mail", 5, "Mail", false);
        post("com.example.music", 5, "Song", false);
        // Both were posted with when 5, so the time comparator returns 0 for them.
        assertEquals(0, listener.new NotificationTimeComparator().compare(items.get(0), items.get(1)));

        Activity screen = Robolectric.buildActivity(NotificationCleanActivity.class).setup().get();
        // This drops the settings screen started on the first visit, so the next started activity
        // is the done screen.
        shadowOf(app).clearNextStartedActivities();
        // items is set to null for this check and restored in finally, so later tests still find a
        // list to clear.
        java.util.ArrayList<app.notifications.NotificationInfo> list = items;
        LorneRexApplication.items = null;
        try {
            // The action_notification broadcast is sent while items is null; the clean that
            // follows must still start the done screen and finish.
            app.sendBroadcast(new Intent("action_notification"));
            ShadowLooper.idleMainLooper();
            screen.findViewById(R.id.bt_clean).performClick();
            // The default of -1 tells a missing extra apart from the expected count of 0.
            assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("extra_notification", -1));
            assertTrue(screen.isFinishing());
        } finally {
            LorneRexApplication.items = list;
        }
    }

    @Test
    public void doneScreenShowsTheCountThenTheResultAndUpCloses() {
        Intent intent = new Intent(app, NotificationCleanDoneActivity.class).putExtra("extra_notification", 3);
        Activity screen = Robolectric.buildActivity(NotificationCleanDoneActivity.class, intent).setup().visible().get();
        // The count 3 from the extra appears at the start of the result text.
        assertEquals("3通知被清除", ((TextView) screen.findViewById(R.id.tv_result_2)).getText().toString());
        // Two seconds of looper time end the cleaning animation: the animation view is gone and
        // the ads parent is visible.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.parent_ads).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lav_clean).getVisibility());
        screen.findViewById(R.id.setting_bt_up).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void introOpensAccessSettingsAndTheCleanerOnceGranted() {
        Activity intro = Robolectric.buildActivity(NotificationCleanIntroActivity.class).setup().visible().get();
        // The start button opens the system screen for notification listener access.
        intro.findViewById(R.id.bt_start).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());

        // Coming back while the listener is not enabled leaves the intro open and starts nothing.
        shadowOf(intro).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(intro.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // enabled_notification_listeners holds the flattened component names of enabled listeners.
        // Once this listener is named there, the next return opens the clean screen and finishes
        // the intro, even though the result code is RESULT_CANCELED.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        shadowOf(intro).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(intro.isFinishing());
        assertEquals(NotificationCleanActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
