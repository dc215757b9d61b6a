// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): its init, which always succeeds; the load manager exists after it.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager(config.appId);
        return true;
    }

    /** The load manager, or null before init. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    /** The stand-in's ads are not personalised. */
    public static void setPersonalRecommend(boolean enable) {
    }
}
