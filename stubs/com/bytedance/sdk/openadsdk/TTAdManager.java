// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): makes the ad loader and the bidding tokens.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The token of a bidding request: the code id, the ad type and the kind of rendering; "" without a code id. */
    public String getBiddingToken(AdSlot slot, boolean express, int adType) {
        if (TextUtils.isEmpty(slot.codeId)) {
            return "";
        }
        return slot.codeId + ":" + adType + ":" + (express ? "express" : "native");
    }
}
