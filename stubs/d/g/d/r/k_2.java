// Stand-in for Firebase Remote Config FirebaseRemoteConfigSettings (obfuscated name).
package d.g.d.r;

public class k_2 {
    public long minimumFetchIntervalInSeconds;

    /** FirebaseRemoteConfigSettings.Builder. */
    public static class b_2 {
        private long minimumFetchIntervalInSeconds;

        /** setMinimumFetchIntervalInSeconds. */
        public b_2 e(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /** build. */
        public k_2 d() {
            k_2 settings = new k_2();
            settings.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
            return settings;
        }
    }
}
