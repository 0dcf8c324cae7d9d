/*
 * Drives one app start under Robolectric and reports what ends up on screen. start builds an
 * intent from the launcher entry or from the system properties. For a service, it creates the
 * service and reports every window the service added through the window manager. For an activity,
 * it follows the queue of activities that each started activity records, keeping those that did
 * not finish. report gathers visible texts through collect and draws the view into a PNG, and the
 * plain start run then checks the main screen's texts.
 */
package com.lornerex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.config.ActionItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric the way Android does: the Application of the manifest, then the
 * launcher activity, following the activities it starts to the screen that stays. Prints that
 * screen's visible texts (after those of the screens that stay below it, and before those of a dialog
 * shown over it) and saves a PNG of each window under target/.
 * System properties: start = an activity or service class to start instead, action = the intent
 * action, extras = key=value,... (true/false and whole numbers are typed).
 * Without them it is the start test: the app reaches its main screen with the gesture labels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String start = System.getProperty("start", "");
        Intent intent;
        if (start.isEmpty()) {
            // Without the start property, the manifest's launcher entry is used.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(app, start));
        }
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) intent.setAction(action);
        // An unset property splits to one empty pair, which has no '=' and is skipped. Each pair
        // splits at its first '=', so "n=5,on=true,url=a=b" gives the int 5, the boolean true and
        // the string "a=b".
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // Digits that do not fit an int make parseInt throw, which ends the run with an
            // exception.
            if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (Service.class.isAssignableFrom(cls)) {
            ShadowSettings.setCanDrawOverlays(true); // granted, as the main screen asks the user first
            // startCommand passes flags 0 and start id 1. Idling the main looper then runs the
            // work the service posted, so its windows exist before they are read.
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            System.out.println("Service " + cls.getName() + " shows " + views.size() + " window(s)");
            for (View v : views) report(v, cls.getSimpleName());
            return;
        }
        List<Activity> stayed = new ArrayList<>();
        // At most ten hops, so activities that keep starting each other cannot loop forever; a
        // null intent means nothing more was started.
        for (int hop = 0; hop < 10 && intent != null; hop++) {
            if (intent.getComponent() == null) { // a system screen, such as the overlay permission
                System.out.println("Asks for " + intent.getAction() + " " + intent.getDataString());
                intent = shadowOf(app).getNextStartedActivity();
                continue;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // setup takes the activity through create, start, resume and visible, so whatever it
            // starts is already queued when the next intent is taken.
            Activity activity = controller.setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Started " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            // Activities that finish during setup are printed but neither reported nor checked.
            if (!activity.isFinishing()) stayed.add(activity);
            intent = shadowOf(app).getNextStartedActivity();
        }
        List<String> mainTexts = null;
        for (Activity activity : stayed) {
            List<String> texts = report(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            // Only this class's texts are checked; ending on any other screen leaves mainTexts
            // null and trips the assertion below.
            if (activity.getClass().getName().equals("com.lornerex.activity.MainActivityNew")) mainTexts = texts;
        }
        // Only the most recent dialog is reported, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) report(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
        if (start.isEmpty()) {
            assertNotNull("the main screen was not reached", mainTexts);
            // Each of the three gesture ids must resolve through ActionItems to a name found among
            // the main screen's texts; the failure message lists those texts.
            for (int gesture : new int[]{1026, 1029, 1027}) {
                assertTrue(mainTexts.toString(), mainTexts.contains(ActionItems.actionsById().get(gesture).getName()));
            }
        }
    }

    private static List<String> report(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Visible texts: " + texts);
        // A view that has not been laid out has width or height 0, which createBitmap rejects, so
        // a 320 by 470 canvas is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        String file = "target/start-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is collected.
        // Empty texts are skipped, and the rest are gathered in depth-first order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
