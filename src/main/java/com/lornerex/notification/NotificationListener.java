package com.lornerex.notification;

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
    public CommandReceiver commandReceiver;
    public NotificationManager notificationManager;

    public final void handleNotification(StatusBarNotification statusBarNotification) {
        // Debug message that is built but never logged
        new StringBuilder().append("onNotificationPosted ").append(statusBarNotification.isClearable()).append(" ").append(statusBarNotification.getPackageName()).append(" ").append(statusBarNotification.getNotification().extras.getCharSequence("android.text") != null).toString();
        if (statusBarNotification.isClearable()) {
            String packageName = statusBarNotification.getPackageName();
            if (PrefsStore.getInstance(this).getBoolean("notification_clean_enable", true) && !LorneRexApplication.notificationWhitelist.contains(packageName) && !packageName.equals(getPackageName()) && !packageName.equals("android")) {
                long when = statusBarNotification.getNotification().when;
                IntentSender intentSender = statusBarNotification.getNotification().contentIntent != null ? statusBarNotification.getNotification().contentIntent.getIntentSender() : null;
                CharSequence charSequence = statusBarNotification.getNotification().extras.getCharSequence("android.title");
                CharSequence charSequence2 = statusBarNotification.getNotification().extras.getCharSequence("android.text");
                if (charSequence2 == null) {
                    charSequence2 = statusBarNotification.getNotification().tickerText;
                }
                NotificationInfo.NotificationInfoBuilder notificationInfoBuilder = new NotificationInfo.NotificationInfoBuilder();
                notificationInfoBuilder.setPackageName(statusBarNotification.getPackageName());
                notificationInfoBuilder.setTitle(charSequence);
                notificationInfoBuilder.setText(charSequence2);
                notificationInfoBuilder.setIntent(intentSender);
                notificationInfoBuilder.setTime(when);
                NotificationInfo build = notificationInfoBuilder.build();
                LorneRexApplication.items.add(0, build);
                if (!LorneRexApplication.names.contains(build.getPackageName())) {
                    LorneRexApplication.names.add(0, build.getPackageName());
                }
                if (LorneRexApplication.names.size() > 5) {
                    LorneRexApplication.names.remove(5);
                }
                this.notificationManager.notify(2349, CleanNotificationBuilder.createNotification(this));
                sendBroadcast(new Intent("action_notification"));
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
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only holders of the app's own signature permission may send the command.
            registerReceiver(this.commandReceiver, intentFilter, getPackageName() + ".permission.NOTIFICATION_COMMAND", null);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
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
        this.notificationManager = (NotificationManager) getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                for (StatusBarNotification handleNotification : getActiveNotifications()) {
                    handleNotification(handleNotification);
                }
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


    public class CommandReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String tag = NotificationListener.TAG;
            if ("clearall".equals(intent.getStringExtra("command"))) {
                NotificationListener.this.cancelAllNotifications();
                NotificationListener.this.notificationManager.cancel(2349);
            }
        }
    }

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
