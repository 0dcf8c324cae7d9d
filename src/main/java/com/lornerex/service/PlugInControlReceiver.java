/*
 * One receiver handles both power connect and disconnect, keeping the start time and battery level
 * in its fields. A disconnect reports the timeStart and batteryStart of the same object, so the
 * pair matches only when one instance receives both broadcasts, as getInstance's single shared
 * object allows.
 */
package com.lornerex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornerex.activity.ChargeScreenDialog;

import app.ads.PermissionUtils;
import app.ui.prefs.PrefsStore;

/**
 * Opens the charging screen when power is connected (charging panel) and disconnected (finished
 * panel with the time range and levels), while the charging screen is switched on and none is open.
 */
public class PlugInControlReceiver extends BroadcastReceiver {
    public static PlugInControlReceiver instance;
    public long timeStart;
    public int batteryStart;

    public static PlugInControlReceiver getInstance() {
        if (instance == null) {
            instance = new PlugInControlReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction());
        // The start values are taken before the settings check, so a connect while the charging
        // screen is switched off still gives a later disconnect its starting point.
        if (connected) {
            timeStart = System.currentTimeMillis();
            batteryStart = PermissionUtils.getBatteryLevel(context);
        }
        if (!PrefsStore.getInstance(context).isLockScreen() || ChargeScreenDialog.isOpen) {
            return;
        }
        Intent screen = new Intent(context, ChargeScreenDialog.class);
        // A receiver's context is not an activity, so starting one needs the new-task flag.
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screen.putExtra("is_charging", connected);
        screen.putExtra("time_start", timeStart);
        screen.putExtra("battery_start", batteryStart);
        if (!connected) {
            screen.putExtra("time_end", System.currentTimeMillis());
            screen.putExtra("battery_end", PermissionUtils.getBatteryLevel(context));
        }
        context.startActivity(screen);
    }
}
