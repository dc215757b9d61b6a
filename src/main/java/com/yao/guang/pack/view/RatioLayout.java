/*
 * FrameLayout that forces its height to width / ratio when its width is exact and the ratio is
 * positive, then measures its children normally. In every other case it measures like a plain
 * FrameLayout.
 */
package com.yao.guang.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按宽高比定高的布局: 宽度确定时, 高度 = 宽度 / 宽高比.
 */
public class RatioLayout extends FrameLayout {

    private float ratio;

    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 宽高比, 0 时不限 */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Uses requestLayout rather than invalidate because the change alters the measured height.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            // For example, an exact width of 1080 with ratio 1.5 gives a height of 720. With an
            // AT_MOST or UNSPECIFIED width mode, the height spec passes through unchanged.
            int height = Math.round(View.MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
