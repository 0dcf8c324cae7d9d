/*
 * Holds one shared FirebaseRemoteConfig in a lazily created singleton. It configures a zero
 * minimum fetch interval, then fetches and activates values at startup. Until initRemoteConfig
 * runs, getInstance().getRemoteConfig() returns null.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {
    public FirebaseRemoteConfig remoteConfig;
    public static RemoteConfigManager instance;

    /**
     * Creates the instance on the first call; each later call returns the same object.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public static void initRemoteConfig(Context context) {
        FirebaseApp.initializeApp(context);
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        getInstance().setRemoteConfig(mFirebaseRemoteConfig);
        FirebaseRemoteConfigSettings.Builder mFirebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder();
        mFirebaseRemoteConfigSettings.setMinimumFetchIntervalInSeconds(0L);

        mFirebaseRemoteConfig.setConfigSettingsAsync(mFirebaseRemoteConfigSettings.build());

        // fetch(0) ignores how recently values were cached. Activation runs in the completion
        // listener whether the fetch succeeded or failed, so after a failed fetch the most
        // recently fetched values, if any, become active.
        Task<Void> task = mFirebaseRemoteConfig.fetch(0L);
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                RemoteConfigManager.getInstance().getRemoteConfig().activate();
            }
        });

    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}
