// Stand-in for Tencent's GDT ad SDK (com.qq.e): the user and custom data that a reward is given for.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    String userId;
    String customData;

    public static class Builder {

        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setUserId(String userId) {
            options.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            options.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
