/*
 * Decides whether a loader can be built for a requested ad slot. It reads the platform's id and
 * the position's ad type, then logs them under a tag built around the slot id. Only when the
 * platform id matches one decoded code does it hand off to AdLoaderFactory3. Any other platform
 * gets null, and a null from the factory is also returned, with a warning logged.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载处理程序
 */
public class AdLoaderDispatcher implements AdLoaderFactory2 {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public AdLoader createLoader(Context context, BaseModule platform,
                                 PositionConfigBean.PositionConfigItem positionConfig,
                                 AdListener adListener, ContainerState adContainerKey,
                                 String adSlotId) {
        // 获取支持处理的广告平台Code
        String supportPlatformCode;
        // A null platform becomes an empty id, so the comparison below can run without a null
        // check.
        if (platform != null) {
            supportPlatformCode = platform.getId();
        } else {
            supportPlatformCode = "";
        }
        // -1 stands for an unknown ad type when no position config is given; the value is used
        // only in log messages.
        int adType = -1;
        if (positionConfig != null) {
            adType = positionConfig.getAdType();
        }
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{})
                + adSlotId
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        LogHelper.info(tag, StringDecoder.decode(new byte[]{},
                new byte[]{})
                + supportPlatformCode + StringDecoder.decode(new byte[]{}, new byte[]{})
                + adType);
        // 开始处理对应平台的广告加载
        if (!supportPlatformCode.equalsIgnoreCase(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            // Any platform id other than the decoded one, compared ignoring case, ends here with
            // no loader and an error log.
            LogHelper.error(tag, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + supportPlatformCode + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return null;
        }

        final AdLoader mLoader = AdLoaderFactory3
                .createAdLoader(context, platform, positionConfig, adListener, adContainerKey, adSlotId);
        if (mLoader != null) {
            LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + mLoader.getClass().getSimpleName());
        } else {
            // A null from the factory is passed back to the caller unchanged; only the log level
            // differs from the success path.
            LogHelper.warn(tag, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + adType + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return mLoader;
    }
}
