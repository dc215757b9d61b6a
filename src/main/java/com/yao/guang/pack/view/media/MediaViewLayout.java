/*
 * FrameLayout that treats its first child as the media view; getMediaView falls back to the layout
 * itself, so it never returns null.
 */
package com.yao.guang.pack.view.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包着平台视频视图的布局
 */
public class MediaViewLayout extends FrameLayout {

    public MediaViewLayout(Context context) {
        super(context);
    }

    /** 里面的视频视图, 没有时是自己 */
    public View getMediaView() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }
}
