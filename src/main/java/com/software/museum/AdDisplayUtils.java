/*
 * Fetches the ad on/off switches once on a worker thread and saves them. If banner ads are
 * enabled, it starts a repeating cycle on a dedicated looper thread that tries to show an
 * interaction ad every 35 seconds. Handler messages drive the cycle: 0 re-arms the timer, and any
 * other value only cancels it. destroy() stops the cycle and the thread.
 */
package com.software.museum;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.software.museum.entity.AdSwitchResult;
import com.software.museum.entity.QryAdSwitchResult;
import com.software.museum.util.LocalShared;
import com.software.museum.util.RequestManager;

import java.util.HashMap;

public class AdDisplayUtils {
    /**
     * Owns the looper that both the handler and mAdAction run on. It is started in the constructor
     * before the handler is built, because getLooper() needs a started thread.
     */
    private HandlerThread mAdThread = new HandlerThread("ad");
    private Handler mHandler;
    private Activity mContext;
    public AdDisplayUtils(Activity context){
        mContext = context;
        mAdThread.start();
        mHandler = new Handler(mAdThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                Log.i("RequestManager","handleMessage");
                // Clearing everything first keeps at most one pending mAdAction. Each 0 restarts
                // the 35 s countdown, and 1 (sent on render success) only cancels it while the ad
                // is up.
                removeCallbacksAndMessages(null);
                if (msg.what == 0){
                    postDelayed(mAdAction,35000);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> param = new HashMap<>();
                param.put("package",AppUtils.getAppPackageName());
                param.put("version", String.valueOf(AppUtils.getAppVersionCode()));
                // This request blocks, hence the separate thread. On a null result or null data,
                // the saved switches keep their earlier values.
                QryAdSwitchResult result = RequestManager.getInstance().requestGetBySyn("https://www.ads-config.example/app/getAllAdsStatus", param);
                if (result != null && result.getData() != null){
                    AdSwitchResult adSwitchResult = result.getData();
                    LocalShared.setHpSwitch(adSwitchResult.getHaoping() == 1);
                    LocalShared.setPraiseAdSwitch(adSwitchResult.getJili() == 1);
                    LocalShared.setBannerAdSwitch(adSwitchResult.getBanner() == 1);
                    LocalShared.setSplashAdSwitch(adSwitchResult.getQidongye() == 1);
                }
                // Reads the stored banner switch rather than the response, so a failed request
                // falls back to the last saved setting.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LocalShared.getBannerAdSwitch()) {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        }).start();
    }
    private final Runnable mAdAction = new Runnable() {
        @Override
        public void run() {
            Log.i("RequestManager","mAdAction");
            // Read once, as destroy() may clear mContext on the main thread meanwhile.
            Activity context = mContext;
            if (context != null && !context.isFinishing()){
                Log.i("RequestManager","mAdAction11");
                AdHelper.INSTANCE.loadInteractionAd(context,mHandler);
                // Re-arms the timer at once because the load is asynchronous; a later render
                // success or dialog dismissal resets it through the handler.
                mHandler.sendEmptyMessage(0);
            }
        }
    };
    public void destroy(){
        Log.i("RequestManager","destroy");
        // Cancels any pending tick before clearing the context and quitting the looper. A tick
        // already running uses its local copy, which holds either the old context or null.
        mHandler.removeCallbacks(mAdAction);
        mContext = null;
        mAdThread.quit();
    }
}
