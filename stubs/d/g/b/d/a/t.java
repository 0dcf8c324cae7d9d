// Stand-in for Google Mobile Ads (AdMob) VideoOptions (obfuscated name): no video plays, so the
// options are kept nowhere.
package d.g.b.d.a;

public class t {

    /** VideoOptions.Builder. */
    public static class a_2 {

        /** setStartMuted. */
        public a_2 b(boolean startMuted) {
            return this;
        }

        /** build. */
        public t a() {
            return new t();
        }
    }
}
