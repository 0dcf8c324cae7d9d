/*
 * Holds the one-time setup of the ad SDK. init builds the config and calls TTAdSdk.init only the
 * first time, guarded by sInit. get returns the manager afterwards or throws if init has not run,
 * so callers must call init before get.
 */
package com.software.museum

import android.content.Context

import com.blankj.utilcode.util.AppUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {

    private var sInit = false
    fun get(): TTAdManager{
        if (!sInit) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        return TTAdSdk.getAdManager()
    }

    fun init(context: Context){
        doInit(context)
    }

    private fun doInit(context: Context) {
        // Once the flag is set, later init calls do nothing.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context))
            sInit = true
        }
    }

    /**
     * Settings are fixed values except the app name, which AppUtils reads from the installed
     * package when this runs.
     */
    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId("YOUR_TT_APP_ID")
            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .appName(AppUtils.getAppName())
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
            .debug(false) //测试阶段打开，可以通过日志看到sdk相关信息；上线前应该去掉或者设置为false
            .directDownloadNetworkType(4) //允许直接下载的网络状态集合
            .supportMultiProcess(true)
            .build()
    }
}
