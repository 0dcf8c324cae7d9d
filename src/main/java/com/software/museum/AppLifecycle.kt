/*
 * Acts only when an activity whose simple class name is "MainActivityNew" is created. It may first
 * show a privacy dialog that cannot be cancelled. It then fetches ad switch flags on a background
 * thread, using the package name and version code. It stores those flags in LocalShared and loads
 * a banner on the UI thread. The other lifecycle callbacks do nothing.
 */
package com.software.museum

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.blankj.utilcode.util.AppUtils
import com.software.museum.util.LocalShared
import com.software.museum.util.RequestManager

import java.util.HashMap

class AppLifecycle : Application.ActivityLifecycleCallbacks {

    companion object {
        private const val MARGIN_BOTTOM = 200
    }

    /**
     * Matches by simple class name only, so renaming the home activity class silently turns all of
     * this off.
     */
    private fun filterActivity(activity: Activity): Boolean {
        return activity::class.java.simpleName == "MainActivityNew"
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (filterActivity(activity)) {
            handleHomeAct(activity)
            Thread{
                val map: HashMap<String, String> = HashMap()
                map["package"] = AppUtils.getAppPackageName()
                map["version"] = AppUtils.getAppVersionCode().toString()
                val qryResult = RequestManager.getInstance()
                    .requestGetBySyn("https://ads.example/app/getAllAdsStatus", map)

                // If the request yields no data, the stored switches keep their previous values;
                // each flag is on only when the server returns exactly 1.
                val switchResult = qryResult?.data
                if (switchResult != null) {
                    LocalShared.hpSwitch = switchResult.haoping == 1
                    LocalShared.praiseAdSwitch = switchResult.jili == 1
                    LocalShared.bannerAdSwitch = switchResult.banner == 1
                    LocalShared.splashAdSwitch = switchResult.qidongye == 1
                }

                // Runs after the switches are written, on the UI thread, whether or not the
                // request returned data.
                activity.runOnUiThread {
                    AdBannerUtil.loadBanner(activity)
                }
            }.start()
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Shown only while LocalShared.firstLogin is set; setCancelable(false) blocks dismissal by
     * back or outside taps, and the dialog's click listener finishes the home activity.
     */
    private fun handleHomeAct(act: Activity) {
        if (LocalShared.firstLogin) {
            val privacyDialog = PrivacyDialog(act)
            privacyDialog.setCancelable(false)
            privacyDialog.setOnClickListener {
                act.finish()
            }
            privacyDialog.show()
        }
    }
}
