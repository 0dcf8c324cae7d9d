/*
 * All the work happens in the constructor: creating the object is the whole call, and it keeps no
 * state afterwards.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

import app.ads.DeviceUtils;
import app.ads.PermissionUtils;

/**
 * Asks for a missing permission. usageAccess true (memory boost): an overlay dialog that explains
 * and opens the usage access settings. false (no overlay permission, so no overlay dialog can
 * show): opens the draw-over-other-apps settings of this app at once.
 */
public class OverlayPermissionPrompt {

    public OverlayPermissionPrompt(final Context context, boolean usageAccess) {
        if (!usageAccess) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // A non-activity context needs the new-task flag; a missing settings screen is logged
            // and nothing else happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setMessage("Allow usage access for Assistive Touch to boost memory")
                .setPositiveButton("Open settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            // The dialog button already closes the dialog, so a failure to open
                            // the screen is only logged.
                            PermissionUtils.openUsageAccessSettings(context);
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // An overlay window type lets the dialog show from a non-activity context over other apps:
        // the overlay type from Android 8 on, the system alert type before. Either type needs the
        // draw-over-other-apps permission.
        dialog.getWindow().setType(DeviceUtils.isOreoOrLater()
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
