// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): how an ad's video plays; the stand-in's ads play no video.
package com.kwad.sdk.api;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;

public interface KsVideoPlayConfig {

    void setVideoSoundEnable(boolean enable);

    class Builder {

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KSAdVideoPlayConfigImpl();
        }
    }
}
