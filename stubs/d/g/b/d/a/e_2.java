// Stand-in for Google Mobile Ads (AdMob) AdLoader (obfuscated name): loads no native ad and calls no listener.
package d.g.b.d.a;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class e_2 {

    /** loadAd. */
    public void a(AdRequest request) {
    }

    /** AdLoader.Builder. */
    public static class a_2 {

        public a_2(Context context, String adUnitId) {
        }

        /** forUnifiedNativeAd. */
        public a_2 e(d.g.b.d.a.x.g_2.a_2 listener) {
            return this;
        }

        /** withAdListener. */
        public a_2 f(c_2 listener) {
            return this;
        }

        /** withNativeAdOptions. */
        public a_2 g(d.g.b.d.a.x.b_2 options) {
            return this;
        }

        /** build. */
        public e_2 a() {
            return new e_2();
        }
    }
}
