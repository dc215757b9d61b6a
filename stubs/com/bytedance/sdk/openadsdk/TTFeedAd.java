// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): a feed ad, a TTNativeAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, AdSlot slot, String title) {
        super(context, slot, title);
    }
}
