// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): an ad request's parameters. The stand-in's template ads take
// their size from it; the extras (bidding and display hints) have nothing to act on here.
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    final int width;
    final int height;

    RequestParameters(Builder builder) {
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public Builder addCustExt(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
