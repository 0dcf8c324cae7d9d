package com.lornerex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.ads.PermissionUtils;
import app.billing.BillingManager;
import app.billing.SkuDetails;

/**
 * The app's main screen: the settings screen, with the subscription details that
 * VipUpgradeActivity reads. It asks for the overlay permission once when it opens without it,
 * and starts the floating button when the user comes back with it.
 */
public class MainActivityNew extends SettingActivity {

    public static SkuDetails skuMonth;
    public static SkuDetails skuYear;
    public static BillingManager billingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingManager = new BillingManager();
        skuMonth = billingManager.getSkuDetails(BillingManager.VIP_MONTHLY);
        skuYear = billingManager.getSkuDetails(BillingManager.VIP_YEARLY);
        if (savedInstanceState == null) {
            requestOverlayPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && PermissionUtils.canDrawOverlays(this)) {
            PermissionUtils.startLorneRexService(this);
        }
    }

    public void uninstallApp() {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
    }
}
