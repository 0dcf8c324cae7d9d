// Stand-in for Google Mobile Ads (AdMob) RequestConfiguration: holds the test device ids it is given.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public List<String> testDeviceIds;

    public static class Builder {
        public List<String> testDeviceIds;

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            RequestConfiguration configuration = new RequestConfiguration();
            configuration.testDeviceIds = testDeviceIds;
            return configuration;
        }
    }
}
