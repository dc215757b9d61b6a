// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): the "not interested" choice on an ad; the
// stand-in's close corner on a template ad counts as that choice.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
