// Stand-in for ByteDance Pangle AdSlot: the request parameters, which no server reads.
package com.bytedance.sdk.openadsdk;

/**
 * Builder setters here drop their arguments, unlike Pangle's, which store them in the slot.
 */
public class AdSlot {
    public static final int TYPE_INTERACTION_AD = 2;

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
