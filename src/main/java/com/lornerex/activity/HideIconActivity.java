package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornerex.service.LorneRexService;

import app.ui.config.AppConstants;
import app.ads.PermissionUtils;

/**
 * No layout. Sends the service a start request with KEY_SHOW_ICON set to false, then closes;
 * without the overlay permission it only closes.
 */
public class HideIconActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent serviceIntent = new Intent(this, LorneRexService.class);
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        serviceIntent.putExtra(AppConstants.KEY_SHOW_ICON, false);
        if (!PermissionUtils.canDrawOverlays(this)) {
            finish();
            return;
        }
        startService(serviceIntent);

        finish();
    }
}
