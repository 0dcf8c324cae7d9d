// Stand-in for Firebase Remote Config FirebaseRemoteConfig: no config is ever fetched, so every key
// reads as Firebase's static default ("" / false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>();
    }

    /** The task never completes. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return new Task<>();
    }

    /** Nothing was fetched, so nothing changes. */
    public Task<Boolean> activate() {
        return new Task<>();
    }

    public String getString(String key) {
        return "";
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
