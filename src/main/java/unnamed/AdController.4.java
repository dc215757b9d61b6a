package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController {

    private final AdPositionController reporter;
    private final Handler mainHandler;    private final String positionId;    private final String adPositionId;

    private boolean autoRefresh;
    private int flags = 0;

    private String positionKey;

    private Context context;

    private TextHolder adCallback;

    private final AtomicBoolean loadingFlag;

    private long loadStartTime;

    private long requestTime;

    private String logTag;

    private boolean adClosed;

    private AdChain adListener2;

    private AdLoadListener2 cacheConfig;

    private String adUnitId;

    private StringBuilder logBuilder;    private static final int BUFFER_SIZE = 512;

    private void requestLoad(String positionKey, PositionConfigBean config) {
        if (config.getAdConfig() == null && !config.isBidStrategy()) {
            return;
        }
        if (this.adListener2 != null) {
            if (SdkCore.isDebug()) {
                AdLoader active = getActiveLoader();
                if (active != null && !active.isReady() && !adClosed) {
                    LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            adClosed = false;
            this.adListener2.stop();
        }
        long elapsed = SystemClock.uptimeMillis() - loadStartTime;
        boolean supportsBidding = isFlagTwo() || isFlagFour() || isReady2() || isFlagSixtyFour() || isFlagThousand();
        AdLoaderFactory6.LoadRequest request = new AdLoaderFactory6.LoadRequest();
        request.positionKey = positionKey;
        request.groupId = this.adPositionId;
        request.biddingEnabled = supportsBidding;
        request.context = this.context;
        request.adRequest = this;
        request.config = config;
        request.listener = adCallback;
        request.requestTime = elapsed;
        this.adListener2 = AdLoaderFactory6.buildChain(request);
    }


    private void applyAdType(AdPositionInfo info, AdConfigHolder holder) {
        info.setSourceId(holder.getAdConfigId());
        if (isFlagFour()) {
            info.setPositionType(3);
        } else if (isFlagSixtyFour()) {
            info.setPositionType(4);
        } else if (isFlagTwo() || isReady2()) {
            if (isBiddingState()) {
                info.setPositionType(1);
            } else if (isFlagFiveTwelve()) {
                info.setPositionType(2);
            } else {
                info.setPositionType(0);
            }
        } else {
            info.setPositionType(0);
        }
    }

    public static boolean getDestroyed(AdController instance) {
        return instance.autoRefresh;
    }

    public static Handler getHandler(AdController instance) {
        return instance.mainHandler;
    }

    public static void startRequest(AdController instance, String positionKey, PositionConfigBean config) {
        instance.requestLoad(positionKey, config);
    }

    // Picks the loader with the highest eCPM among the cached one and the two freshly created ones.
    private AdLoader pickBestLoader() {
        AdLoader best;
        AdLoader[] loaders = AdLoaderSelector.selectAdLoaders(
                positionId, this, null, true, false);
        if (loaders != null && loaders.length > 0) {
            best = loaders[0];
        } else {
            best = null;
        }
        if (best != null) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), 

                           StringDecoder.decode(new byte[]{}, new byte[]{}) +  best.getAdSource() + 

                           StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getPositionType() + 

                           StringDecoder.decode(new byte[]{}, new byte[]{}) +  best.getLoaderName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getAdUnitId() + 

                           StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getEcpm() + 

                           StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getStatus() + 

                           StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getLoadTime() +

                           StringDecoder.decode(new byte[]{}, new byte[]{}) + adUnitId);
        }
        String positionName = getPositionId();
        AdLoader first;
        AdLoader second;
        if (positionName != null) {
            first = createAd(positionName, adUnitId, 0);
            if (first != null) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + first.getAdSource() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + first.getPositionType() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + first.getLoaderName() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + first.getAdUnitId() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + first.getEcpm() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + first.getStatus() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + first.getLoadTime() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + adUnitId);
            }
            second = createAd(positionName, adUnitId, 1);
            if (second != null) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + second.getAdSource() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + second.getPositionType() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + second.getLoaderName() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + second.getAdUnitId() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + second.getEcpm() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + second.getStatus() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + second.getLoadTime() + 
                               StringDecoder.decode(new byte[]{}, new byte[]{}) + adUnitId);
            }
        } else {
            first = null;
            second = null;
        }
        if (second == null || first != null && first.getEcpm() > second.getEcpm()) {
            second = first;
        }
        return second != null && (best == null || !(best.getEcpm() > second.getEcpm())) ? second : best;
    }

    private void releaseLoader() {
        loadingFlag.compareAndSet(true, false);
        if (!autoRefresh) {
            AdLoaderCache.getInstance().notifyFailed(this);
        }
    }

    private void showAd(Activity activity, int flag) {
        if (!isStarted2()) {
            if (adListener2 != null) {
                reporter.markPhase(this, positionId, adListener2.getSlotKey());
                EventReporter3.sendPair(positionId, adListener2.getSlotKey());
                adListener2.showAd(activity, flag);
            }
        }
    }

    private void addFlag(int flag) {
        flags |= flag;
    }
}
