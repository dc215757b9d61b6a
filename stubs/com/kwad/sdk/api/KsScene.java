// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): an ad request (slot id, count, width in px, bid response).
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {

    long posId;
    int adNum = 1;
    int width;
    String bidResponse;

    public static class Builder {

        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            scene.width = width;
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            scene.bidResponse = bidResponse;
            return this;
        }

        /** The stand-in has no reward server to hand this data to. */
        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
