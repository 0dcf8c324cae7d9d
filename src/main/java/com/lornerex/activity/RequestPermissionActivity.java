/*
 * Requests the single runtime permission named by "permission_extra". When storage-write access is
 * granted, it launches either screen recording or a screenshot, chosen by the "record_extra" flag.
 * finish is overridden to start ShowIconActivity, so every path through the result callback
 * reopens it.
 */
package com.lornerex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lornerex.screenrecorder.ScreenRecordActivity;

import app.ads.ToastHelper;

public class RequestPermissionActivity extends Activity {
    @Override
    public void finish() {
        super.finish();
        startActivity(new Intent(this, ShowIconActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String permission = intent.getStringExtra("permission_extra");
            // With a missing or empty extra, no request is made and the activity is not finished
            // here.
            if (permission != null && !permission.isEmpty()) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 15);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The code 15 matches the request sent in onCreate; any other code just finishes.
        if (requestCode != 15) {
            finish();
            return;
        } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastHelper.showToast(this, "Permission request was denied", Toast.LENGTH_SHORT);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
            Intent intent = new Intent(this, getIntent().getBooleanExtra("record_extra", false) ? ScreenRecordActivity.class : ScreenShotActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
