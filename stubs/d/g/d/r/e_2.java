// Stand-in for Firebase Remote Config FirebaseRemoteConfig (obfuscated name): no config is ever fetched,
// so every key reads as Firebase's static default ("" / false).
package d.g.d.r;

import com.google.android.gms.tasks.Task;

public class e_2 {
    private static e_2 instance;

    /** getInstance. */
    public static e_2 e() {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }

    /** setConfigSettingsAsync. */
    public Task<Void> n(k_2 settings) {
        return new Task<>();
    }

    /** fetch: the task never completes. */
    public Task<Void> c(long minimumFetchIntervalInSeconds) {
        return new Task<>();
    }

    /** activate: nothing was fetched, so nothing changes. */
    public Task<Boolean> b() {
        return new Task<>();
    }

    /** getString. */
    public String h(String key) {
        return "";
    }

    /** getBoolean. */
    public boolean d(String key) {
        return false;
    }
}
