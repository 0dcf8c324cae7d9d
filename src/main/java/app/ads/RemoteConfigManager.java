package app.ads;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Lazily created singleton. getInstance is not synchronized, so first use belongs on one thread.
 */
public class RemoteConfigManager {
    public d.g.d.r.e_2 remoteConfig;
    public static RemoteConfigManager instance;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * The config object is stored in the singleton before the task starts, so the completion
     * callback can reach it through getInstance.
     */
    public static void initRemoteConfig(Context context) {
        d.g.d.c_2.m(context);
        d.g.d.r.e_2 mFirebaseRemoteConfig = d.g.d.r.e_2.e();
        getInstance().setRemoteConfig(mFirebaseRemoteConfig);
        d.g.d.r.k_2.b_2 mFirebaseRemoteConfigSettings = new d.g.d.r.k_2.b_2();
        mFirebaseRemoteConfigSettings.e(0L);

        mFirebaseRemoteConfig.n(mFirebaseRemoteConfigSettings.d());

        Task<Void> task = mFirebaseRemoteConfig.c(0L);
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Runs whether the task succeeded or failed.
                RemoteConfigManager.getInstance().getRemoteConfig().b();
            }
        });

    }

    public d.g.d.r.e_2 getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(d.g.d.r.e_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}
