// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): the SDK's entry. Start succeeds once init has
// had a config with an app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        StandInAd.post(() -> {
            if (config == null || TextUtils.isEmpty(config.appId)) {
                callback.fail(4000, "init has had no app id");
            } else {
                callback.success();
            }
        });
    }

    /** The stand-in collects no personal data, so a privacy update changes nothing in it. */
    public static void updateAdConfig(TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }
}
