// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the video play config; the stand-in's ads play no video or sound.
package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsVideoPlayConfig;

public class KSAdVideoPlayConfigImpl implements KsVideoPlayConfig {

    @Override
    public void setVideoSoundEnable(boolean enable) {
    }
}
