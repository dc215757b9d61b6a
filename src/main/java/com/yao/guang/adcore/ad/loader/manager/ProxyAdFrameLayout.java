/*
 * Reports every touch position to AdActivityLifecycleManager before normal dispatch, so click
 * tracking sees each event without consuming it.
 */
package com.yao.guang.adcore.ad.loader.manager;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.AdActivityLifecycleManager;

/**
 * 包住广告页面的内容, 把触摸位置交给 AdActivityLifecycleManager 判断点击
 */
public class ProxyAdFrameLayout extends FrameLayout {

    public ProxyAdFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AdActivityLifecycleManager.getInstance().onTouchMoved(ev.getX(), ev.getY());
        // Returning super's result leaves the children's handling unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
