// Stand-in for Google Mobile Ads (AdMob) NativeAdOptions (obfuscated name): no native ad loads, so the
// options are kept nowhere.
package d.g.b.d.a.x;

import d.g.b.d.a.t;

public class b_2 {

    /** NativeAdOptions.Builder. */
    public static class a_2 {

        /** setVideoOptions. */
        public a_2 h(t videoOptions) {
            return this;
        }

        /** build. */
        public b_2 a() {
            return new b_2();
        }
    }
}
