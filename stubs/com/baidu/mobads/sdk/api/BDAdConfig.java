// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): the SDK's init. init() always succeeds; from then on the
// stand-in follows the activity in front, where its full-screen ads show.
package com.baidu.mobads.sdk.api;

import android.app.Application;
import android.content.Context;

public final class BDAdConfig {

    private final Context context;

    private BDAdConfig(Context context) {
        this.context = context;
    }

    public void init() {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(StandInAd.TRACKER);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(StandInAd.TRACKER);
    }

    /** The app's name and id have nothing to act on in the stand-in. */
    public static final class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appSid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context);
        }
    }
}
