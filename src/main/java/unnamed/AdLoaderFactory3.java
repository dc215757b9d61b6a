/*
 * Chooses a loader for a single ad source from the numeric ad type in the position config item and
 * passes the same six arguments to every constructor. A loader is built only when the module ID
 * matches one fixed source ID; types 2 through 13 each map to their own loader class, while types
 * 14, 15, any other type, a null config (type -1) or a non-matching module yield null.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 根据广告源和广告类型创建广告加载器
 */
public class AdLoaderFactory3 {

    public static AdLoader createAdLoader(
            Context context, BaseModule module, PositionConfigBean.PositionConfigItem config, AdListener listener, ContainerState containerState, String slotId) {

        // A null module or config is replaced by an empty ID and type -1, so the lookup below does
        // not throw on them.
        String adProdId = module != null ? module.getId() : "";
        int adType = config != null ? config.getAdType() : -1;
        if (adProdId.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            // Cases 2 to 13 each return a new loader; 14, 15 and unlisted types break out and
            // reach the null return, so callers must handle null.
            switch (adType) {
                case 2:
                    return new BaiduInterstitialAdapter(context, module, config, listener, containerState, slotId);
                case 3:
                    return new BaiduFeedAd(context, module, config, listener, containerState, slotId);
                case 4:
                    return new BaiduSplashLoader(context, module, config, listener, containerState, slotId);
                case 5:
                    return new RewardVideoAdLoader2(context, module, config, listener, containerState, slotId);
                case 6:
                    return new BaiduFullVideoAdLoader(context, module, config, listener, containerState, slotId);
                case 7:
                    return new BaiduExpressAd(context, module, config, listener, containerState, slotId);
                case 8:
                    return new BaiduFeedAdLoader(context, module, config, listener, containerState, slotId);
                case 9:
                    return new BaiduFeedAd2(context, module, config, listener, containerState, slotId);
                case 10:
                    return new BaiduFeedLoader(context, module, config, listener, containerState, slotId);
                case 11:
                    return new BaiduFeedAdLoader2(context, module, config, listener, containerState, slotId);
                case 12:
                    return new RewardVideoAdLoader3(context, module, config, listener, containerState, slotId);
                case 13:
                    return new BaiduBannerAdLoader(context, module, config, listener, containerState, slotId);
                case 14:
                    break;
                case 15:
                    break;
                default:
                    break;
            }
        }
        return null;
    }
}
