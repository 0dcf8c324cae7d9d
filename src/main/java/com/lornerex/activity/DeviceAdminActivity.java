/*
 * Shows a DeviceAdminDialog as this activity's only interface and closes the activity whenever
 * that dialog is dismissed. Accepting starts LorneRexService at once. Requesting admin opens the
 * system screen for adding LorneRexDeviceAdminReceiver. When that screen returns under request
 * code 1000, the service is started and the activity finishes.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lornerex.service.LorneRexDeviceAdminReceiver;
import com.lornerex.service.LorneRexService;
import com.tumu.android.comm.R;

import app.core.dialog.DeviceAdminDialog;

public class DeviceAdminActivity extends Activity {
    /**
     * Starts LorneRexService with the start-foreground action.
     */
    public void startLorneRexService() {
        Intent serviceIntent = new Intent(this, LorneRexService.class);
        // The action string is passed as is; the service decides what to do with it.
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(serviceIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the service starts whether the admin request was granted
        // or cancelled.
        if (requestCode == 1000) {
            startLorneRexService();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog dialog = new DeviceAdminDialog(this, new DeviceAdminDialog.Listener() {
            @Override
            public void onAccept() {
               startLorneRexService();
               finish();
            }

            @Override
            public void onRequestAdmin() {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                        new ComponentName(DeviceAdminActivity.this, LorneRexDeviceAdminReceiver.class));
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.style.Platform_MaterialComponents_Light_Dialog));
                try {
                    // Request code 1000 must match the check in onActivityResult, or the service
                    // start after returning will not happen.
                    startActivityForResult(intent, 1000);
                } catch (ActivityNotFoundException e) {
                    // If no activity handles the admin request, the activity closes without
                    // starting the service.
                    e.printStackTrace();
                    finish();
                }

            }
        });
        // Dismissing the dialog by any means ends the activity, so it never remains open without
        // its dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
