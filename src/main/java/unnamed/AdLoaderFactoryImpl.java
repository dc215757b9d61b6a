/*
 * Chooses and builds the ad loader for one ad slot from two keys: the platform name of the ad item
 * and the numeric ad type of the position config. createLoader reads both keys, falling back to an
 * empty platform and type -1 when an input is null. It logs them under a tag built around logTag,
 * and stops with null when the platform does not match the decoded platform name, ignoring case.
 * Otherwise a switch maps the type to a concrete loader, which gets all six arguments unchanged.
 * An unmapped type yields null with a warning, so callers must handle a null result.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 描述：两级条件从广告平台、广告类型两个维度决定具体 AdLoader
 */
public class AdLoaderFactoryImpl implements AdLoaderFactory2 {

    /**
     * Never throws for bad input: a missing item, a missing config, another platform or an
     * unmapped type all end in a logged null.
     */
    @Override
    public AdLoader createLoader(
        Context context,
        BaseModule adItemInfo,
        PositionConfigBean.PositionConfigItem config,
        AdListener listener,
        ContainerState log,
        String logTag) {
        // The defaults keep the later comparisons and the switch free of null checks; an empty
        // platform never throws in equalsIgnoreCase, and -1 matches no case.
        String platform = "";
        int adType = -1;
        AdLoaderBase adLoader = null;

        if (adItemInfo != null) {
            platform = adItemInfo.getPlatformName();
        }

        if (config != null) {
            adType = config.getAdType();
        }

        // Every log line from this call uses this tag, so lines can be grouped by the caller's
        // logTag.
        String tag = StringDecoder.decode(new byte[]{},new byte[]{}) + logTag
            + StringDecoder.decode(new byte[]{},new byte[]{});

        LogHelper.info(tag,
            StringDecoder.decode(new byte[]{},new byte[]{}) + platform
                + StringDecoder.decode(new byte[]{},new byte[]{}) + adType);

        // Gate on platform: anything not matching the decoded name, ignoring case, is logged as an
        // error and returns null before any loader is constructed.
        if (!platform.equalsIgnoreCase(StringDecoder.decode(new byte[]{},new byte[]{}))) {
            LogHelper.error(tag,
                StringDecoder.decode(new byte[]{},new byte[]{}) + platform
                    + StringDecoder.decode(new byte[]{},new byte[]{}));

            return null;
        }

        if (adItemInfo != null) {
            platform = adItemInfo.getPlatformName();
        }

        if (config != null) {
            adType = config.getAdType();
        }

        // This comparison is case-sensitive, unlike the gate above; a platform that fails it skips
        // the switch, leaves adLoader null and reaches the warning below.
        if (platform.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                // Several types share a class: 5 and 27 build FullVideoAd, 6 and 25 build
                // FullScreenVideoAdWrapper2, and 20 and 23 build BannerExpressAd. Types 3, 9 to
                // 11, 13, 14, 18, 19, 24, anything above 27 and the -1 default fall to default and
                // stay null.
                switch (adType) {

                    case 1:
                        adLoader = new TtBiddingAd(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 2:
                        adLoader = new RewardVideoAdLoader(context, adItemInfo, config, listener,
                            log, logTag);

                        break;

                    case 4:
                        adLoader = new TTFeedAdLoader(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 5:
                        adLoader = new FullVideoAd(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 6:
                        adLoader = new FullScreenVideoAdWrapper2(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 7:
                        adLoader = new SplashAdProvider(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 8:
                        adLoader = new TtDrawFeedAd(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 12:
                        adLoader = new NativeAdLoader(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 15:
                        adLoader = new TtExpressAd(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 16:
                        adLoader = new ExpressNativeAd(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 17:
                        adLoader = new ExpressFeedAdLoader(context, adItemInfo, config, listener, log,
                            logTag);

                        break;

                    case 20:
                        adLoader = new BannerExpressAd(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 21:
                        adLoader = new TtNativeAdLoader(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 22:
                        adLoader = new SplashAdAdapter(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 23:
                        adLoader = new BannerExpressAd(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 25:
                        adLoader = new FullScreenVideoAdWrapper2(context, adItemInfo, config, listener, log,
                            logTag);
                        break;

                    case 26:
                        adLoader = new RewardVideoAd2(context, adItemInfo, config, listener, log, logTag);
                        break;

                    case 27:
                        adLoader = new FullVideoAd(context, adItemInfo, config, listener, log, logTag);
                        break;

                    default:
                        break;
                }
        }

        // The success log names the concrete class that was picked. The warning includes adType
        // and covers two cases: an unmapped type and a platform that failed the case-sensitive
        // check.
        if (adLoader != null) {
            LogHelper.info(tag,
                StringDecoder.decode(new byte[]{},new byte[]{}) + adLoader.getClass().getSimpleName());
        } else {
            LogHelper.warn(tag,
                StringDecoder.decode(new byte[]{},new byte[]{}) + adType
                    + StringDecoder.decode(new byte[]{},new byte[]{}));
        }

        // Nothing here keeps the loader, so each call constructs a new instance or returns null.
        return adLoader;
    }
}
