package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AdController 是广告位控制器，管理广告加载器、状态标志位和事件回调。
 */
public class AdController {


    // ==================== 状态标志常量 ====================
    private static final int FLAG_ACTIVE = 0x1;
    private static final int FLAG_FAILED = 0x2;
    private static final int FLAG_4 = 0x4;
    private static final int FLAG_32 = 0x20;
    private static final int FLAG_256 = 0x100;
    private static final int FLAG_8 = 8;
    @Deprecated
    public static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private final Handler mainHandler;
    private final String adPositionId;
    private final AtomicBoolean loadingFlag;
    private final AdPositionController reporter;
    private final String positionId;
    public String adPosId;
    /**
     * 销毁标志。
     */
    public volatile boolean destroyed;
    /**
     * 广告事件回调，广告关闭或失败时通知。
     */
    private AdCallback4 adListener3;
    // ==================== 核心组件 ====================
    private Book loadListener;
    private AdAdapter adCache;
    private boolean autoRefresh;
    private ContainerState callback;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * 自定义广告位名称。
     */
    private String adUnitId;
    private int adPositionType;

    // ==================== 广告配置和状态 ====================
    private AdChain adListener2;
    private boolean isInitialized;
    private AdLoader currentLoader;

    private TextHolder adCallback;

    private AdLoadListener2 loadingListener3;

    private String logTag;
    private Context context;
    private StringBuilder logBuilder;
    private String extraInfo;
    private boolean extraFlag;
    private List<AdListener> eventListeners = new CopyOnWriteArrayList<>();
    private boolean destroyed2 = false;
    private AdLoader bestLoader = null;

    // ==================== 广告展示方法 ====================

    /**
     * 触发广告关闭事件；若当前加载器可释放，则释放它。
     *
     * @see AdCallback4#onAdClosed()
     */
    public void closeAd() {
        if (adListener3 != null) {
            adListener3.onAdClosed();
        }
        AdLoader adLoader = getActiveLoader();
        if (adLoader != null && adLoader.canRelease()) {
            releaseLoader(adLoader);
        }
    }

    /**
     * 检查是否设置了 FAILED 标志。
     *
     * @return 如果包含 FAILED 标记返回 true
     * @see #hasFlag(int)
     */
    public boolean isFlagTwo() {
        return hasFlag(FLAG_FAILED);
    }

    /**
     * 从加载器复制广告位信息。
     *
     * <p>复制的数据包括：sourceId、adPositionType、positionTag、countLimit、algId、crowdName、requestType。
     *
     * @param key   广告ID
     * @param state 源广告加载器
     */
    public void copyLoaderInfo(String key, AdLoader state) {
        AdStrategyParams holder = getOrCreateItem(key);
        AdPositionInfo positionInfo = state.getPositionInfo();
        AdPositionInfo adPositionInfo2 = holder.getConfig();
        if (adPositionInfo2 != null) {
            adPositionInfo2.setSourceId(positionInfo.getSourceId());
            adPositionInfo2.setAdPositionType(positionInfo.getAdPositionType());
            adPositionInfo2.setPositionTag(positionInfo.getPositionTag());
            adPositionInfo2.setCountLimit(positionInfo.getCountLimit());
            adPositionInfo2.setAlgId(positionInfo.getAlgId());
            adPositionInfo2.setCrowdName(positionInfo.getCrowdName());
            adPositionInfo2.setRequestType(positionInfo.getRequestType());
        }
    }

    /**
     * 检查是否设置了 256 标志。
     *
     * @return 如果包含该标记返回 true
     * @see #hasFlag(int)
     */
    public boolean isBiddingState() {
        return hasFlag(FLAG_256);
    }

    /**
     * 将选择结果应用到指定广告ID的配置中。
     *
     * @param key    广告ID
     * @param result 选择结果
     */
    public void applyConfig(String key, SlotSelector.SelectionResult result) {
        if (result == null) return;
        AdStrategyParams item = getOrCreateItem(key);
        AdPositionInfo config = item.getConfig();
        if (config != null) {
            config.setLabel(result.label);
            config.setAlternateId(result.alternateId);
            config.setOffset(result.offset);
            config.setRangeStart(result.rangeStart);
            config.setPlacementId(result.placementId);
            config.setPriority(2);

            // 如果广告位配置了优先级，覆盖默认值
            if (config.getPriority() > 0) {
                config.setPriority(config.getPriority());
            } else {
                config.setPriority(2);
            }
            Catalog.Summary logCfg2 = result.source;
            if (logCfg2 != null) {
                config.setCount(logCfg2.getCount());
                config.setSummary(logCfg2.getLimit(), logCfg2.getLevel());
            }
        }
    }

    // ==================== 广告加载方法 ====================

    /**
     * 获取广告请求阶段。
     *
     * @return 广告请求阶段
     */
    public int getLoadStage() {
        return adPositionType;
    }

    /**
     * 检查是否设置了 8 标志。
     *
     * @return 如果包含该标记返回 true
     * @see #hasFlag(int)
     */
    public boolean isFlagEight() {
        return hasFlag(8);
    }

    /**
     * 添加广告事件监听器。
     *
     * @param unifyManager 广告事件监听器
     */
    public void addListener(AdListener unifyManager) {
        eventListeners.add(unifyManager);
    }

    /**
     * 获取广告链持有者。
     *
     * @return 广告链持有者，可能为 null
     */
    public AdChain getLoaderHolder() {
        return adListener2;
    }

    // ==================== 广告位管理方法 ====================

    /**
     * 检查已加载广告的ECPM是否低于竞价ECPM下限。
     *
     * <p>未传入配置时从缓存中读取当前广告位的配置；没有配置时下限为 -1。
     *
     * @param refreshInterval 广告位配置，可为 null
     * @param state           广告加载器
     * @return 如果加载器已加载且ECPM低于下限返回 true
     */
    public boolean isBelowBidLimit(PositionConfigBean refreshInterval, AdLoader state) {
        boolean hasBetterAd = false;
        if (state != null && state.isLoaded()) {
            double bidLimit = -1;
            if (refreshInterval == null) {
                refreshInterval = AdCacheStore.getCachedPositionConfig(positionId);
            }
            if (refreshInterval != null) {
                bidLimit = refreshInterval.getBidEcpmLimit();
            }
            LogHelper.info(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + positionId + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + state.getLoaderName()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + state.getEcpm()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + bidLimit);
            hasBetterAd = state.getEcpm() < bidLimit;
        }

        return hasBetterAd;
    }

    // ==================== 日志和统计方法 ====================

    /**
     * 通过广告适配器创建广告加载器。
     *
     * @param adType         广告类型
     * @param adUnitId       广告单元ID
     * @param adPositionType 广告请求阶段
     * @return 广告加载器
     */
    public AdLoader createAd(String adType, String adUnitId, int adPositionType) {
        AdAdapter loader = getOrCreateLoader();
        return loader.createLoader(adType, adUnitId, adPositionType);
    }

    /**
     * 按当前标志把广告适配器登记到对应的缓存中。
     *
     * @param posState 广告ID
     */
    public void registerLoader(String posState) {
        AdAdapter ld = getOrCreateLoader();
        if (isFlagSixtyFour()) {
            AdLoaderCache3.getVerboseLogger().put(posState, ld);
        } else if (isFlagThousand()) {
            AdLoaderCache3.getTraceLogger().put(posState, ld);
        } else {
            AdLoaderCache3.getSilentLogger().put(posState, ld);
        }
    }

    /**
     * 获取广告ID对应条目的名称。
     *
     * @param posState 广告ID
     * @return 条目名称
     */
    public String getPosState(String posState) {
        AdStrategyParams adStrategyItem = getOrCreateItem(posState);
        return adStrategyItem.getName();
    }

    /**
     * 用当前活跃的加载器执行加载完成处理。
     *
     * @see #getActiveLoader()
     */
    public void loadAd() {
        onLoaderLoaded(getActiveLoader());
    }

    /**
     * 设置加载监听并以 4 标志开始加载。
     *
     * @param loadingListener3 加载监听
     */
    public void loadWithListener(AdLoadListener2 loadingListener3) {
        resetRetryCount();
        addFlag(4);
        this.loadingListener3 = loadingListener3;
        startLoad();
    }

    /**
     * 获取上报器的广告位状态。
     *
     * @return 广告位状态
     */
    public PositionState getPositionState() {
        return reporter.getState();
    }

    /**
     * 设置回调（非 null 时）并交给任务执行器加载广告。
     *
     * @param activity 广告请求的Activity上下文
     * @param adType   广告位类型
     * @param callback 回调，为 null 时保留原值
     */
    public void loadAdWithCallback(Activity activity, int adType, ContainerState callback) {
        if (callback != null) {
            this.callback = callback;
        }
        TaskRunner.post(() -> loadAdInternal(activity, adType));
    }

    /**
     * 检查是否设置了 1024 标志。
     *
     * @return 如果包含该标记返回 true
     */
    public boolean isFlagThousand() {
        return hasFlag(1024);
    }

    /**
     * 获取日志标签。
     *
     * @return 日志标签
     */
    public String getLogTag() {
        return logTag;
    }

    /**
     * 检查是否设置了 64 标志。
     *
     * @return 如果包含该标记返回 true
     */
    public boolean isFlagSixtyFour() {
        return hasFlag(64);
    }

    /**
     * 设置广告ID对应配置的标志。
     *
     * @param key  广告ID
     * @param flag 标志值
     */
    public void setConfigFlag(String key, boolean flag) {
        getOrCreateItem(key).getConfig().setFlag(flag);
    }

    /**
     * 获取高ECPM配置中的竞价ECPM下限。
     *
     * @return 竞价ECPM下限，未配置时为 null
     */
    public Double getBidLimitEcpm() {
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = this.highEcpmItem;
        if (item == null) {
            return null;
        }
        return item.bidLimitEcpm;
    }

    /**
     * 获取当前活跃的广告加载器。
     *
     * <p>从广告链中取出加载器；若 destroyed2 为 true 且没有加载器或加载器可释放，
     * 则改用 {@link #pickBestLoader()} 的结果。
     *
     * @return 活跃的广告加载器，可能为null
     */
    public AdLoader getActiveLoader() {
        AdLoader ad = null;
        if (adListener2 != null) {
            ad = adListener2.pollLoader();
        }
        if (ad != null) {
            LogHelper.info(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getAdId()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + ad.getLoaderName()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + ad.getLoaderType() + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + ad.getSlotId() + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + ad.getEcpm()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + ad.isLoaded() + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + ad.getLoadTime()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + adListener2.getSlotKey());
        }
        if (destroyed2 == true) {
            if (ad == null || ad.canRelease()) {
                ad = pickBestLoader();
            }
        }
        return ad;
    }

    /**
     * 不更换回调地加载广告。
     *
     * @param activity 广告请求的Activity上下文
     * @param adType   广告位类型
     * @see #loadAdWithCallback(Activity, int, ContainerState)
     */
    public void loadAdWithActivity(Activity activity, int adType) {
        loadAdWithCallback(activity, adType, null);
    }

    /**
     * 获取自定义广告位名称。
     *
     * @return 自定义广告位名称，可能为 null
     */
    public String getCustomName() {
        return adUnitId;
    }

    /**
     * Debug 模式下显示 Toast，然后上报失败。
     */
    @Deprecated
    public void showToastAndReport() {
        if (SdkCore.isDebug()) {
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}), Toast.LENGTH_SHORT).show();
        }
        reporter.reportFailure(callback != null ? callback.getSource() : null);
    }

    /**
     * 获取当前活跃加载器的广告信息。
     *
     * @return 当前广告信息，可能为 null
     * @see AdInfo4
     */
    public AdInfo4 getAdInfo2() {
        AdLoader item = getActiveLoader();
        if (item != null) {
            return item.getAdPosition();
        }
        return null;
    }

    /**
     * 检查广告ID对应的条目是否处于活跃状态。
     *
     * @param posState 广告ID
     * @return 如果条目活跃返回 true
     */
    public boolean isReady(String posState) {
        AdStrategyParams adStrategyItem = getOrCreateItem(posState);
        return adStrategyItem.isActive();
    }

    /**
     * 广告链有就绪广告时，检查当前广告是否未低于竞价ECPM下限。
     *
     * @return 如果有就绪广告且未低于下限返回 true
     * @see #getActiveLoader()
     * @see #isBelowBidLimit(PositionConfigBean, AdLoader)
     */
    public boolean shouldFallback() {
        if (adListener2 != null && adListener2.hasReadyAd()) {
            AdLoader adLoader = getActiveLoader();
            boolean isRefresh = isBelowBidLimit(null, adLoader);
            return !isRefresh;
        }
        return false;
    }

    /**
     * 以 512 和 32 标志开始加载。
     */
    public void markExpired() {
        resetRetryCount();
        addFlag(512);
        addFlag(32);
        startLoad();
    }

    /**
     * 根据当前标志位计算状态码。
     *
     * @return 状态码，没有匹配的标志时为 -1
     */
    public int getStatusCode() {
        int expireValue = -1;
        if (isFlagFourAlt()) {
            expireValue = 2;
        } else if (isFlagFour()) {
            expireValue = 3;
        } else if (isBiddingState()) {
            expireValue = 4;
        } else if (isFlagFiveTwelve()) {
            expireValue = 5;
        } else if (isFlagThousand()) {
            expireValue = 6;
        }
        return expireValue;
    }


    /**
     * 检查是否设置了 FLAG_4。
     *
     * @return 如果设置了 FLAG_4 返回 true
     */
    public boolean isFlagFour() {
        return hasFlag(FLAG_4);
    }

    /**
     * 以 256 和 32 标志开始加载。
     */
    public void markDestroyed() {
        resetRetryCount();
        addFlag(FLAG_256);
        addFlag(32);
        startLoad();
    }

    /**
     * 在 Debug 模式下追加一行日志。
     *
     * @param str 要追加的内容
     * @return 追加后的全部日志；非 Debug 模式时返回固定文本
     */
    public String appendLog(String str) {
        if (SdkCore.isDebug()) {
            if (logBuilder == null) {
                logBuilder = new StringBuilder("");
            }
            logBuilder.append(str);
            logBuilder.append("\n");
            return logBuilder.toString();
        } else
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
    }

    /**
     * 检查是否设置了 512 标志。
     *
     * @return 如果设置了该标志返回 true
     */
    public boolean isFlagFiveTwelve() {
        return hasFlag(512);
    }

    /**
     * 获取广告显示名称：adUnitId 不为空时返回它，否则返回广告位ID。
     *
     * @return 广告显示名称
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(adUnitId)) {
            return positionId;
        }
        return adUnitId;
    }

    /**
     * 检查是否设置了 FLAG_4。
     *
     * @return 如果设置了 FLAG_4 返回 true
     */
    public boolean isFlagFourAlt() {
        return hasFlag(FLAG_4);
    }

    /**
     * 获取或创建广告适配器，按当前标志从对应的缓存中取得。
     *
     * @return 广告适配器
     */
    public AdAdapter getOrCreateLoader() {
        if (adCache != null) return adCache;
        if (isFlagSixtyFour()) {
            adCache = AdLoaderCache3.getTagLogger(adPosId);
        } else if (isFlagThousand()) {
            adCache = AdLoaderCache3.getNamedTraceLogger(adPosId);
        } else {
            adCache = AdLoaderCache3.getSilentNamedLogger(adPosId);
        }
        return adCache;
    }

    /**
     * 获取广告事件回调。
     *
     * @return 广告事件回调，可能为 null
     */
    public AdCallback getAdListener() {
        return adListener3;
    }

    /**
     * 以 512 和 FAILED 标志开始加载。
     */
    public void finishLoad() {
        resetRetryCount();
        addFlag(512);
        addFlag(FLAG_FAILED);
        startLoad();
    }

    /**
     * 检查是否已初始化。
     *
     * @return 如果已初始化返回 true
     */
    public boolean isInitializedState() {
        return isInitialized;
    }

    // ==================== 事件处理方法 ====================

    /**
     * 以 32 标志开始加载。
     */
    public void onAdFailed2() {
        resetRetryCount();
        addFlag(32);
        startLoad();
    }

    // ==================== 构造方法 ====================

    /**
     * 不带监听器的构造方法。
     *
     * @param context      上下文
     * @param handler      广告位信息持有者
     * @param adapCallback 回调
     */
    public AdController(Context context, @NonNull TextHolder handler, ContainerState adapCallback) {
        this(context, handler, adapCallback, null);
    }

    /**
     * 构造方法。
     *
     * <p>若配置管理器中存在该广告位，则记录原始ID并换算出广告位ID；否则直接使用原始ID。
     *
     * @param context      上下文
     * @param handler      广告位信息持有者
     * @param adapCallback 回调
     * @param callback     广告事件监听器
     */
    public AdController(Context context, @NonNull TextHolder handler, ContainerState adapCallback, AdListener callback) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        if (AdConfigManager3.getInstance().hasPosition(handler.getText())) {
            adPositionId = handler.getText();
            positionId = AdConfigManager3.getInstance().getPositionId(adPositionId);
        } else {
            adPositionId = null;
            positionId = handler.getText();
        }

        this.callback = adapCallback;
        setAdListener(callback);
        adCallback = handler;

        // 初始化日志标签
        logTag = StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId;

        loadingFlag = new AtomicBoolean(false);

        reporter = new AdPositionController(positionId);
        destroyed = false;
    }

    /**
     * 对 {@link AdController} 的封装，提供更简洁的操作。
     *
     * @see AdController
     */
    public static final class AdActions {
        /**
         * 广告控制器实例。
         */
        private final AdController adController;

        /**
         * 构造方法。
         *
         * @param controller 广告控制器实例
         */
        public AdActions(AdController controller) {
            this.adController = controller;
        }

        public boolean isAvailable() {
            return getDestroyed(adController);
        }

        public void onShow() {
            getAdEventHandler(adController).markConfigValid();
        }

        public void onClose() {
            getAdEventHandler(adController).markConfigInvalid();
        }

        /**
         * 设置广告配置。
         *
         * @param result 选择结果
         * @see SlotSelector.SelectionResult
         */
        public void setConfig(SlotSelector.SelectionResult result) {
            getAdEventHandler(adController).updateAdId(result);
        }

    /**
         * 设置竞价ECPM。
         *
         * @param bidEcpm ECPM值，同时写入 rangeStart 和 offset
         * @param algId   写入 alternateId 和 label
     */
    public void setBidEcpm(double bidEcpm, String algId) {
        AdPositionInfo config = adController.getOrCreateItem(getRequestId(adController)).getConfig();
        config.setRangeStart(bidEcpm);
        config.setOffset(bidEcpm);
        config.setAlternateId(algId);
        config.setLabel(algId);
    }

    }

    /**
     * 广告失败上报器，记录失败并通知广告事件回调。
     *
     * @see AdCallback2
     */
    public static class FailureReporter implements AdCallback2 {
        /**
         * 广告ID。
         */
        private final String placement;
        /**
         * 外部广告控制器实例。
         */
        private final AdController controller;

        /**
         * 构造方法。
         *
         * @param cont     外部广告控制器实例
         * @param posState 广告ID
         */
        public FailureReporter(AdController cont, String posState) {
            placement = posState;
            controller = cont;
        }

        /**
         * 设置了 FLAG_4 时重新按广告ID加载，然后通知回调失败。
         */
        private void reportFailure() {
            if (controller.isFlagFour()) {
                LogHelper.info(getSourceTag(controller),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                controller.loadAdForKey(placement);
            }
            if (getRequestConfig(controller) != null) {
                getRequestConfig(controller)
                        .onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + getPositionKey(controller) + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + getPositionId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        /**
         * 记录错误日志并通知回调失败。
         *
         * @param logToShow 错误日志
         */
        private void handleError(String logToShow) {
            controller.appendLog(logToShow);
            if (getRequestConfig(controller) != null) {
                getRequestConfig(controller).onAdFailed(logToShow);
            }
        }

        /**
         * 记录配置的广告位名称并通知回调失败。
         *
         * @param bean 广告位配置
         */
        private void handleBeanError(PositionConfigBean bean) {
            controller.appendLog(bean.getAdPosName());
            if (getRequestConfig(controller) != null) {
                getRequestConfig(controller)
                        .onAdFailed(bean.getAdPosName() + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }
    }

}
