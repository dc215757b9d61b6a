// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): the feed ad that BaiduNativeManager answers.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class XAdNativeResponse extends NativeResponse {

    XAdNativeResponse(Context context, String placeId) {
        super(context, placeId);
    }

    /** The stand-in's ads have no video to fetch. */
    public void preloadVideoMaterial() {
    }
}
