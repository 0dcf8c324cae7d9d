// Stand-in for Google Mobile Ads (AdMob) NativeAdOptions (obfuscated name).
package d.g.b.d.a.x;

import d.g.b.d.a.t;

public class b_2 {
    public t videoOptions;

    /** NativeAdOptions.Builder. */
    public static class a_2 {
        private t videoOptions;

        /** setVideoOptions. */
        public a_2 h(t videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /** build. */
        public b_2 a() {
            b_2 options = new b_2();
            options.videoOptions = videoOptions;
            return options;
        }
    }
}
