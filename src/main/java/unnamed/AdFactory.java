package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdFactory {

    public static AdLoader createAd(Context context, BaseModule module, PositionConfigBean.PositionConfigItem configItem, AdListener adEventListener, ContainerState adLoadCallback, String traceId) {
        AdLoader adLoader = null;
        String id = module != null ? module.getId() : "";
        int adType = configItem != null ? configItem.getAdType() : -1;

        if (id.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            switch (adType) {
                case 3:
                    adLoader = new AdLoaderType3(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 22:
                    adLoader = new AdLoaderType22(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 23:
                    adLoader = new AdLoaderType23(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 6:
                    adLoader = new AdLoaderType6(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 7:
                    adLoader = new AdLoaderType7(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 8:
                    adLoader = new AdLoaderType8(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 9:
                    adLoader = new AdLoaderType9(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 10:
                    adLoader = new AdLoaderType10(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 11:
                    adLoader = new AdLoaderType11(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 12:
                    adLoader = new AdLoaderType12(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 13:
                    adLoader = new AdLoaderType13(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                default:
                    break;
            }
        }
        return adLoader;
    }
}
