// Stand-in for Firebase Remote Config FirebaseRemoteConfigSettings (obfuscated name): nothing is
// fetched, so the settings are kept nowhere.
package d.g.d.r;

public class k_2 {

    /** FirebaseRemoteConfigSettings.Builder. */
    public static class b_2 {

        /** setMinimumFetchIntervalInSeconds. */
        public b_2 e(long seconds) {
            return this;
        }

        /** build. */
        public k_2 d() {
            return new k_2();
        }
    }
}
