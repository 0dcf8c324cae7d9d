/*
 * Starts the system accessibility settings and, only when that screen opens, shows a long toast
 * naming the function's need; a missing settings activity is just logged.
 */
package app.core.feature;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import app.ads.ToastHelper;

/**
 * Asks the user to turn on the app's accessibility service: opens the accessibility settings and
 * says why.
 */
public class AccessibilityPrompt {
    public Context context;

    public AccessibilityPrompt(Context context) {
        this.context = context;
    }

    public void show() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // A non-activity context such as a service needs the new-task flag to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            ToastHelper.showToast(context, "Turn on accessibility for Assistive Touch  to use this function", Toast.LENGTH_LONG);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
