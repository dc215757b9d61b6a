/*
 * A feed-ad loader reported as a splash source. When the container state supplies a container, it
 * wraps the loaded ad in a new SplashAdView instead of using the base wrapper. Only the newest
 * SplashAdView is kept, and its animator is released when it is replaced or when the loader is
 * destroyed.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * 应用开屏广告 自渲染
 */
public class SplashAdAdapter extends TTFeedAdLoader {

    public SplashAdAdapter(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem config, AdListener adListener, ContainerState containerHolder, String adExtras) {
        super(context, baseModule, config, adListener, containerHolder, adExtras);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    public SplashAdView splashView;


    @Override
    public NativeAdLayout wrapAd(NativeAdLayout feedAdLayout) {
        // A null state and a state without a container both fall back to the base wrapper.
        ViewGroup pContainer = state == null ? null : state.getContainer();
        if (pContainer == null) {
            // 兼容 --没得外部容器的情况
            return super.wrapAd(feedAdLayout);
        }
        SplashAdView view = new SplashAdView(appContext, pContainer);
        // The previous view's animator is released before the field points to the new view, so a
        // second wrap does not leave an unreleased one behind.
        SplashAdView temp = splashView;
        if (temp != null) {
            temp.releaseAnimator();
        }
        splashView = view;
        return view;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Read once into a local, released, and then the field is cleared so a later destroy does
        // nothing.
        SplashAdView temp = splashView;
        if (temp != null) {
            temp.releaseAnimator();
            splashView = null;
        }
    }
}
