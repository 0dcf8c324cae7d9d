package com.lornerex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.billing.BillingManager;
import app.billing.SkuDetails;

/**
 * The app's main screen: the settings screen, with the subscription details that
 * VipUpgradeActivity reads. It asks for the overlay permission once when it opens without it.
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

    public void uninstallApp() {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
    }
}
