/*
 * Static helpers that check and open system-level permission screens (write settings, usage stats,
 * overlays, notification listener, fingerprint) and create silent low-importance notification
 * channels. They also resolve activity icons, read the battery level, start the app's background
 * service and open URLs. The methods keep no state between calls. Several branch on
 * Build.VERSION.SDK_INT or Build.BRAND to treat platform versions and device makers differently.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.lornerex.service.LorneRexService;
import com.tumu.android.comm.R;

import app.ui.animation.ActivityTransitions;

import java.io.UnsupportedEncodingException;

public class PermissionUtils {
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the return after the try means the package exists. GET_ACTIVITIES only widens what is
     * fetched and does not change the answer.
     */
    public static boolean isPackageInstalled(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Before Android 6.0 (M), writing system settings needed no user approval, so the default true
     * stands; from M on, the answer comes from Settings.System.canWrite.
     */
    public static boolean hasWriteSettingsPermission(Context context) {
        boolean has = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context))
                has = true;
            else has = false;
        }
        return has;
    }


    public static boolean hasPermission(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Asks AppOpsManager whether the usage-stats op is allowed for this app's uid and package.
     * MODE_DEFAULT and MODE_IGNORED both count as not granted, even when the manifest declares the
     * permission.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        // The id of the channel.
        String id = "at1_channel_01";

        @SuppressLint("WrongConstant")
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The user-visible name of the channel.
        CharSequence name = context.getString(R.style.Base_TextAppearance_AppCompat_SearchResult);
        // The user-visible description of the channel.
        String description = context.getString(R.style.Base_TextAppearance_AppCompat_SearchResult);

        // Low importance posts without sound or heads-up display, and the calls below also turn
        // off sound, lights and vibration, so the channel stays silent.
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        // Configure the notification channel.
        mChannel.setDescription(description);
        mChannel.setSound(null, null);
        mChannel.enableLights(false);

        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(false);
        // If a channel with this id already exists, the system keeps it and only updates its name
        // and description; no duplicate is created.
        mNotificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Same settings as createNotificationChannel(Context), with the channel id supplied by the
     * caller.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context, String id) {
        @SuppressLint("WrongConstant")
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The user-visible name of the channel.
        CharSequence name = context.getString(R.style.Base_TextAppearance_AppCompat_SearchResult);
        // The user-visible description of the channel.
        String description = context.getString(R.style.Base_TextAppearance_AppCompat_SearchResult);

        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        // Configure the notification channel.
        mChannel.setDescription(description);
        mChannel.setSound(null, null);
        mChannel.enableLights(false);

        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(false);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Resolves the exact component first. If no activity matches, it falls back to the package's
     * application icon, and if the package itself is missing, to this app's launcher icon.
     */
    public static Drawable getActivityIcon(Context context, String pkgName, String activityName) {
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, activityName));

        ResolveInfo resolved = pm.resolveActivity(intent, 0);
        if (resolved == null) {
            try {
                return pm.getApplicationIcon(pkgName);
            } catch (PackageManager.NameNotFoundException e) {
                return ResourcesCompat.getDrawable(context.getResources(),
                        com.shengyou.assistivetouch.R.drawable.ic_launcher, null);
            }
        }
        return resolved.loadIcon(pm);
    }

    /**
     * Returns null when the component cannot be resolved, unlike getActivityIcon, which
     * substitutes an icon.
     */
    public static ResolveInfo resolveActivity(Context context, String pkgName, String activityName) {
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, activityName));
        return pm.resolveActivity(intent, 0);
    }

    public static int getBatteryLevel(Context context) {
        // From Lollipop on, BatteryManager reports the remaining capacity directly as a
        // percentage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            IntentFilter iFilter
                    = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
            // last battery intent without registering anything.
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

            // Scales level to a percentage: level 45 with scale 50 gives 0.9 * 100 = 90. The cast
            // truncates, so a ratio of 0.999 yields 99.
            return (int) (((double) level / (double) scale) * 100.0d);
        }
    }

    /**
     * Decodes with Base64.DEFAULT and builds the result with the platform default charset.
     * Malformed input makes Base64.decode throw IllegalArgumentException, which is not caught here
     * and reaches the caller.
     */
    public static String decodeBase64(String encodedString) {
        byte[] data = new byte[0];
        try {
            data = Base64.decode(encodedString.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e1) {
        }

        return new String(data);
    }

    /**
     * Compares Build.BRAND case-insensitively against six fixed maker names, so "xiaomi" and
     * "XIAOMI" both match.
     */
    public static boolean isCustomRomBrand() {
        return Build.BRAND.equalsIgnoreCase("Vivo") || Build.BRAND.equalsIgnoreCase("Oppo")
                || Build.BRAND.equalsIgnoreCase("Xiaomi")
                || Build.BRAND.equalsIgnoreCase("Honor")
                || Build.BRAND.equalsIgnoreCase("Meizu")
                || Build.BRAND.equalsIgnoreCase("Huawei");
    }

    /**
     * True only when fingerprint hardware is found and a fingerprint is enrolled. Any exception
     * counts as not available.
     */
    public static boolean isFingerprintAvailable(Context mContext) {
        try {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(mContext);
            if (fingerprintManager.isHardwareDetected()) {
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The secure setting lists the enabled listener components. A substring match on this app's
     * package name detects any listener of this app.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        boolean enabled = false;
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null && flat.contains(context.getPackageName())) {
            enabled = true;
        }
        return enabled;
    }

    @SuppressLint("NewApi")
    public static boolean canDrawOverlays(Context context) {
        // Below Android 6.0 the overlay permission is granted at install time, so true is returned
        // without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        // Only on Android 8.0 and 8.1 does the method go past Settings.canDrawOverlays, first to
        // AppOpsManager and then to a test view.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(context);
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager != null) {
            try {
                return manager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                        context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                // fall back to adding a test overlay view
            }
        }
        try {
            @SuppressLint("WrongConstant")
            WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) return false; //getSystemService might return null
            View viewToAdd = new View(context);
            // Builds a 0x0 overlay window that takes neither focus nor touches. If adding it
            // succeeds, the app may draw overlays; it is removed at once so nothing stays on
            // screen. TYPE_APPLICATION_OVERLAY needs Android 8.0, and only 8.0 and 8.1 reach this
            // point.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            mgr.addView(viewToAdd, params);
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only for Vivo devices on Android 8.1 (O_MR1).
     */
    public static boolean isVivoOreo() {
        return Build.BRAND.equalsIgnoreCase("Vivo") &&
                Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }

    /**
     * The package: data opens this app's own entry on the write-settings screen.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. A missing screen is logged
     * instead of thrown.
     */
    public static void openWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openWriteSettings, an ActivityNotFoundException here is not caught and reaches the
     * caller.
     */
    public static void openUsageAccessSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @SuppressLint("NewApi")
    public static void startLorneRexService(Activity activity) {
        Intent intent = new Intent(activity, LorneRexService.class);
        try {
            activity.startService(intent);
        } catch (IllegalStateException e) {
            ContextCompat.startForegroundService(activity, intent);
        }
    }

    /**
     * Waits 1000 ms on a Handler bound to the calling thread's Looper, so the calling thread must
     * have one, as the no-argument Handler constructor requires.
     */
    public static void startServiceDelayed(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLorneRexService(activity);
            }
        }, 1000);
    }


    /**
     * Tries a Custom Tab first. If no activity handles it, falls back to a plain ACTION_VIEW
     * intent, and if that also fails the error is only logged.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(activity.getResources().getColor(com.umeng.umcrash.R.drawable.abc_ic_go_search_api_material));
            builder.build().launchUrl(activity, Uri.parse(url));
            ActivityTransitions.slideInNoTransition(activity);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

}
