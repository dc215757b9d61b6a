/*
 * Maps a source id and an ad type to one concrete AdLoader. The source id comes from the
 * BaseModule and the type from the position config. Only one source id is recognised, and for it
 * the switch picks a wrapper class per type, passing every constructor the same six arguments. Any
 * other source, an unknown type or type 11 yields null, so callers must check the result.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器工厂
 */
public class AdLoaderFactory5 {

    /**
     * 创建广告加载器
     *
     * @param context             上下文
     * @param config              配置
     * @param positionConfig      广告位配置
     * @param containerState      容器状态
     *
     * @return 广告对象
     */
    public static AdLoader createAdLoader(
            Context context,
            BaseModule config,
            PositionConfigBean.PositionConfigItem positionConfig,
            AdListener callback,
            ContainerState containerState,
            String posId) {

        // Defaults to an empty string so the equals call below has a non-null receiver when config
        // is null.
        String sourceType = "";
        if (config != null) {
            sourceType = config.getId(); // 广告来源
        }
        // -1 matches no case, so a null position config ends in the null return.
        int adType = -1;
        if (positionConfig != null) {
            adType = positionConfig.getAdType();
        }

        if (sourceType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            switch (adType) {
                case 1:
                    return new KsRewardVideoAdWrapper(context, config, positionConfig, callback, containerState, posId);
                case 2:
                    return new FullScreenVideoAdWrapper(context, config, positionConfig, callback, containerState, posId);
                case 3:
                    return new KsFeedAdLoader(context, config, positionConfig, callback, containerState, posId);
                case 4:
                    return new KsNativeAdProvider(context, config, positionConfig, callback, containerState, posId);
                case 5:
                    return new KsDrawAdAdapter(context, config, positionConfig, callback, containerState, posId);
                case 7:
                    return new KuaishouSplashAd(context, config, positionConfig, callback, containerState, posId);
                case 9:
                    return new KsInterstitialAdLoader(context, config, positionConfig, callback, containerState, posId);
                case 10:
                    return new KsFullScreenVideoAdapter(context, config, positionConfig, callback, containerState, posId);
                // Type 11, like 6, 8 and any other unlisted value, leaves the switch and reaches
                // the null return.
                case 11:
                    break;
                default:
                    break;
            }
        }
        return null;
    }

}
