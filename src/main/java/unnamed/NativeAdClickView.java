/*
 * A native banner view whose ad view dismisses the ad when tapped. setNativeDate lets the
 * superclass bind first, then makes the ad view visible and installs a click listener. That
 * listener recycles the banner container, and also its parent when the parent's class name matches
 * one of four decoded names. It then notifies the render's AdListener through onAdClosed and
 * reports the click to SensorsDataAutoTrackHelper.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 原生广告点击View
 */
public abstract class NativeAdClickView extends NativeBannerView {
    public NativeAdClickView(Context context, ViewGroup bannerContainer) {
        super(context, bannerContainer);
    }

    @Override
    public void setNativeDate(NativeAdRender<?> nativeAdRender) {
        // The superclass binds before getAdView() is read. With a null render or a null view, the
        // method returns without setting a listener.
        super.setNativeDate(nativeAdRender);

        View nativeView = getAdView();

        if (nativeAdRender == null || nativeView == null) return;
        nativeView.setVisibility(View.VISIBLE);


        nativeView.setOnClickListener(v -> {
            // 点击后移除广告容器并回调关闭
            ViewGroup containerParent = (ViewGroup) bannerContainer.getParent();
            // Each recycle call sits in its own try block. A failure on the parent therefore still
            // lets the container be recycled and the close callback fire.
            if (containerParent != null) {
                try {
                    String className = containerParent.getClass().getName();
                    if (StringUtils.decode(new byte[]{}, new byte[]{}).equals(className)
                            || StringUtils.decode(new byte[]{}, new byte[]{}).equals(className)
                            || StringUtils.decode(new byte[]{}, new byte[]{}).equals(className)
                            || StringUtils.decode(new byte[]{}, new byte[]{}).equals(className)) {
                        AdViewRecycler.recycle(containerParent);
                    }
                } catch (Exception ignored) {
                }
            }

            try {
                AdViewRecycler.recycle(bannerContainer);
            } catch (Exception ignored) {
            }

            // The callback is fetched at click time, not bind time; if it is null, onAdClosed is
            // skipped but the click is still tracked.
            AdListener callback = nativeAdRender.getCallback();
            if (callback != null) {
                callback.onAdClosed();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
