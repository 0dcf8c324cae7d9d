// Stand-in for Google Mobile Ads (AdMob) AdRequest: a request that carries nothing; no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
