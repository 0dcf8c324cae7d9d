package com.lornerex.activity;

import android.content.Intent;
import android.net.Uri;

import app.billing.BillingManager;
import app.billing.SkuDetails;

/**
 * The app's main screen: the settings screen, with the subscription details that
 * VipUpgradeActivity reads (null while billing has none).
 */
public class MainActivityNew extends SettingActivity {

    public static SkuDetails skuMonth;
    public static SkuDetails skuYear;
    public static BillingManager billingManager;

    public void uninstallApp() {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
    }
}
