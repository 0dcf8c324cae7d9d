// Stand-in for Google Mobile Ads (AdMob) VideoOptions (obfuscated name).
package d.g.b.d.a;

public class t {
    public boolean startMuted;

    /** VideoOptions.Builder. */
    public static class a_2 {
        private boolean startMuted;

        /** setStartMuted. */
        public a_2 b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** build. */
        public t a() {
            t options = new t();
            options.startMuted = startMuted;
            return options;
        }
    }
}
