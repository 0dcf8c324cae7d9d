// Stand-in for Google Mobile Ads (AdMob) AdListener (obfuscated name): callbacks with empty defaults.
package d.g.b.d.a;

public abstract class c_2 {

    /** onAdClosed. */
    public void y() {
    }

    /** onAdFailedToLoad. */
    public void D(int errorCode) {
    }

    /** onAdLoaded. */
    public void J() {
    }
}
