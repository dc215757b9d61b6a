// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the init config. The stand-in keeps the app id (for the bidding
// token); it shows no notifications, logs nothing and reads no device data, so the rest is not kept.
package com.kwad.sdk.api;

public class SdkConfig {

    String appId;

    public static class Builder {

        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appWebKey(String appWebKey) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder customController(KsCustomController controller) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
