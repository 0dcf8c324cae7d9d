// Stand-in for Google Mobile Ads (AdMob) RequestConfiguration: no ad is requested, so the test device
// ids it is given are kept nowhere.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
