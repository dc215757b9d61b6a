// Stand-in for Tencent's GDT ad SDK (com.qq.e): the view that holds a native ad's media.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
