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

        String adProdId = module != null ? module.getId() : "";
        int adType = config != null ? config.getAdType() : -1;
        if (adProdId.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            switch (adType) {
                case 2:
                    return new AdType2Loader(context, module, config, listener, containerState, slotId);
                case 3:
                    return new AdType3Loader(context, module, config, listener, containerState, slotId);
                case 4:
                    return new AdType4Loader(context, module, config, listener, containerState, slotId);
                case 5:
                    return new AdType5Loader(context, module, config, listener, containerState, slotId);
                case 6:
                    return new AdType6Loader(context, module, config, listener, containerState, slotId);
                case 7:
                    return new AdType7Loader(context, module, config, listener, containerState, slotId);
                case 8:
                    return new AdType8Loader(context, module, config, listener, containerState, slotId);
                case 9:
                    return new AdType9Loader(context, module, config, listener, containerState, slotId);
                case 10:
                    return new AdType10Loader(context, module, config, listener, containerState, slotId);
                case 11:
                    return new AdType11Loader(context, module, config, listener, containerState, slotId);
                case 12:
                    return new AdType12Loader(context, module, config, listener, containerState, slotId);
                case 13:
                    return new AdType13Loader(context, module, config, listener, containerState, slotId);
                case 14:
                    return new AdType14Loader(context, module, config, listener, containerState, slotId);
                case 15:
                    return new AdType15Loader(context, module, config, listener, containerState, slotId);
                default:
                    break;
            }
        }
        return null;
    }
}
