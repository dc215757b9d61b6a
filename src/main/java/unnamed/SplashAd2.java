/*
 * A GdtNativeAd reported as the SPLASH source. When its container state supplies a container, it
 * wraps the ad in a SplashAdView instead of the parent's layout. Only the latest SplashAdView is
 * kept: the previous one's animator is released on each wrap and on destroy.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class SplashAd2 extends GdtNativeAd {

    private SplashAdView   currentView;

    public SplashAd2(Context context, BaseModule provider, PositionConfigBean.PositionConfigItem requestParams, AdListener adListener, ContainerState containerState, String prefix) {
        super(context, provider, requestParams, adListener, containerState, prefix);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public NativeAdLayout wrapAd(NativeAdLayout container) {
        // Without container state or a container, the parent's wrapping is used and currentView is
        // left as it was.
        ViewGroup pagerContainer = containerState == null ? null : containerState.getContainer();
        if (pagerContainer == null) {
            return super.wrapAd(container);
        }
        SplashAdView splashView = new SplashAdView(context, pagerContainer);
        if (currentView != null) {
            currentView.releaseAnimator();
        }
        currentView = splashView;
        return splashView;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (currentView != null) {
            currentView.releaseAnimator();
            currentView = null;
        }
    }
}
