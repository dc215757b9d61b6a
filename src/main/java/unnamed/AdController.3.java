package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告控制器，负责广告的加载和状态管理。
 */
public class AdController {
    @Deprecated
    public static final String logTag2 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static long timeoutMillis = 5000L;

    private static final int FLAG_1 = 1;
    private static final int FLAG_FAILED = 1 << 1;
    private static final int FLAG_4 = 1 << 2;
    private static final int FLAG_8 = 1 << 3;
    private static final int FLAG_16 = 1 << 4;
    private static final int FLAG_32 = 1 << 5;
    private static final int FLAG_64 = 1 << 6;
    private static final int FLAG_128 = 1 << 7;
    private static final int FLAG_512 = 1 << 9;
    private static final int FLAG_1024 = 1 << 10;

    private String logTag;

    /** 广告位显示名称 */
    public String adPosId;

    /** 本次加载的请求 Key */
    private String positionKey;
    /**
     * 标志位组合，通过位运算组合和判断，参见 {@link #hasFlag(int)}。
     */
    private int flags = 0;
    private CacheConfig cacheConfig;
    public volatile boolean destroyed;
    private boolean loadFinished = false;

    /** 按请求 Key 保存的策略参数 */
    private final Map<String, AdStrategyParams> itemCache = new ConcurrentHashMap<>();
    private final String positionId;
    private final String adPositionId;
    private final Handler mainHandler;
    private int adPositionType;
    private String adUnitId;
    private String adPositionTypeName;
    private final AdPositionController reporter;

    private final AtomicBoolean loadingFlag;

    private List<AdEventListener> eventListeners = new CopyOnWriteArrayList<>();

    private AdContainer callback;
    /**
     * 外部注册的广告事件监听器。
     */
    private AdCallback adListener;

    private boolean autoRefresh;

    private AdLoader currentLoader;

    private Context context;

    private boolean adClosed;

    private long loadStartTime;

    /**
     * 启动广告加载流程。
     * <p>
     * 依次检查：SDK 是否初始化、是否被屏蔽、是否需要延迟调度、
     * 已有广告是否仍可用、缓存/预加载广告是否可用，最后走配置请求加载。
     */
    private void startLoad() {
        if (!SdkCore.isInitialized()) {
            if (adListener != null) {
                adListener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        if (isStarted2()) {
            LogHelper.error(logTag, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }

        destroyed = false;
        loadFinished = false;

        AdParams config = AdCacheStore.getShowCountList();
        List<String> event = config != null ? config.blockedPositionIds : null;
        // 位于屏蔽列表中的广告位直接失败
        if (event != null && event.size() > 0 && event.contains(positionId)) {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            LogHelper.warn(logTag, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (adListener != null) {
                adListener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        reporter.onLoadStart();

        if (isFlagSixtyFour()) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + positionId);
            BackgroundExecutor.getInstance().execute(this::scheduleLoad);
            return;
        }

        if (isFlagThousand()) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + positionId);
            BackgroundExecutor.getInstance().execute(this::scheduleRefresh);
            return;
        }

        loadStartTime = SystemClock.uptimeMillis();
        PositionConfigBean adUnit = AdCacheStore.getPositionConfigFromCache(positionId);

        int modelType = adUnit != null ? adUnit.getBidStrategyType() : 0;

        LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionKey()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + AdResult.stateName(modelType));

        String requestKey = EventReporter3.getSessionId();
        this.positionKey = requestKey;

        if (isStarted()) {
            AdPositionInfo adPosInfo = new AdPositionInfo();
            adPosInfo.setPositionId(positionId);
            adPosInfo.setRequestId(requestKey);
            EventReporter3.reportSystemInfo(adPosInfo);

            if (adUnit != null) {
                this.adUnitId = adUnit.getVAdPosId();
                this.adPositionType = adUnit.getAdPositionType();
                this.adPositionTypeName = adUnit.getAdPositionTypeName();
                reporter.bindConfig(adUnit, requestKey);
                adPosId = getDisplayName();
                if (!TextUtils.isEmpty(adUnitId)) {
                    // 已有同一广告单元在加载中时，等待其回调
                    if (AdLoaderCache.getInstance().addListener(adUnitId, this)) {
                        LogHelper.verboseLong(logTag, positionId + " " + adUnitId + StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        return;
                    }

                    LogHelper.verboseLong(logTag, positionId + " " + adUnitId + StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
            }

            // 上一次加载尚未结束时不再重复加载
            if (!loadingFlag.compareAndSet(false, true)) {
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            if (!isAllBidsDone()) {
                // 已有广告仍然有效时，不重新加载
                AdLoader currentLoader = getActiveLoader();
                if (currentLoader != null && !currentLoader.i11Il() && !isBelowBidLimit(adUnit, currentLoader) &&
                        !CachedAdLoader.isLoaderExpired(currentLoader)) {
                    LogHelper.error(logTag, StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    return;
                }
            }

            String bidBackSource = getAdView() != null ? getAdView().getSource() : null;
            reporter.finishWithId(bidBackSource);

            if (adUnit != null) {
                this.adUnitId = adUnit.getVAdPosId();
                this.adPositionType = adUnit.getAdPositionType();
                this.adPositionTypeName = adUnit.getAdPositionTypeName();

                AdLoader adLoader = loadAd(adUnit);

                if (adLoader != null && !isBelowBidLimit(adUnit, adLoader)) {
                    showLoaderWithSlot(adUnit, adLoader, requestKey);
                    if (!AdResult.isReadyState(modelType)) {
                        AdResult adBean = AdResult.builder()
                                .setAdPositionId(adPositionId)
                                .setPositionId(positionId)
                                .setRequestId(requestKey)
                                .setPrice(getPrice())
                                .setStatusCode(getStatusCode())
                                .setBidStrategyType(modelType)
                                .build();
                        AdConfigManager.getInstance(context).requestConfig(adBean);
                    }
                    return;
                }
            }
        }

        if (isFlagEight() && adUnit != null) {
            this.adUnitId = adUnit.getVAdPosId();
            this.adPositionType = adUnit.getAdPositionType();
            this.adPositionTypeName = adUnit.getAdPositionTypeName();
            adPosId = getDisplayName();
            AdLoader cacheLoader = this.currentLoader;
            if (cacheLoader != null) {
                showLoader(adUnit, cacheLoader);
                LogHelper.verboseLong(logTag, positionId + " " + adUnitId + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            return;
        }

        if (isSkipped() && adUnit != null) {
            this.adUnitId = adUnit.getVAdPosId();
            String siteId = getDisplayName();
            // 预加载的广告可用时直接回调加载成功
            AdLoader nativeAd = AdLoaderCache3.getSilentLogger().getLoader(siteId);
            if (nativeAd != null && !isBelowBidLimit(adUnit, nativeAd)) {
                LogHelper.debug(logTag, positionId + " " + adUnitId + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                reporter.onPreloadedLoaderFound(adUnit);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                return;
            }
        }

        LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId + StringDecoder.decode(new byte[]{},
                new byte[]{}));

        AdStrategyParams cacheItem = getOrCreateItem(requestKey);
        cacheItem.setDuration(SystemClock.uptimeMillis());

        AdResult adBean = AdResult.builder()
                .setAdPositionId(adPositionId)
                .setPositionId(positionId)
                .setRequestId(requestKey)
                .setPrice(getPrice())
                .setStatusCode(getStatusCode())
                .setBidStrategyType(modelType)
                .setListener(new FailureReporter(this, requestKey))
                .build();

        AdConfigManager.getInstance(context).requestConfig(adBean);
    }

    public static void showInActivityOf(AdController controller, Activity activity, int i, PositionConfigBean bean) {
        controller.showInActivity(activity, i, bean);
    }

    public static AdContainer getCallback(AdController controller) {
        return controller.callback;
    }

    /**
     * 停止当前加载。
     * 移除 mainHandler 上所有回调，重置 loadingFlag 为 false，开启 autoRefresh。
     */
    private void cancelLoad() {
        mainHandler.removeCallbacksAndMessages(null);
        loadingFlag.compareAndSet(true, false);
        this.autoRefresh = true;
    }

    public static boolean setAdClosed(AdController controller, boolean adClosed) {
        controller.adClosed = adClosed;
        return adClosed;
    }

    public static boolean setAutoRefresh(AdController controller, boolean autoRefresh) {
        controller.autoRefresh = autoRefresh;
        return autoRefresh;
    }

    public static String positionKeyOf(AdController controller) {
        return controller.positionKey;
    }

    public static void dispatchShowLoaderWithSlot(AdController controller, PositionConfigBean bean, AdLoader loader, String s) {
        controller.showLoaderWithSlot(bean, loader, s);
    }

    private void releaseLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }
        loader.lilIlI11();
        loader.illIiI();
    }

    /**
     * 判断标志位是否全部已设置。
     */
    private boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public static String positionIdOf(AdController controller) {
        return controller.positionId;
    }

    /**
     * 使用已缓存的配置结果回调加载结果；没有配置结果时回调失败。
     */
    private void handleResponse() {
        LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (cacheConfig == null || cacheConfig.getResult() == null) {
            if (adListener != null) {
                adListener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        String requestKey = EventReporter3.getSessionId();
        AdStrategyParams cacheItem = getOrCreateItem(requestKey);
        cacheItem.setDuration(SystemClock.uptimeMillis());

        if (cacheConfig.getResult().isSuccess()) {
            new FailureReporter(this, requestKey).onPositionConfigReady(cacheConfig.getResult());
        } else {
            new FailureReporter(this, requestKey).onError(-1, cacheConfig.getResult().errorMsg);
        }
    }

    public static Context contextOf(AdController controller) {
        return controller.context;
    }

    public static void runPendingTaskOf(AdController controller) {
        controller.runPendingTask();
    }

    private void reportLoaderEvent(ErrorResult startErr) {
        reporter.onAdError(this, getActiveLoader(), startErr);
    }
}
