// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): the view of a feed ad's media; render() draws the plain ad
// view (a solid block with the ad's title). It plays no video, so it has no progress bar to style.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {

    private NativeResponse item;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void render() {
        removeAllViews();
        addView(StandInAd.view(getContext(), item.title));
    }

    public void setShowProgress(boolean show) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int heightDp) {
    }
}
