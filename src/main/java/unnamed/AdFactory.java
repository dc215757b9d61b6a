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
                    adLoader = new NativeExpressAdAdapter(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 22:
                    adLoader = new SplashAd2(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 23:
                    break;
                case 6:
                    adLoader = new RewardVideoAdapter(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 7:
                    adLoader = new GdtNativeAd(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 8:
                    adLoader = new SplashAdWrapper(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 9:
                    adLoader = new InterstitialAdAdapter(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 10:
                    adLoader = new TencentBannerAd(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 11:
                    adLoader = new NativeUnifiedAdLoader(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 12:
                    adLoader = new GdtInterstitialAdapter(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                case 13:
                    adLoader = new RewardVideoAd3(context, module, configItem, adEventListener, adLoadCallback, traceId);
                    break;
                default:
                    break;
            }
        }
        return adLoader;
    }
}
