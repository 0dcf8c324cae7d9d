package com.software.museum.util

import android.content.Context
import android.content.SharedPreferences

import com.blankj.utilcode.util.Utils

/**
 * The wrapper's stored flags: the first-run consent and the four ad switches of the ad-switch
 * server, kept in the SharedPreferences file "local_shared".
 */
object LocalShared {

    private val prefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("local_shared", Context.MODE_PRIVATE)

    /** True until the user agrees in PrivacyDialog. */
    var firstLogin: Boolean
        get() = prefs.getBoolean("firstLogin", true)
        set(value) = prefs.edit().putBoolean("firstLogin", value).apply()

    @JvmStatic
    var hpSwitch: Boolean
        get() = prefs.getBoolean("hpSwitch", false)
        set(value) = prefs.edit().putBoolean("hpSwitch", value).apply()

    @JvmStatic
    var praiseAdSwitch: Boolean
        get() = prefs.getBoolean("praiseAdSwitch", false)
        set(value) = prefs.edit().putBoolean("praiseAdSwitch", value).apply()

    @JvmStatic
    var bannerAdSwitch: Boolean
        get() = prefs.getBoolean("bannerAdSwitch", false)
        set(value) = prefs.edit().putBoolean("bannerAdSwitch", value).apply()

    @JvmStatic
    var splashAdSwitch: Boolean
        get() = prefs.getBoolean("splashAdSwitch", false)
        set(value) = prefs.edit().putBoolean("splashAdSwitch", value).apply()
}
