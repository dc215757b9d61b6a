// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad image (the stand-in's ads have none; they
// show as the plain view of TTNativeAd.getAdView()).
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
