/*
 * A screen with no layout that runs at launch. It stores the current version code and then either
 * restarts the overlay service directly or hands off to SplashActivity, finishing itself in both
 * cases. The direct restart happens only on a custom ROM brand, with no version change since the
 * last launch, the service not running and overlay permission granted.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.lornerex.service.LorneRexService;

import app.ui.prefs.PrefsStore;
import app.ads.PermissionUtils;

public class FirstActivity extends Activity {

    /**
     * Matches by fully qualified class name against each entry in the running-services list.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int currentVersion = 3153;
        int lastVersion = PrefsStore.getInstance(this).getInt("last_version_code", 0);
        // A missing key reads as 0, so the first launch counts as an update and shows the splash
        // screen. The new code is saved before the branch, so the next launch does not count as
        // one.
        boolean isUpdate = currentVersion > lastVersion;
        PrefsStore.getInstance(this).putInt("last_version_code", currentVersion);

        // Restart the stopped service directly instead of showing the splash screen
        if (PermissionUtils.isCustomRomBrand() && !isUpdate && !isServiceRunning(LorneRexService.class) && PermissionUtils.canDrawOverlays(this)) {
            PermissionUtils.startLorneRexService(this);
            finish();
        } else {
            // FLAG_ACTIVITY_NEW_TASK lets the splash screen start in a new task after this
            // activity has finished.
            finish();
            startActivity(new Intent(this, SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
