// Stand-in for Google Mobile Ads (AdMob) AdRequest: a request that carries nothing; no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    /** AdRequest.Builder. */
    public static class a_2 {
        /** addTestDevice. */
        public a_2 c(String deviceId) {
            return this;
        }

        /** build. */
        public AdRequest d() {
            return new AdRequest();
        }
    }
}
