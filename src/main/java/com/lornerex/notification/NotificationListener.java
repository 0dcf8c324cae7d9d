/*
 * Captures clearable notifications posted by other apps, stores each one as a NotificationInfo in
 * the shared LorneRexApplication lists, and replaces them with a single summary notification of
 * its own. onListenerConnected sets notificationManager, replays notifications that are already
 * active and sorts the stored items newest first. After that, onNotificationPosted routes each new
 * notification through handleNotification. handleNotification needs notificationManager, so it
 * depends on that connection step having run. onCreate registers CommandReceiver so a "clearall"
 * broadcast can wipe notifications, and onDestroy unregisters it. Most of the other overrides only
 * delegate to the superclass.
 */
package com.lornerex.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lornerex.LorneRexApplication;

import app.notifications.CleanNotificationBuilder;
import app.notifications.NotificationInfo;
import app.ui.prefs.PrefsStore;

import java.util.Collections;
import java.util.Comparator;

public class NotificationListener extends NotificationListenerService {
    public static final String TAG = NotificationListener.class.getSimpleName();
    /**
     * Registered in onCreate and unregistered in onDestroy; the field keeps the same instance
     * reachable for both calls.
     */
    public CommandReceiver commandReceiver;
    /**
     * Null until onListenerConnected assigns it; handleNotification and CommandReceiver both call
     * through it.
     */
    public NotificationManager notificationManager;

    /**
     * Processes a notification only if it is clearable, cleaning is switched on (the preference
     * defaults to true), its package is not whitelisted, and it comes from neither this app nor
     * the "android" system package. Excluding this app means the summary notification posted below
     * is never captured and cancelled.
     */
    public final void handleNotification(StatusBarNotification statusBarNotification) {
        if (statusBarNotification.isClearable()) {
            String packageName = statusBarNotification.getPackageName();
            if (PrefsStore.getInstance(this).getBoolean("notification_clean_enable", true) && !LorneRexApplication.notificationWhitelist.contains(packageName) && !packageName.equals(getPackageName()) && !packageName.equals("android")) {
                long when = statusBarNotification.getNotification().when;
                // The IntentSender is null when the notification has no content intent, and the
                // stored NotificationInfo then holds null.
                IntentSender intentSender = statusBarNotification.getNotification().contentIntent != null ? statusBarNotification.getNotification().contentIntent.getIntentSender() : null;
                CharSequence title = statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
                CharSequence text = statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
                // Falls back to the ticker text when EXTRA_TEXT is absent; both can be null, in
                // which case the stored text is null.
                if (text == null) {
                    text = statusBarNotification.getNotification().tickerText;
                }
                NotificationInfo.NotificationInfoBuilder notificationInfoBuilder = new NotificationInfo.NotificationInfoBuilder();
                notificationInfoBuilder.setPackageName(statusBarNotification.getPackageName());
                notificationInfoBuilder.setTitle(title);
                notificationInfoBuilder.setText(text);
                notificationInfoBuilder.setIntent(intentSender);
                notificationInfoBuilder.setTime(when);
                NotificationInfo info = notificationInfoBuilder.build();
                // Inserts at index 0, so items built from live posts stay newest first without
                // sorting.
                LorneRexApplication.items.add(0, info);
                // names holds distinct package names, newest first, capped at five. For example,
                // when a sixth new package arrives it goes to index 0, the size becomes 6, and
                // index 5, the oldest, is dropped. A package that is already listed keeps its
                // position.
                if (!LorneRexApplication.names.contains(info.getPackageName())) {
                    LorneRexApplication.names.add(0, info.getPackageName());
                }
                if (LorneRexApplication.names.size() > 5) {
                    LorneRexApplication.names.remove(5);
                }
                // Reposting under the same id replaces the previous summary instead of adding a
                // second one.
                this.notificationManager.notify(2349, CleanNotificationBuilder.createNotification(this));
                sendBroadcast(new Intent("action_notification"));
                // The record has already been stored at this point. If cancelling throws a
                // SecurityException, the exception is only logged and the original notification
                // stays posted.
                try {
                    cancelNotification(statusBarNotification.getKey());
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

    public RankingMap getCurrentRanking() {
        return super.getCurrentRanking();
    }

    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    public void onCreate() {
        super.onCreate();
        this.commandReceiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_command_notification");
        // On Android 13 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this
        // app; older versions use the permission-guarded overload below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only holders of the app's own signature permission may send the command.
            registerReceiver(this.commandReceiver, intentFilter, getPackageName() + ".permission.NOTIFICATION_COMMAND", null);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so any failure here is
            // only logged and does not interrupt destruction.
            unregisterReceiver(this.commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInterruptionFilterChanged(int i) {
        super.onInterruptionFilterChanged(i);
    }

    public void onListenerConnected() {
        super.onListenerConnected();
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The replay of existing notifications runs only on Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                for (StatusBarNotification notification : getActiveNotifications()) {
                    handleNotification(notification);
                }
                // Each replayed notification was inserted at index 0 in the order
                // getActiveNotifications returned it, so the list is re-sorted by post time to put
                // the newest first. The broadcast and the summary are then sent once more.
                if (!LorneRexApplication.items.isEmpty()) {
                    Collections.sort(LorneRexApplication.items, new NotificationTimeComparator());
                    sendBroadcast(new Intent("action_notification"));
                    this.notificationManager.notify(2349, CleanNotificationBuilder.createNotification(this));
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    public void onListenerHintsChanged(int i) {
        super.onListenerHintsChanged(i);
    }

    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        // Captures the notification before the base class handles the post.
        handleNotification(statusBarNotification);
        super.onNotificationPosted(statusBarNotification);
    }

    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
    }

    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        super.onNotificationRemoved(statusBarNotification);
    }

    public StatusBarNotification[] getActiveNotifications(String[] strArr) {
        return super.getActiveNotifications(strArr);
    }

    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        super.onNotificationRemoved(statusBarNotification, rankingMap);
    }

    public void onNotificationPosted(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        super.onNotificationPosted(statusBarNotification, rankingMap);
    }


    /**
     * On a "clearall" command, asks the system to cancel all clearable notifications and removes
     * this app's summary. The stored items and names lists are left unchanged.
     */
    public class CommandReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if ("clearall".equals(intent.getStringExtra("command"))) {
                NotificationListener.this.cancelAllNotifications();
                NotificationListener.this.notificationManager.cancel(2349);
            }
        }
    }

    /**
     * Orders notifications by post time, newest first. For example, times 200 and 100 give -1, so
     * the item with time 200 sorts ahead. Comparing explicitly rather than subtracting avoids long
     * overflow.
     */
    public class NotificationTimeComparator implements Comparator<NotificationInfo> {
        public NotificationTimeComparator() {
        }

        public int compare(NotificationInfo notificationInfo, NotificationInfo notificationInfo2) {
            if (notificationInfo.getTime() > notificationInfo2.getTime()) {
                return -1;
            }
            if (notificationInfo.getTime() == notificationInfo2.getTime()) {
                return 0;
            }
            return 1;
        }
    }
}
