// Stand-in for Google Mobile Ads (AdMob) InterstitialAd (obfuscated name): never loaded, shows nothing.
// A load neither fails nor succeeds from inside itself, so its listener is never called.
package d.g.b.d.a;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class k_2 {
    public c_2 adListener;

    public k_2(Context context) {
    }

    /** setAdUnitId. */
    public void g(String adUnitId) {
    }

    /** setAdListener. */
    public void e(c_2 adListener) {
        this.adListener = adListener;
    }

    /** loadAd. */
    public void d(AdRequest request) {
    }

    /** isLoaded. */
    public boolean c() {
        return false;
    }

    /** show. */
    public void j() {
    }
}
