// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): the banner ad view. The project's (deprecated) banner loader
// only holds one and adds it to its container; nothing in it creates one or listens to it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
