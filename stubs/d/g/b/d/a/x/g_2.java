// Stand-in for Google Mobile Ads (AdMob) UnifiedNativeAd (obfuscated name): the stand-in loader never
// delivers one, so only the shape the callers read is here.
package d.g.b.d.a.x;

import android.graphics.drawable.Drawable;

import d.g.b.d.a.s;

public abstract class g_2 {

    /** getBody. */
    public abstract String b();

    /** getCallToAction. */
    public abstract String c();

    /** getHeadline. */
    public abstract String d();

    /** getIcon. */
    public abstract Image e();

    /** getPrice. */
    public abstract String h();

    /** getStore. */
    public abstract String j();

    /** getVideoController. */
    public abstract s k();

    /** NativeAd.Image. */
    public abstract static class Image {
        /** getDrawable. */
        public abstract Drawable a();
    }

    /** UnifiedNativeAd.OnUnifiedNativeAdLoadedListener. */
    public interface a_2 {
        /** onUnifiedNativeAdLoaded. */
        void o(g_2 ad);
    }
}
