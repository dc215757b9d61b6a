/*
 * Hosts ad views as children of a frame layout and positions them by translation offsets rather
 * than by layout, so moving an ad does not relayout the container.
 */
package com.syvetor.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 网页上显示信息流广告的一层 (FeedAdManager): 按网页给的宽度、显隐和位置摆放广告
 */
public class FeedAdContainerView extends FrameLayout {
    public FeedAdContainerView(Context context) {
        super(context);
    }

    public FeedAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A view already attached here is left alone. A view held by another parent is detached first,
     * because a view can have only one parent. A width of 0 or less means match parent.
     */
    public void addAdView(int width, ViewGroup adView) {
        if (adView.getParent() == this) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdViewVisible(ViewGroup adView, boolean visible) {
        if (adView != null) {
            // INVISIBLE keeps the view's space in the layout.
            adView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void layoutAdView(ViewGroup adView, int x, int y, boolean visible, boolean animate) {
        setAdViewVisible(adView, visible);
        // An animated move runs through the view's property animator. Otherwise the offsets jump
        // at once.
        if (animate) {
            adView.animate().translationX(x).translationY(y).start();
        } else {
            adView.setTranslationX(x);
            adView.setTranslationY(y);
        }
    }
}
