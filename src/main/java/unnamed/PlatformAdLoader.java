/*
 * Acts as a placeholder ad loader: it records the request id and platform name, logs the position
 * when asked to load, reports the load, and shows nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

public class PlatformAdLoader extends AdLoader {

    public String adPlatform;
    public BaseModule callback;
    public String requestId;

    public PlatformAdLoader(Context context, BaseModule platform, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, ContainerState state, String source) {
        super(context, platform, positionConfigItem, listener, state, source);
        // Falls back to an empty id when no platform is given.
        requestId = platform != null ? platform.getId() : "";
        adPlatform = positionConfigItem.getAdPlatform();
        // Falls back to a DefaultStrategy so getPlatform does not return null for a loader built
        // with no platform.
        callback = platform != null ? platform : new DefaultStrategy();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.ERROR;
    }

    @Override
    public BaseModule getPlatform() {
        return callback;
    }


    @Override
    public void loadAd() {
        // Loading fetches no ad; it only logs and reports, and showAd below does nothing.
        LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId);
        logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + adPlatform + StringDecoder.decode(new byte[]{}, new byte[]{}));
        reportLoad();
    }

    @Override
    public void showAd(Activity activity) {

    }

}
