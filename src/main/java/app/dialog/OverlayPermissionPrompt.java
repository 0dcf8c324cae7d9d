package app.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import app.ads.DeviceUtils;
import app.ads.PermissionUtils;

/**
 * Shown when the memory boost lacks usage access: explains it and opens the usage access
 * settings. With overlay true (called from the service) the dialog is an overlay window.
 */
public class OverlayPermissionPrompt {

    public OverlayPermissionPrompt(final Context context, boolean overlay) {
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setMessage("Allow usage access for Assistive Touch to boost memory")
                .setPositiveButton("Open settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            PermissionUtils.openUsageAccessSettings(context);
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        if (overlay) {
            dialog.getWindow().setType(DeviceUtils.isOreoOrLater()
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }
}
