// Stand-in for Google Mobile Ads (AdMob) VideoOptions: no video plays, so the options are kept
// nowhere.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
