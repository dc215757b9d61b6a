/*
 * Coordinates one ad placement from request to display. Public entry methods clear the flags
 * bitmask, set mode bits and call startLoad. By those bits, startLoad reuses a valid loader,
 * serves a cached or preloaded one, replays a stored config result, or asks AdConfigManager for
 * the position config. That result reaches the nested FailureReporter, which fills the
 * bookkeeping, builds an AdChain through requestLoad and arms a chain-wide timeout on mainHandler,
 * or else reports failure to the AdCallback. Showing goes through requestAd, loadWithBean or
 * loadAdWithCallback, and per-request state lives in itemCache keyed by session id. Flags must be
 * set before startLoad, since it and the callbacks read them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AdController 是广告位控制器，管理广告加载器、状态标志位和事件回调。
 * 描述: 广告请求管理器。
 * 广告控制器，负责广告的加载和状态管理。
 */
public class AdController {

    // ==================== 状态标志常量 ====================
    private static final int FLAG_16 = 16;
    /**
     * Bit values for the flags field. Most methods pass the equal literal instead of the constant:
     * addFlag(2) sets FLAG_FAILED and hasFlag(64) tests FLAG_64. Mode bits combine by OR, so
     * markExpired leaves flags at 512 | 32 = 544.
     */
    private static final int FLAG_64 = 64;
    private static final int FLAG_32 = 32;
    private static final int FLAG_FAILED = 2;
    private static final int FLAG_128 = 128;
    private static final int FLAG_4 = 4;
    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_512 = 512;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_256 = 256;
    private static final int FLAG_8 = 8;

    @Deprecated
    public static final String logTag2 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static long timeoutMillis = 5_000;

    /**
     * Set to true by showLoaderWithSlot, both on this controller and on the controller that owns
     * the loader being shown. It is only read back through isInitializedState.
     */
    private boolean isInitialized;
    /**
     * Stored by setCacheConfig just before startLoad takes the 1024-bit path. handleResponse
     * replays its result through a FailureReporter, or fails when it or its result is null.
     */
    private AdLoadListener2 cacheConfig;
    /**
     * Set by setHighEcpm for the 64-bit path. onHighEcpmResult feeds it into a FailureReporter,
     * and getFloorPrice reads its bid floor.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * The startTime argument of setHighEcpm. In 64-bit mode, FailureReporter writes it as the end
     * time or request time in place of the current uptime.
     */
    private long startTime;
    /**
     * Uptime at the start of a normal config request. requestLoad subtracts it to get the elapsed
     * time it passes to the chain factory.
     */
    private long loadStartTime;
    /**
     * The requestTime argument of setHighEcpm. onHighEcpmResult stores it as the item duration,
     * and FailureReporter.onError reads that duration back as the start of its timing.
     */
    private long requestTime;
    // ==================== 核心组件 ====================
    private Book loadListener;
    /** 广告位显示名称 */
    public String adPosId;
    /**
     * 外部注册的广告事件监听器。
     */
    private AdCallback adListener;
    /**
     * Written by setFailCount and startLoad from the config's position type. getLoadStage,
     * getPositionTypeString, getIndexString and getCountString all return it, the last three as
     * the same decimal string.
     */
    private int adPositionType;
    private String adPositionTypeName;
    /**
     * Loader handed in by setLoader(AdLoader). The 8-bit path of startLoad and
     * onPositionConfigReady shows it directly instead of requesting a new one.
     */
    private AdLoader currentLoader;
    /**
     * Once true, getActiveLoader replaces a missing or releasable chain loader with
     * pickBestLoader's choice. loadWithBean sets it when a show begins, and startLoad clears it
     * for each new request.
     */
    private boolean destroyed2 = false;
    /**
     * Created lazily by appendLog or getLogText. Lines are only appended in debug mode.
     */
    private StringBuilder logBuilder;
    private long showTime;
    /** 本次加载的请求 Key */
    private String positionKey;
    /**
     * 自定义广告位名称。
     */
    private String adUnitId;
    /**
     * cancelLoad sets it to true. FailureReporter sets it to false before arming the chain
     * timeout, so that releaseLoader() then reports a timeout to AdLoaderCache. While it is true,
     * loadWithBean reuses the active loader, and requestAd without a config fails at once.
     */
    private boolean autoRefresh;
    /**
     * Installed by requestAd when the position config is not cached yet. FailureReporter forwards
     * both config success and error to it, which resumes the pending show through loadWithBean.
     */
    private AdCallback2 itemStatus;
    private String extraInfo;

    // ==================== 广告配置和状态 ====================
    private AdChain adChain;
    /**
     * Every AdCallback built by setAdListener receives this same list, and addListener appends to
     * it. Being copy-on-write, it can take new listeners while another thread is iterating.
     */
    private List<AdListener> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * Guards against two loads running at once. startLoad claims it with compareAndSet, and
     * cancelLoad or releaseLoader() releases it.
     */
    private final AtomicBoolean loadingFlag;
    /**
     * 标志位组合，通过位运算组合和判断，参见 {@link #hasFlag(int)}。
     */
    private int flags = 0;
    /** 按请求 Key 保存的策略参数 */
    private final Map<String, AdStrategyParams> itemCache = new ConcurrentHashMap<>();
    /**
     * Set by the wrapped onAdClosed callback and cleared by requestLoad. In debug mode,
     * requestLoad reads it to tell whether a still-unready loader is being replaced without having
     * been closed.
     */
    private boolean adClosed = false;
    /**
     * The loader chosen for display by loadWithBean. getCurrentLoader returns it, bindListener
     * hooks the chain to it, and loadAdForKey prefers it when its cache key matches.
     */
    private AdLoader bestLoader = null;
    /**
     * Memoised by getOrCreateLoader. The cache it comes from depends on the flags and adPosId at
     * the first call; later changes to either do not replace it.
     */
    private AdAdapter adCache;
    private Context context;
    /**
     * Bound to the main looper. It carries only the chain timeout posted by FailureReporter, and
     * cancelLoad clears every pending message on it.
     */
    private final Handler mainHandler;
    private final String adPositionId;
    private final String positionId;
    private ContainerState state;
    private TextHolder textHolder;
    private String logTag;
    /**
     * Set to true only by finish; isStarted2 returns it. Once set, startLoad, showAd, requestAd,
     * loadWithBean and both FailureReporter callbacks return early. Nothing in this class clears
     * it.
     */
    private final AtomicBoolean finished = new AtomicBoolean();
    /**
     * Per-controller reporter keyed by positionId. It holds the statistics record returned by
     * getStatistics and getPositionState.
     */
    private final AdPositionController reporter;
    /**
     * 销毁标志。
     */
    public volatile boolean destroyed;

    /**
     * Delegates with no container state and no listener. setAdListener still wraps the null
     * listener, so adListener is set either way.
     */
    public AdController(Context context, @NonNull TextHolder textHolder) {
        this(context, textHolder, null, null);
    }

    // ==================== 构造方法 ====================

    /**
     * 不带监听器的构造方法。
     *
     * @param context      上下文
     * @param textHolder   广告位信息持有者
     * @param state        容器状态
     */
    public AdController(Context context, @NonNull TextHolder textHolder, ContainerState state) {
        this(context, textHolder, state, null);
    }

    /**
     * 构造方法。
     *
     * <p>若配置管理器中存在该广告位，则记录原始ID并换算出广告位ID；否则直接使用原始ID。
     *
     * @param context      上下文
     * @param textHolder   广告位信息持有者
     * @param state        容器状态
     * @param callback     广告事件监听器
     */
    public AdController(Context context, @NonNull TextHolder textHolder, ContainerState state, AdListener callback) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        // Known positions keep the given text as adPositionId and use the mapped id as positionId.
        // Unknown texts become the positionId themselves. positionId then keys the reporter, the
        // log tag and every cache lookup.
        if (AdConfigManager3.getInstance().hasPosition(textHolder.getText())) {
            adPositionId = textHolder.getText();
            positionId = AdConfigManager3.getInstance().getPositionId(adPositionId);
        } else {
            adPositionId = null;
            positionId = textHolder.getText();
        }

        this.state = state;
        // setAdListener always assigns a new wrapper, so adListener is non-null from construction
        // on, even when callback is null.
        setAdListener(callback);
        this.textHolder = textHolder;

        // 初始化日志标签
        logTag = StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId;

        // Starts free; the first startLoad that reaches the full path claims it.
        loadingFlag = new AtomicBoolean(false);

        reporter = new AdPositionController(positionId);
        destroyed = false;
    }

    private void showLoader(PositionConfigBean configBean, AdLoader bestLoader) {
        // Packs this controller's context, state and listener together with the config's strategy
        // and position type into a ViewState, then builds an AdChain around the given loader.
        // Unlike showLoaderWithSlot, the chain key comes from the loader's own request key, and
        // the reporter gets applyConfig rather than applyAutoConfig.
        ViewState config = new ViewState();
        config.setController(this);
        config.setPositionId(this.positionId);
        config.setListener(this.adListener);
        config.setContext(this.context);
        config.setState(this.state);
        config.setStrategyId(configBean.getStgId());
        config.setPositionType(configBean.getAdPositionType());
        // Source type 0 maps to priority 0 and any other type to 1; for example, type 3 gives
        // priority 1.
        config.setPriority(bestLoader.getSourceType() == 0 ? 0 : 1);
        config.setPositionKey(bestLoader.getRequestKey());
        adChain = AdChainLoader.create(config, bestLoader);
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + bestLoader.getSource().getName());
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + bestLoader.getSourceType());
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + bestLoader.getIndex());
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + bestLoader.getAdSourceId());

        reporter.applyConfig(configBean);
        adChain.destroy();
    }

    // Picks the best loader among the high-eCPM pool, the shared pool and the position cache.
    private AdLoader loadAd(PositionConfigBean configBean) {
        // The candidates are the high-eCPM pool keyed by position type, the shared pool queried by
        // type, display name and custom name, and the position cache keyed by display name. The
        // last is consulted only when the config enables caching. The winner is marked used, and
        // adPosId is set to the key of the pool it came from so that later caching uses the same
        // key.
        AdLoader chosenLoader = null;
        String positionString = getDisplayName();
        String positionKey = getPositionTypeString();
        String indexKey = getIndexString();
        // When the container is expanded, the high-eCPM pool is skipped entirely, and only the
        // shared pool and position cache can supply a loader.
        boolean isPositionFull = getAdView() != null && getAdView().getExpanded();

        if (!isPositionFull && HighEcpmPreloader.getInstance().isPositionAllowed(positionId, configBean)) {
            LogHelper.info(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            chosenLoader = AdLoaderCache3.getVerboseLogger().takeLoader(positionKey, false);
            if (chosenLoader != null) {
                LogHelper.info(logTag,
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + chosenLoader.getAdSourceId());
                LogHelper.info(logTag,
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                        + chosenLoader.getEcpm());
            } else {
                LogHelper.info(logTag,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // On a miss, a preload for this type key is started, so that a later request may
                // find a loader waiting.
                HighEcpmPreloader.getInstance().loadAdPosition(positionKey);
            }
        } else {
            if (isPositionFull) {
                LogHelper.info(logTag,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.info(logTag,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }

        AdLoader fallbackLoader = AdLoaderCache3.getNullLogger().findLoader(indexKey, getPositionKey(), getCustomName(), false);
        // Checks a different query from findLoader. The result decides below whether a shared-pool
        // candidate may be used when no other pool produced one.
        boolean hasContentInCache = AdLoaderCache3.getNullLogger().hasLoader(positionString, indexKey);
        if (fallbackLoader != null) {
            LogHelper.info(logTag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + fallbackLoader.getAdSourceId());
            LogHelper.info(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + fallbackLoader.getEcpm());
        } else {
            LogHelper.info(logTag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }

        AdLoader silentLoader = null;
        if (configBean.isEnableCache()) {
            LogHelper.info(logTag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            silentLoader = AdLoaderCache3.getSilentLogger().takeCachedLoader(positionString);
            if (silentLoader != null) {
                LogHelper.info(logTag,
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + silentLoader.getAdSourceId());
                LogHelper.info(logTag,
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                        + silentLoader.getEcpm());
            } else {
                LogHelper.info(logTag,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        } else {
            LogHelper.info(logTag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }

        // Higher eCPM wins, and ties keep the first argument. For example, with cached 3,
        // high-eCPM 5 and shared 4: the inner call keeps 5 (5 < 4 is false), and the outer call
        // returns 5 because 3 < 5.
        AdLoader bestLoader = pickBetterLoader(silentLoader, pickBetterLoader(chosenLoader, fallbackLoader));
        // With neither the high-eCPM nor the cached candidate present, the shared-pool candidate
        // survives only if hasLoader found content for the display name.
        if (chosenLoader == null && silentLoader == null && !hasContentInCache) {
            LogHelper.debug(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            bestLoader = null;
        }
        if (bestLoader != null) {
            // A high-eCPM loader that loses still records its own eCPM and the winning eCPM in its
            // statistics.
            if (chosenLoader != null && bestLoader != chosenLoader) {
                chosenLoader.getStatistics().setEcpm(chosenLoader.getEcpm());
                double winningEcpm = bestLoader.getEcpm();
                chosenLoader.getStatistics().setWinningEcpm(winningEcpm);
            }
            LogHelper.info(logTag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + bestLoader.getAdSourceId());
            bestLoader.markUsed();
            this.adPosId = positionString;
            // Both type-keyed pools use String.valueOf(adPositionType), so adPosId gets the same
            // text whether the high-eCPM or the shared pool supplied the loader.
            if (bestLoader.isHighEcpmLoader()) {
                this.adPosId = positionKey;
            }
            if (bestLoader.isSharedLoader()) {
                this.adPosId = indexKey;
            }
            return bestLoader;
        } else {
            return null;
        }
    }

    private void showLoaderWithSlot(PositionConfigBean configBean, AdLoader adLoader, String key) {
        // Builds the chain for a loader taken from a pool, keyed by the caller's request key.
        // First it marks the loader's owning controller as initialized. Statistics on the loader
        // are then adjusted: a 64-mode owner gets the config's module and position fields copied
        // in, and an owner in neither 4 nor 64 mode gets a tag that depends on whether the config
        // came from local cache.
        ViewState config = new ViewState();
        config.setController(this);
        config.setPositionId(this.positionId);
        config.setListener(this.adListener);
        config.setContext(this.context);
        config.setState(this.state);
        config.setStrategyId(configBean.getStgId());
        config.setPositionType(configBean.getAdPositionType());
        config.setPositionKey(key);
        config.setPriority(adLoader.getSourceType() == 0 ? 0 : 1);
        AdController controller = adLoader.getAdController();
        if (controller != null) {
            controller.isInitialized = true;
            // A 4-mode owner falls into this branch but leaves the statistics unchanged; only a
            // 64-mode owner has the copy applied.
            if (controller.isFlagFour() || controller.isFlagSixtyFour()) {
                if (controller.isFlagSixtyFour()) {
                    adLoader.getStatistics().setModuleId(configBean.getModuleId());
                    adLoader.getStatistics().setModuleName(configBean.getModuleName());
                    adLoader.getStatistics().setAdPosName(configBean.getAdPosName());
                    adLoader.getStatistics().setAdPositionType(configBean.getAdPositionType());
                    adLoader.getStatistics().setAdPositionTypeName(configBean.getAdPositionTypeName());
                }
            } else {
                if (configBean.isLocalCacheConfig()) {
                    adLoader.getStatistics()
                            .setTag(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                } else {
                    adLoader.getStatistics()
                            .setTag(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
            }
        }
        adChain = AdChainLoader.create(config, adLoader);
        // Marks this controller too, since the chain it now holds was built from a pooled loader.
        isInitialized = true;
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + adLoader.getSource().getName());
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + adLoader.getSourceType());
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + adLoader.getIndex());
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        appendLog(StringDecoder.decode(new byte[]{},
                new byte[]{}) + adLoader.getAdSourceId());
        // The reporter gets the automatic-config variant here, which differs from showLoader.
        this.reporter.applyAutoConfig(configBean);
        adChain.destroy();
    }

    // Walks up the chain to see whether it has single-loader and multi-loader levels.
    private void markState(String key) {
        // Starts at the current chain and climbs getParent. Each level counts as single-path when
        // it holds fewer than 2 loaders and as composite otherwise, and the climb stops as soon as
        // both kinds have been seen. For example, levels holding 3 and then 1 loader stop after
        // the second level. One of four labels is chosen from compositeness and from whether the
        // head is an AdChainManager; getPosState reads it back.
        AdChain probeController = adChain;
        boolean isManager = adChain instanceof AdChainManager;
        boolean hasCompositeSubchain = false;
        boolean hasSinglePathSubchain = false;
        while (true) {
            if (probeController == null) {
                break;
            }
            if (probeController.countLoaders() < 2) {
                if (!hasSinglePathSubchain) {
                    hasSinglePathSubchain = true;
                }
            } else {
                if (!hasCompositeSubchain) {
                    hasCompositeSubchain = true;
                }
            }
            if (hasSinglePathSubchain && hasCompositeSubchain) {
                break;
            } else {
                probeController = probeController.getParent();
            }
        }
        String stateDescription;
        if (hasCompositeSubchain) {
            stateDescription = isManager ?
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{},
                            new byte[]{});
        } else {
            stateDescription = isManager ?
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})
                    : StringDecoder.decode(new byte[]{},
                            new byte[]{});
        }
        AdStrategyParams item = getOrCreateItem(key);
        item.setName(stateDescription);
    }

    private void resetRetryCount() {
        // Zeroes every mode bit. Each public entry calls this first, so a request's mode reflects
        // only the bits that entry adds.
        flags = 0;
    }

    private void scheduleRefresh() {
        // Runs the stored-config replay on the main thread, so listener callbacks arrive there.
        ThreadUtils2.postToMainThread(this::handleResponse);
    }

    /**
     * Static accessors and setters that let FailureReporter, AdActions and the anonymous callbacks
     * reach private fields. Each setter returns the value it was given.
     */
    public static String getSourceTag(AdController controller) {
        return controller.logTag;
    }

    public static int setFailCount(AdController controller, int value) {
        // Writes the position type field, which getLoadStage and the string getters read back.
        controller.adPositionType = value;
        return value;
    }

    public static AdCallback getRequestConfig(AdController controller) {
        return controller.adListener;
    }
    public static long getStartTime(AdController controller) {
        return controller.startTime;
    }
    public static String setSourceTag(AdController controller, String value) {
        // Writes adPositionTypeName.
        controller.adPositionTypeName = value;
        return value;
    }
    public static void showAd(AdController adController, PositionConfigBean positionConfigBean, AdLoader adLoader) {
        adController.showLoader(positionConfigBean, adLoader);
    }
    public static String setAdUnitId(AdController adController, String value) {
        adController.adUnitId = value;
        return value;
    }

    public static void triggerTimeout(AdController controller) {
        // Used by the wrapped callbacks after load or failure to clear pending timeouts and
        // release the loading guard.
        controller.cancelLoad();
    }

    private void finish() {
        // Ends this controller's life. After finished is set, the entry points refuse further
        // work, the inner listener is detached, the active loader is released when the cache
        // allows it and the loader has loaded, and context and state are dropped. getActiveLoader
        // may fall back to pickBestLoader here if destroyed2 is set.
        LogHelper.debug(logTag,  this + StringDecoder.decode(new byte[]{}, new byte[]{}));
        finished.set(true);
        if (adListener != null) {
            adListener.setListener(null);
        }
        AdLoader loader = getActiveLoader();
        if (loader != null) {
            if (!AdLoaderCache.getInstance().isLoadable(this)) {
                LogHelper.debug(this.logTag, this + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (loader.isLoaded()) {
                LogHelper.debug(logTag,  this + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader);
                releaseLoader(loader);
            }
        }
        // copy later falls back to the application context because this field is nulled here.
        this.context = null;
        this.state = null;
    }

    public static AdPositionController getAdEventHandler(AdController controller) {
        return controller.reporter;
    }

    /**
     * 上报加载事件
     */
    private void reportLoadEvent(PositionConfigBean config, int result) {
        // Combines the container's source and payload with the position config into one report
        // with event code 701. The config falls back to the cached one for positionId. The result
        // argument is the show flag from loadWithBean stored as text, so a flag of -1 is reported
        // as "-1".
        AdPositionInfo info = new AdPositionInfo();
        ContainerState current = this.state;
        if (current != null) {
            info.setSource(current.getSource());
            info.setPositionId(this.positionId);
            info.setSourceId(this.state.getSource());
            info.setPayload(this.state.getPayload());
        }
        if (config == null) {
            config = AdCacheStore.getPositionConfig(this.positionId);
        }
        if (config != null) {
            info.setCpAdPosId(config.getCpAdPosId());
            info.setVAdPosId(config.getVAdPosId());
            info.setVadPosName(config.getVadPosName());
            info.setAdPosName(config.getAdPosName());
            info.setAdPositionType(config.getAdPositionType());
            info.setAdPositionTypeName(config.getAdPositionTypeName());
            info.setReportTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
            info.setLoadCode(String.valueOf(result));
            info.setEventName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            info.setStgId(config.getStgId());
            info.setStgName(config.getStgName());
            info.setCrowdId(config.getCrowdId());
            info.setModuleId(config.getModuleId());
            info.setModuleName(config.getModuleName());
            info.setEcpmLimit(config.getEcpmLimit());
            info.setPositionKey(this.positionKey);
        }
        EventReporter3.reportAdEvent(info, this.getStatistics(), 701, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void onHighEcpmResult() {
        // With a high-eCPM item, the stored requestTime is saved as the new session item's
        // duration, and FailureReporter.onError later measures its timing from it. A successful
        // item is processed like a normal position config; a failed one goes to onError with code
        // -1 and the item's message. Without an item, the listener gets a plain failure.
        if (this.highEcpmItem != null) {
            String sessionId = EventReporter3.getSessionId();
            this.getOrCreateItem(sessionId).setDuration(this.requestTime);
            if (this.highEcpmItem.isSuccess()) {
                new FailureReporter(this, sessionId).onPositionConfigReady(this.highEcpmItem);
            } else {
                new FailureReporter(this, sessionId).onError(-1, this.highEcpmItem.errorMsg);
            }
        } else {
            AdCallback listener = this.adListener;
            if (listener != null) {
                listener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    private void onLoaderLoaded(AdLoader loader) {
        // Called through loadAd(). When the loading guard is still held after the reporter's load
        // step, an error with code 500 is posted to the main thread.
        this.reporter.executeLoad(this);
        if (loadingFlag.get()) {
            this.postFailure(new ErrorResult(500, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    public static AdLoader buildLoader(AdController controller, PositionConfigBean config) {
        // Static bridge so FailureReporter can run the pool selection in loadAd.
        return controller.loadAd(config);
    }

    private AdLoader pickBetterLoader(AdLoader existing, AdLoader mNext) {
        // Returns the loader with the strictly higher eCPM, and on a tie keeps existing. A null
        // argument simply yields the other one; for example, existing 4.0 and next 4.0 return
        // existing.
        if (mNext != null) {
            if (existing == null || existing.getEcpm() < mNext.getEcpm()) {
                return mNext;
            } else {
                return existing;
            }
        } else {
            return existing;
        }
    }

    private void postFailure(ErrorResult error) {
        // Posted so that the reporter sees the error on the main thread together with whatever
        // loader is active by then.
        ThreadUtils2.postToMainThread(() -> reportLoaderEvent(error));
    }

    private void bindListener(PositionConfigBean config) {
        // Makes the chain the listener of the loader chosen for display and hands the loader the
        // container from its own params. Without both a chosen loader and a chain it only logs.
        if (this.bestLoader != null && adChain != null) {
            this.bestLoader.setListener(adChain);
            if (bestLoader.getParams() != null) {
                bestLoader.setContainer(bestLoader.getParams().getContainer());
            } else {
                LogHelper.info(StringDecoder.decode(new byte[]{},  new byte[]{}), StringDecoder.decode(new byte[]{},  new byte[]{}));
            }
        } else {
            LogHelper.info(StringDecoder.decode(new byte[]{},  new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader + StringDecoder.decode(new byte[]{}, new byte[]{}) + adChain);
        }
    }

    public static String getAdUnitId(AdController controller) {return controller.adUnitId;}



    /**
     * 创建当前 Controller 的副本。
     *
     * @return 当前 Controller 的副本
     */
    public static AdController copy(AdController controller) {
        // Builds a fresh controller for the same placement. It shares textHolder and the container
        // state, whose payload is cleared first. The listener is not carried over, and the copy
        // starts with flags 0 and an empty listener list. A context nulled by finish is replaced
        // with the SDK's application context.
        Context context = controller.context;
        if (context == null) {
            context = SdkCore.getApplication();
        }
        if (controller.state != null) {
            controller.state.clearPayload();
        }
        return new AdController(context, controller.textHolder, controller.state);
    }

    /**
     * 启动广告加载流程。
     * <p>
     * 依次检查：SDK 是否初始化、是否被屏蔽、是否需要延迟调度、
     * 已有广告是否仍可用、缓存/预加载广告是否可用，最后走配置请求加载。
     */
    private void startLoad() {
        // An uninitialised SDK fails the request immediately; no flags or state are touched.
        if (!SdkCore.isInitialized()) {
            if (adListener != null) {
                adListener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        // A finished controller never loads again.
        if (isStarted2()) {
            LogHelper.error(logTag, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }

        // Clears the end-of-show markers so that getActiveLoader uses only the chain built by this
        // request.
        destroyed = false;
        destroyed2 = false;

        AdConfig2 config = AdCacheStore.getShowCountList();
        List<String> event = config != null ? config.closePositionList : null;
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

        // Resets the reporter before every path below, so statistics never mix two requests.
        reporter.reset();

        // The 64-bit path replays the high-eCPM item stored by setHighEcpm. It hops to a
        // background thread and then to the main thread; no config request is made.
        if (isFlagSixtyFour()) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + positionId);
            BackgroundExecutor.getInstance().execute(this::postHighEcpmResult);
            return;
        }

        // The 1024-bit path replays the config result stored by setCacheConfig the same way.
        if (isFlagThousand()) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + positionId);
            BackgroundExecutor.getInstance().execute(this::scheduleRefresh);
            return;
        }

        // Set only from here on. The 64 and 1024 paths return before this point, so requestLoad
        // measures from the last value written here.
        loadStartTime = SystemClock.uptimeMillis();
        PositionConfigBean adUnit = AdCacheStore.getPositionConfigFromCache(positionId);

        // Without a cached config, the bid strategy type defaults to 0.
        int modelType = adUnit != null ? adUnit.getBidStrategyType() : 0;

        LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionKey()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + AdResult.stateName(modelType));

        // Each call gets a fresh session id, which becomes positionKey and the key of this
        // request's itemCache entry.
        String requestKey = EventReporter3.getSessionId();
        this.positionKey = requestKey;

        // Only the entry that sets bit 1, destroy(), takes this full path: unit dedupe, the
        // loading guard, reuse of the current ad, and pool selection.
        if (isStarted()) {
            AdPositionInfo adPosInfo = new AdPositionInfo();
            adPosInfo.setPositionId(positionId);
            adPosInfo.setRequestId(requestKey);
            EventReporter3.reportSystemInfo(adPosInfo);

            if (adUnit != null) {
                this.adUnitId = adUnit.getVAdPosId();
                this.adPositionType = adUnit.getAdPositionType();
                this.adPositionTypeName = adUnit.getAdPositionTypeName();
                reporter.fillRecord(adUnit, requestKey);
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

            // A chain with unfinished levels can still hold a usable ad. If the active loader has
            // finished loading, is at or above the bid floor and has not expired, success is
            // reported at once. The wrapped onAdLoaded then releases the guard.
            if (!isAllBidsDone()) {
                // 已有广告仍然有效时，不重新加载
                AdLoader currentLoader = getActiveLoader();
                if (currentLoader != null && !currentLoader.isLoading() && !isBelowBidLimit(adUnit, currentLoader) &&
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

                // A pooled loader at or above the floor is shown through a new chain keyed by this
                // request. A config request is still sent unless the model type is a ready state,
                // but it carries no FailureReporter.
                AdLoader adLoader = loadAd(adUnit);

                if (adLoader != null && !isBelowBidLimit(adUnit, adLoader)) {
                    showLoaderWithSlot(adUnit, adLoader, requestKey);
                    if (!AdResult.isReadyState(modelType)) {
                        AdResult adBean = AdResult.builder()
                                .withToken(adPositionId)
                                .withSlotId(positionId)
                                .withRequestId(requestKey)
                                .withEcpm(getPrice())
                                .withErrorCode(getStatusCode())
                                .withState(modelType)
                                .build();
                        AdConfigManager.getInstance(context).requestConfig(adBean);
                    }
                    return;
                }
            }
        }

        // The 8-bit path shows the loader preset by setLoader and returns, even when no loader was
        // set.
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

        // The 128-bit path, from stop(), reports success straight away when the position cache
        // already holds a loader at or above the floor for the display name.
        if (isSkipped() && adUnit != null) {
            this.adUnitId = adUnit.getVAdPosId();
            String siteId = getDisplayName();
            // 预加载的广告可用时直接回调加载成功
            AdLoader nativeAd = AdLoaderCache3.getSilentLogger().getLoader(siteId);
            if (nativeAd != null && !isBelowBidLimit(adUnit, nativeAd)) {
                LogHelper.debug(logTag, positionId + " " + adUnitId + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                reporter.applyAutoConfig(adUnit);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                return;
            }
        }

        LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId + StringDecoder.decode(new byte[]{},
                new byte[]{}));

        // Records the request start. Both FailureReporter callbacks read this duration back as the
        // start time for their timing reports.
        AdStrategyParams cacheItem = getOrCreateItem(requestKey);
        cacheItem.setDuration(SystemClock.uptimeMillis());

        // The FailureReporter attached as bid info is how the config result, or the error, finds
        // its way back to this controller.
        AdResult adBean = AdResult.builder()
                .withToken(adPositionId)
                .withSlotId(positionId)
                .withRequestId(requestKey)
                .withEcpm(getPrice())
                .withErrorCode(getStatusCode())
                .withState(modelType)
                .withBidInfo(new FailureReporter(this, requestKey))
                .build();

        AdConfigManager.getInstance(context).requestConfig(adBean);
    }

    public static void showInActivityOf(AdController controller, Activity activity, int i, PositionConfigBean bean) {
        // Static bridge used by the anonymous config callback in requestAd.
        controller.loadWithBean(activity, i, bean);
    }

    /**
     * 停止当前加载。
     * 移除 mainHandler 上所有回调，重置 loadingFlag 为 false，开启 autoRefresh。
     */
    private void cancelLoad() {
        // Removes the chain timeout and every other message on mainHandler, releases the loading
        // guard, and sets autoRefresh so that a late releaseLoader() skips notifyFailed.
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
        // Null loaders are ignored, so callers may pass getActiveLoader's result directly.
        if (loader == null) {
            return;
        }
        loader.getChain();
        loader.release();
    }

    /**
     * 判断标志位是否全部已设置。
     */
    private boolean hasFlag(int flag) {
        // True only when every bit of the mask is set. With flags 6 (binary 110), hasFlag(2) is
        // true and hasFlag(3) is false because bit 1 is missing; a mask of 0 always matches.
        return (flags & flag) == flag;
    }

    public static String getPositionId(AdController controller) {
        return controller.positionId;
    }

    /**
     * 使用已缓存的配置结果回调加载结果；没有配置结果时回调失败。
     */
    private void handleResponse() {
        // Runs on the main thread via scheduleRefresh. Timing starts from now under a fresh
        // session id, so durations measured in FailureReporter begin at the replay and not at the
        // original request.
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
        // Target of the chain-wide timeout posted by FailureReporter.
        controller.releaseLoader();
    }

    private void reportLoaderEvent(ErrorResult startErr) {
        // Passes the loader active at the time of the error to the reporter so that the error can
        // be attributed to it.
        reporter.onAdError(this, getActiveLoader(), startErr);
    }

    private void requestLoad(String positionKey, PositionConfigBean config) {
        // A config with neither an ad config nor a bid strategy builds nothing and leaves adChain
        // as it was.
        if (config.getAdConfig() == null && !config.isBidStrategy()) {
            return;
        }
        if (this.adChain != null) {
            // In debug mode, replacing a chain whose active loader is still unready, without an
            // intervening close, is logged and toasted.
            if (SdkCore.isDebug()) {
                AdLoader active = getActiveLoader();
                if (active != null && !active.isReady() && !adClosed) {
                    LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            adClosed = false;
            // The previous chain is stopped before a new one replaces it.
            this.adChain.stop();
        }
        long elapsed = SystemClock.uptimeMillis() - loadStartTime;
        // Bidding is on when any of bits 2, 4, 32, 64 or 1024 is set. For example, preload (bit 2)
        // enables it; destroy (bit 1 only) does not.
        boolean supportsBidding = isFlagTwo() || isFlagFour() || isReady2() || isFlagSixtyFour() || isFlagThousand();
        AdLoaderFactory6.LoadRequest request = new AdLoaderFactory6.LoadRequest();
        request.positionKey = positionKey;
        request.groupId = this.adPositionId;
        request.biddingEnabled = supportsBidding;
        request.context = this.context;
        request.controller = this;
        request.config = config;
        request.textHolder = textHolder;
        request.requestTime = elapsed;
        this.adChain = AdLoaderFactory6.buildChain(request);
    }


    private void applyAdType(AdPositionInfo info, AdConfigHolder holder) {
        // Maps the mode bits to a position type for reporting, taking the first match. For
        // example, flags 4 give 3 and flags 64 give 4; markDestroyed (256|32) gives 1, markExpired
        // (512|32) gives 2, preload (2) gives 0, and destroy (1) gives 0.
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
        // Returns the autoRefresh field; AdActions.isAvailable reads it.
        return instance.autoRefresh;
    }

    public static Handler getHandler(AdController instance) {
        return instance.mainHandler;
    }

    public static void startRequest(AdController instance, String positionKey, PositionConfigBean config) {
        // Static bridge so FailureReporter can build the chain.
        instance.requestLoad(positionKey, config);
    }

    // Picks the loader with the highest eCPM among the cached one and the two freshly created ones.
    private AdLoader pickBestLoader() {
        AdLoader best;
        // The first candidate comes from AdLoaderSelector's first result. The other two come from
        // the adapter, created for this position and unit at stages 0 and 1. The two adapter
        // loaders are compared first, keeping stage 1 on a tie. The winner then beats the
        // selector's loader unless the selector's loader has a strictly higher eCPM. For example,
        // selector 5, stage 0 at 7 and stage 1 at 6 return the stage 0 loader at 7.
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
        String positionName = getPositionKey();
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
        // Fires when the chain timeout elapses. It releases the loading guard, and when
        // autoRefresh is still false, meaning no load or failure callback has run since the timer
        // was armed, it tells AdLoaderCache that this controller failed, which reaches any waiters
        // on the same unit.
        loadingFlag.compareAndSet(true, false);
        if (!autoRefresh) {
            AdLoaderCache.getInstance().notifyFailed(this);
        }
    }

    private void showAd(Activity activity, int flag) {
        // Finished controllers never show. Without a chain nothing happens; otherwise the show
        // phase is recorded under the chain's slot key before the chain displays.
        if (!isStarted2()) {
            if (adChain != null) {
                reporter.markPhase(this, positionId, adChain.getSlotKey());
                EventReporter3.sendPair(positionId, adChain.getSlotKey());
                adChain.showAd(activity, flag);
            }
        }
    }

    private void addFlag(int flag) {
        // Adds bits without clearing the others, so entries like stop combine 2 and 128 into 130.
        flags |= flag;
    }

    public static void reportEvent(AdController adController, ErrorResult errorResult) {
        adController.postFailure(errorResult);
    }

    public static AdChain getAdChain(AdController adController) {
        return adController.adChain;
    }

    public static String getUniqueKey(AdController adController) {
        return adController.adPositionId;
    }

    public static AdLoader getCurrentLoaderOf(AdController adController) {
        return adController.currentLoader;
    }

    public static AdCallback2 getItemStatus(AdController adController) {
        return adController.itemStatus;
    }

    public static void callHandleValue(AdController adController, String s) {
        adController.markState(s);
    }

    private void removeFlag(int i) {
        // Clears only the given bits; for example, flags 6 with removeFlag(2) leave 4.
        this.flags = ~i & this.flags;
    }

    private void postHighEcpmResult() {
        // Moves the high-eCPM result handling from the background executor to the main thread.
        ThreadUtils2.postToMainThread(() -> onHighEcpmResult());
    }

    public void preload() {
        // Preload mode: bit 2 only. It therefore skips the full path of startLoad and goes
        // straight to the config request, unless a cached or preset path matches.
        resetRetryCount();
        addFlag(2);
        startLoad();
    }

    public String getFlagsBinary() {
        // Reported with every FailureReporter event. For example, markExpired's flags 544 appear
        // as "1000100000".
        return Integer.toBinaryString(this.flags);
    }

    public void markReady() {
        // Adds bit 16 without clearing the other bits and without starting a load; isReady reports
        // it.
        addFlag(16);
    }

    public boolean isStarted() {
        if (!hasFlag(1)) {
            return false;
        }
        return true;
    }

    public ContainerState getAdView() {
        return this.state;
    }

    public void setAdListener(AdListener listener) {
        // Wraps the caller's listener so that controller bookkeeping runs before each event
        // reaches the listener and the shared eventListeners. Each call replaces the previous
        // wrapper.
        this.adListener = new AdCallback(listener, this.eventListeners) {
            private void notifyAdSuccess() {
                AdPositionController handler = AdController.getAdEventHandler(AdController.this);
                AdController controller = AdController.this;
                handler.onAdSuccess(controller, controller.getActiveLoader());
            }

            @Override
            public void onAdShowed() {
                AdDebugLog.logDebug(AdController.getPositionId(AdController.this));
                // The reporter's success record is posted to the main thread; the listener is
                // notified immediately through super.
                ThreadUtils2.postToMainThread(() -> notifyAdSuccess());
                super.onAdShowed();
            }

            @Override
            public void onAdError(ErrorResult errorResult) {
                AdDebugLog.logRequestInfo(AdController.getPositionId(AdController.this), errorResult);
                // Errors are posted to the reporter with the active loader before being passed on.
                AdController.reportEvent(AdController.this, errorResult);
                super.onAdError(errorResult);
            }

            @Override
            public void onAdFailed(String str) {
                LogHelper.debug(AdController.getSourceTag(AdController.this), AdController.this + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (AdController.this.isStarted()) {
                    AdDebugLog.logPositionEvent(AdController.getPositionId(AdController.this), str);
                }
                // Every failure clears pending timeouts and the loading guard before listeners
                // run.
                AdController.triggerTimeout(AdController.this);
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str)) {
                    AdController.this.destroyed = true;
                }
                super.onAdFailed(str);
            }

            @Override
            public void onAdClosed() {
                AdController.setAdClosed(AdController.this, true);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                AdLoader currentLoader = AdController.this.getActiveLoader();
                LogHelper.debug(AdController.getSourceTag(AdController.this), AdController.this + StringDecoder.decode(new byte[]{}, new byte[]{}) + (currentLoader != null ? currentLoader.getEcpm() : -1));
                // A loaded ad below the bid floor is turned into a failure, and listeners never
                // see onAdLoaded for it.
                if (AdController.this.isBelowBidLimit(null, currentLoader)) {
                    onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                if (AdController.this.isStarted()) {
                    AdDebugLog.logLoader(AdController.getPositionId(AdController.this), AdController.this.getActiveLoader());
                }
                AdController.triggerTimeout(AdController.this);
                super.onAdLoaded();
                // Stores the freshly loaded ad for reuse only if finish has already run and the ad
                // has not expired, did not come from a cache and has a non-zero cache lifetime.
                // 64-mode controllers store it in the high-eCPM store, others in the position
                // cache, both under adPosId.
                if (AdController.this.isStarted2() && currentLoader != null && !currentLoader.isExpired() && !currentLoader.isFromCache() && currentLoader.getCacheExpireTime() != 0) {
                    if (AdController.this.isFlagSixtyFour()) {
                        AdLoaderCache3.getVerboseLogger().cacheLoader(AdController.this.adPosId, currentLoader);
                    } else {
                        AdLoaderCache3.getSilentLogger().storeLoader(AdController.this.adPosId, currentLoader);
                    }
                }
            }
        };
    }

    public BaseModule getAdInfo() {
        AdLoader currentLoader = getActiveLoader();
        if (currentLoader != null) {
            return currentLoader.getAdInfoModule();
        }
        return null;
    }

    public void pause() {
        // Bits 256 and 2, so applyAdType reports type 1 and getStatusCode returns 4.
        resetRetryCount();
        addFlag(256);
        addFlag(2);
        startLoad();
    }

    public void destroy() {
        // Sets bit 1, the only bit that makes startLoad try unit dedupe, current-ad reuse and pool
        // selection before requesting.
        LogHelper.debug(this.logTag, this + StringDecoder.decode(new byte[]{}, new byte[]{}));
        resetRetryCount();
        addFlag(1);
        startLoad();
    }

    public void stop() {
        // Bits 2 and 128. The 128 bit lets startLoad and onPositionConfigReady answer from an
        // already cached position ad.
        resetRetryCount();
        addFlag(2);
        addFlag(128);
        startLoad();
    }

    public boolean isAllBidsDone() {
        // A missing chain counts as finished. Otherwise every level up the parent links must be
        // finished; the first unfinished one returns false.
        AdChain chain = this.adChain;
        if (chain == null) {
            return true;
        }
        while (chain != null) {
            if (!chain.isFinished()) {
                return false;
            }
            chain = chain.getParent();
        }
        return true;
    }

    public boolean isReady() {
        return hasFlag(16);
    }

    public void setLoader(String key, AdLoader loader) {
        // Registers a loader with the flag-selected adapter under a chain key; removeChain clears
        // that key's list.
        getOrCreateLoader().addLoader(key, loader);
    }

    public Double getPrice() {
        // Null unless loadWithListener(Book) supplied a Book; the price is passed as the eCPM of
        // config requests.
        Book book = this.loadListener;
        if (book == null) {
            return null;
        }
        return book.getPrice();
    }

    public void retryLoad() {
        // Posts finish to the main thread.
        ThreadUtils2.runOnMainThread(() -> finish(), false);
    }

    public String getPositionTypeName() {
        // Returns the current request key, not the position type name.
        return this.positionKey;
    }

    public AdLoader getCurrentLoader() {
        return this.bestLoader;
    }

    public String getPositionTypeString() {
        return String.valueOf(this.adPositionType);
    }

    public void setFlagValue(String name, int limit) {
        // Sets the per-key request limit that isRequestLimited compares against.
        getOrCreateItem(name).setLimit(limit);
    }

    public boolean isSkipped() {
        return hasFlag(128);
    }

    public boolean hasLoadedAd() {
        return getActiveLoader() != null && getActiveLoader().isAdReady();
    }

    public AdLoader selectBestLoader(boolean includeTypeCache, boolean option) {
        // Gathers up to four candidates: the type-keyed high-eCPM store when requested, the shared
        // pool, the position cache, and the bottom pool when BottomAdPoolManager allows it for
        // this position. They are sorted with AdLoaderComparator and the first element is
        // returned.
        String positionKey2 = getPositionKey();
        String positionTypeString = getPositionTypeString();
        String indexString = getIndexString();
        String countString = getCountString();
        List arrayList = new ArrayList();
        if (includeTypeCache) {
            arrayList.add(AdLoaderCache3.getVerboseLogger().getBestByType(positionTypeString, option));
        }
        arrayList.add(AdLoaderCache3.getNullLogger().getBestShared(indexString, getDisplayName(), getCustomName(), option));
        arrayList.add(AdLoaderCache3.getSilentLogger().getBestByPosition(positionKey2, option));
        PositionConfigBean positionConfig = AdCacheStore.getPositionConfigFromCache(this.positionId);
        if (BottomAdPoolManager.getInstance().checkAdAllowed(this.positionId, positionConfig)) {
            arrayList.add(AdLoaderCache3.getTraceLogger().getBestFromPool(countString));
        }
        Collections.sort(arrayList, new AdLoaderComparator());
        return (AdLoader) arrayList.get(0);
    }

    public boolean isLoaderAllowed(AdLoader loader) {
        // Without a chain no loader counts as allowed.
        AdChain chain = this.adChain;
        if (chain != null) {
            return chain.containsLoader(loader);
        }
        return false;
    }

    public void setTag(String tag) {
        this.logTag = tag;
    }

    public long getDelay(String tag) {
        return this.reporter.logTimestamp(tag);
    }

    public void requestAd(Activity activity, int i) {
        // Showing needs a live controller with a mode set by an earlier load entry.
        if (isStarted2() || this.flags == 0) {
            return;
        }
        PositionConfigBean mediaConfig = AdCacheStore.getPositionConfigFromCache(this.positionId);
        if (mediaConfig == null) {
            // With no cached config, the show is parked in itemStatus. FailureReporter resumes it
            // through loadWithBean when the config arrives, or reports an error if the request
            // fails.
            this.itemStatus = new AdCallback2() {
                @Override
                public void onPositionConfigReady(PositionConfigBean positionConfigBean) {
                    AdController.showInActivityOf(AdController.this, activity, i, positionConfigBean);
                }

                @Override
                public void onConfigFailed(int code, String str) {
                    if (AdController.getRequestConfig(AdController.this) != null) {
                        ErrorResult errorResult = new ErrorResult();
                        errorResult.setCode(code);
                        errorResult.setMessage(str);
                        AdController.getRequestConfig(AdController.this).onAdError(errorResult);
                    }
                }
            };
            // After a cancelled or finished load the config will not arrive by itself, so the show
            // fails at once with code 701.
            if (this.autoRefresh) {
                LogHelper.debug(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId);
                this.itemStatus.onConfigFailed(701, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            LogHelper.debug(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId);
            return;
        }
        LogHelper.debug(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId);
        loadWithBean(activity, i, mediaConfig);
    }

    private void loadWithBean(Activity activity, int i, PositionConfigBean mediaConfig) {
        // Logs the request, then decides how to show. A cancelled load that already has an active
        // loader reuses it. Otherwise the best pooled or created loader is chosen, and a missing,
        // expired or below-floor choice is reported and turned into a 701 error. From here on
        // destroyed2 makes getActiveLoader fall back to pickBestLoader.
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.adChain != null) + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.autoRefresh + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        if (isStarted2() || this.flags == 0 || mediaConfig == null) {
            return;
        }
        AdLoader activeLoader = getActiveLoader();
        if (this.autoRefresh && activeLoader != null) {
            this.destroyed2 = true;
            this.bestLoader = activeLoader;
            loadAdWithActivity(activity, i);
            return;
        }
        // The config's ids are set before pickBestLoader runs, because createAd and the pool
        // queries use adUnitId and the position type.
        this.adUnitId = mediaConfig.getVAdPosId();
        this.adPositionType = mediaConfig.getAdPositionType();
        this.adPositionTypeName = mediaConfig.getAdPositionTypeName();
        AdLoader bestLoader2 = pickBestLoader();
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader2);
        if (bestLoader2 == null || bestLoader2.isExpired() || isBelowBidLimit(mediaConfig, bestLoader2)) {
            reportLoadEvent(mediaConfig, i);
            if (this.adListener != null) {
                ErrorResult errorResult = new ErrorResult();
                errorResult.setCode(701);
                errorResult.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.adListener.onAdError(errorResult);
                return;
            }
            return;
        }
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader2.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader2.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader2.getStatusDescription() + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader2.isFromCache() + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader2.getPriority() + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader2.getSessionId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader2.getLoadMode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionKey);
        // A cached loader is cloned for this controller, container, request key and listener, and
        // joined to the current chain when one exists. A null clone falls through to the failure
        // report.
        if (bestLoader2.isFromCache()) {
            bestLoader2 = bestLoader2.cloneForReuse(activity, this, this.state, this.positionKey, this.adListener);
            if (!(bestLoader2 == null || this.adChain == null)) {
                bestLoader2.setAdChain(this.adChain);
            }
        }
        if (bestLoader2 != null) {
            this.reporter.markPhase(this, this.positionId, this.positionKey);
            this.destroyed2 = true;
            this.bestLoader = bestLoader2;
            // The chain's source key, or the request key when there is no chain, links the show to
            // the request and keys the item checked below.
            String sourceKey = this.adChain != null ? this.adChain.getSourceKey() : getPositionTypeName();
            EventReporter3.sendPair(this.positionId, sourceKey);
            bestLoader2.loadAd(activity, i, true);
            AdStrategyParams item = getOrCreateItem(sourceKey);
            // If loadAdForKey already reported this key, the listener is bound now, because that
            // report will not run again.
            if (item != null && item.isPaused()) {
                bindListener(mediaConfig);
                return;
            }
            return;
        }
        reportLoadEvent(mediaConfig, i);
        if (this.adListener != null) {
            ErrorResult errorResult = new ErrorResult();
            errorResult.setCode(701);
            errorResult.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.adListener.onAdError(errorResult);
        }
    }

    public void setCacheConfig(AdLoadListener2 config) {
        // Stores the config result and selects the 1024 replay path; the result is processed on
        // the main thread.
        resetRetryCount();
        this.cacheConfig = config;
        addFlag(1024);
        startLoad();

    }
    public void setHighEcpm(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long requestTime, long startTime) {
        // Stores the high-eCPM item and timing and selects the 64 replay path, which uses
        // requestTime and startTime in place of live timings.
        resetRetryCount();
        addFlag(64);
        this.highEcpmItem = item;
        this.requestTime = requestTime;
        this.startTime = startTime;
        startLoad();
    }
    public int getCountForKey(String key) {
        // Accessors over the per-key item. Reading any key creates its entry.
        return getOrCreateItem(key).getCount();
    }

    public String getPositionKey() {
        return positionId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public boolean isReady2() {
        return hasFlag(32);
    }

    public void markCached(String key) {
        AdStrategyParams item = getOrCreateItem(key);
        item.setPriority(item.getPriority() + 1);
    }

    public String getLogText() {
        if (logBuilder == null) logBuilder = new StringBuilder("");
        return logBuilder.toString();
    }

    /** 该 key 的请求是否达到设置的上限 */
    public boolean isRequestLimited(String key) {
        AdStrategyParams item = getOrCreateItem(key);
        // A limit of 0 or less means unlimited. With limit 3, a count of 3 returns true and a
        // count of 2 returns false.
        return item.getLimit() > 0 && item.getCount() >= item.getLimit();
    }

    public void incrementRequest(String key) {
        AdStrategyParams item = getOrCreateItem(key);
        item.setCount(item.getCount() + 1);
    }

    public void loadWithListener(Activity activity,ContainerState state) {
        // Shows with flag -1, replacing the container when one is given.
        loadAdWithCallback(activity, -1,state);
    }

    public boolean isStarted2() {
        return finished.get();
    }

    public void loadWithActivity(Activity activity) {
        // Shows with flag -1 and keeps the current container.
        loadAdWithCallback(activity, -1,null);
    }

    public synchronized void loadAdForKey(String key) {
        // Reports the outcome of a request key once. The first call, while the item is not paused,
        // builds the timing report from the winning loader, or from the item's own info when there
        // is none, and then marks the item paused. Later calls only log. Every call registers the
        // adapter under adPosId, and only the reporting call binds the listener. The method is
        // synchronized, so two chains finishing together cannot both report.
        AdStrategyParams item = getOrCreateItem(key);
        boolean paused = item.isPaused();
        int priority = item.getPriority();
        int limit = item.getLimit();
        int count = item.getCount();
        String name = item.getName();
        AdPositionInfo info = item.getConfig();
        int status = info.getStatus();
        boolean flagBool = info.isFlagged();
        String strategyName = info.getStrategyName();
        info.setSessionId(reporter.getRecordId());
        boolean hasInvolvedSources = false;
        if (!paused) {
            AdLoader loader = getActiveLoader();
            long loadTime = info.getLoadTime();
            long uptimeMillis = SystemClock.uptimeMillis();
            // The displayed loader takes over when its cache key is this key and it outranks the
            // chain's loader by sort price, or when the chain has none.
            if (bestLoader != null && bestLoader.getCacheKey().equals(key) && (loader == null || loader.getSortPrice() < bestLoader.getSortPrice()) ) {
                loader = bestLoader;
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId,StringDecoder.decode(new byte[]{}, new byte[]{})+loader.getEcpm());
            }
            if (loader != null) {
                AdPositionInfo resultInfo;
                // A reused loader bound to another key keeps this key's own info. The loader's
                // info is used only when the key matches.
                if(loader.isReused()&&!loader.getCacheKey().equals(key)){
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{})+positionId,StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if(isFlagFour()){
                        info.setFinalEcpm(info.getEcpm());
                        info.setFinalShareRatio(info.getShareRatio());
                        info.setFinalSortPrice(info.getSortPrice());
                        info.setFinalBidType(info.getBidType());
                        // Flag 4 is set only by loadWithListener(Book), which also supplies the
                        // Book read here for the start time and counters.
                        info.setCostTime(SystemClock.elapsedRealtime()-loadListener.getStartElapsedTime());
                    }
                    resultInfo = info;
                }else{
                    resultInfo = loader.getPositionInfo();
                    resultInfo.setEcpm(loader.getEcpm());
                    if(isFlagFour()){
                        resultInfo.setFinalEcpm(loader.getEcpm());
                        resultInfo.setFinalShareRatio(loader.getAdSource().getShareRatio());
                        resultInfo.setFinalSortPrice(loader.getSortPrice());
                        resultInfo.setFinalBidType(loader.getPositionInfo().getBidType());
                        resultInfo.setCostTime(loader.getLoadedElapsedTime()-loadListener.getStartElapsedTime());
                    }
                }
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo.getSortPrice());
                applyAdType(resultInfo,getStatistics());
                if(isFlagFour()){
                    resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    resultInfo.setRequestCount(loadListener.getRequestCount());
                    resultInfo.setSuccessCount(loadListener.getSuccessCount());
                    resultInfo.setFailCount(loadListener.getFailCount());
                    resultInfo.setTimeoutCount(loadListener.getTimeoutCount());
                }
                else if(isFlagSixtyFour()){
                    resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else if(isFlagThousand()){
                    resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else if(isBiddingState()){
                    resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else if(isFlagFiveTwelve()){
                    resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // The owner's hash links the report to the controller that produced the loader.
                if (loader.getOwner() != null) {
                    resultInfo.setOwnerHash(loader.getOwner().hashCode());
                }
                resultInfo.setRequestTag(info.getRequestTag());
                resultInfo.setPriority(priority);
                resultInfo.setLimit(limit);
                resultInfo.setCount(count);
                resultInfo.setName(name);
                resultInfo.setStatus(status);
                resultInfo.setFlagged(flagBool);
                resultInfo.setStrategyName(strategyName);
                long startTime = item.getStartTime();
                // Measures from the start time that onPositionConfigReady stored. For example, a
                // start of 1000 and now at 1600 give 600; a non-positive result is measured again
                // against a fresh uptime.
                long elapsed = uptimeMillis - startTime;
                if (elapsed <= 0) {
                    elapsed = SystemClock.uptimeMillis() - startTime;
                }
                reporter.setLoadTime(elapsed);
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed);
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                EventReporter3.reportTiming(resultInfo, startTime, uptimeMillis, elapsed);
                // Marking the item paused is what makes later calls for this key skip reporting.
                item.setPaused(true);
                if (item.isVisible()) {
                    item.setVisible(false);
                    reporter.onNoAd(adChain);
                }
                AdPositionInfo sourceInfo = loader.getPositionInfo();
                // Records the winning bid with the loader's session, source type, ad, group and
                // eCPM.
                BidRecordCache.getInstance().recordBid(
                        true,
                        sourceInfo.getSourceName(),
                        loader.getSessionId(),
                        loader.getSourceInfo().getSourceType(),
                        loader.getAdId(),
                        loader.getGroupId(),
                        loader.getEcpm(),
                        sourceInfo.getSourceName(),
                        false,
                        System.currentTimeMillis()
                );
            }else {
                // Without a loader, the item's stored request info is reported with this
                // controller's hash and its own elapsed time.
                applyAdType(info,getStatistics());
                if(isFlagFour()){
                    info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else if(isFlagSixtyFour()){
                    info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else if(isFlagThousand()){
                    info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else if(isBiddingState()){
                    info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else if(isFlagFiveTwelve()){
                    info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                info.setOwnerHash(this.hashCode());
                info.setPriority(priority);
                info.setLimit(limit);
                info.setCount(count);
                info.setName(name);
                info.setEndTime(SystemClock.uptimeMillis());
                EventReporter3.reportTiming(info, loadTime, uptimeMillis, info.getElapsedTime());
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.getElapsedTime());
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                reporter.setLoadTime(info.getElapsedTime());
                item.setPaused(true);
                if (item.isVisible()) {
                    item.setVisible(false);
                    reporter.onNoAd(adChain);
                }
            }
            hasInvolvedSources = true;
        }
        else {
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) );
        }
        // Registration uses adPosId, the same key that loadAd and onPositionConfigReady set.
        registerLoader(adPosId);
        if (hasInvolvedSources) bindListener(null);
    }

    public boolean isReadyForKey(String key) {
        // True once loadAdForKey has reported this key.
        return getOrCreateItem(key).isPaused();
    }

    public int countChain() {
        // Counts the levels from the chain, or from an AdChainManager's parent chain, up through
        // getParent. For example, a manager over a chain with one parent gives 2. FailureReporter
        // multiplies the per-ad timeout by this count.
        AdChain chain = adChain;
        if (chain instanceof AdChainManager) {
            chain = ((AdChainManager) chain).getParentChain();
        }
        int count = 0;
        while (null != chain) {
            chain = chain.getParent();
            count += 1;
        }
        return count;
    }
    public String getIndexString() {
        return String.valueOf(adPositionType);
    }
    public String getCountString() {
        return String.valueOf(adPositionType);
    }

    public AdStrategyParams getOrCreateItem(String key) {
        // New items start with an empty AdPositionInfo and are marked active only when the config
        // manager says ads should show for this position.
        AdStrategyParams item;
        if (itemCache.containsKey(key)) {
            item = itemCache.get(key);
        } else {
            item = new AdStrategyParams();
            item.setConfig(new AdPositionInfo());
            item.setActive(AdConfigManager3.getInstance().shouldShowAd(positionId));
            itemCache.put(key, item);
        }
        return item;
    }
    public void setLoader(AdLoader loader) {
        // Bit 8 with a preset loader, which startLoad shows without a request.
        resetRetryCount();
        addFlag(8);
        this.currentLoader = loader;
        startLoad();
    }

    // ==================== 广告展示方法 ====================

    /**
     * 触发广告关闭事件；若当前加载器可释放，则释放它。
     *
     * @see AdCallback4#onAdClosed()
     */
    public void closeAd() {
        // Notifies close through the wrapper, which sets adClosed, then releases the active loader
        // when it allows release.
        if (adListener != null) {
            adListener.onAdClosed();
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
        // Copies the source loader's position fields into this key's stored info. The info is
        // created with the item, so it is present unless replaced.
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
        // A null result changes nothing. Otherwise the label, ids, offset, range start and
        // placement are copied into the key's info, along with the count and summary when the
        // result has a source.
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
        // Returns the position type field, which setFailCount and startLoad write.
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
        return adChain;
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
        // Only a loaded loader is compared. The floor comes from the given config, or else from
        // the cached one, and is -1 when there is none, so a non-negative eCPM passes. For
        // example, a floor of 10 and an eCPM of 8 return true.
        boolean hasBetterAd = false;
        if (state != null && state.isLoaded()) {
            double bidLimit = -1;
            if (refreshInterval == null) {
                refreshInterval = AdCacheStore.getPositionConfigFromCache(positionId);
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
        // Uses the adapter chosen by flags on first use; pickBestLoader calls this with stages 0
        // and 1.
        AdAdapter loader = getOrCreateLoader();
        return loader.createLoader(adType, adUnitId, adPositionType);
    }

    /** 清掉请求按链的 key 保留的备用加载器 */
    public void removeChain(String key) {
        // Empties the adapter's list for this key; the list object itself stays.
        getOrCreateLoader().loadersOf(key).clear();
    }

    /**
     * 按当前标志把广告适配器登记到对应的缓存中。
     *
     * @param posState 广告ID
     */
    public void registerLoader(String posState) {
        // The adapter goes to the high-eCPM store for 64 mode, the trace store for 1024 mode, and
        // the position cache otherwise.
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
        // Runs the post-load step with whatever loader is active now.
        onLoaderLoaded(getActiveLoader());
    }

    /**
     * 设置加载监听并以 4 标志开始加载。
     *
     * @param loadListener 加载监听
     */
    public void loadWithListener(Book loadListener) {
        // Bit 4 with a Book whose timings and counters loadAdForKey later reads.
        resetRetryCount();
        addFlag(4);
        this.loadListener = loadListener;
        startLoad();
    }

    /**
     * 获取上报器的广告位状态。
     *
     * @return 广告位状态
     */
    public AdConfigHolder getPositionState() {
        // Same record as getStatistics.
        return reporter.getAdRecord();
    }

    /**
     * 设置回调（非 null 时）并交给任务执行器加载广告。
     *
     * @param activity 广告请求的Activity上下文
     * @param adType   广告位类型
     * @param state    容器状态，为 null 时保留原值
     */
    public void loadAdWithCallback(Activity activity, int adType, ContainerState state) {
        // A null state keeps the current container. The show itself is posted through TaskRunner.
        if (state != null) {
            this.state = state;
        }
        TaskRunner.post(() -> showAd(activity, adType));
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
    public Double getFloorPrice() {
        // Available only after setHighEcpm; null otherwise.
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
        // Asks the chain for its loader and logs it. Once destroyed2 is set, a missing or
        // releasable loader is replaced by pickBestLoader's choice, so the result can come from
        // the pools instead of the chain.
        AdLoader ad = null;
        if (adChain != null) {
            ad = adChain.pollLoader();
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
                    new byte[]{}) + adChain.getSlotKey());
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
            // Shows a toast only in debug mode; the failure is reported with the container's
            // source either way.
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}), Toast.LENGTH_SHORT).show();
        }
        reporter.reportFailure(state != null ? state.getSource() : null);
    }

    /**
     * 获取当前活跃加载器的广告信息。
     *
     * @return 当前广告信息，可能为 null
     * @see AdInfo4
     */
    public AdInfo4 getAdInfo2() {
        // Returns null when no loader is active.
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
        // Reads the flag set when the item was created from the config manager.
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
        // False without a chain or without a ready ad; otherwise true unless the active ad is
        // below the bid floor.
        if (adChain != null && adChain.hasReadyAd()) {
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
        // Bits 512 and 32: type 2 in applyAdType and status 5 here.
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
        // The first matching bit decides, in the order of the checks below. For example,
        // loadWithListener(Book) with bit 4 gives 2, markDestroyed gives 4, finishLoad gives 5,
        // setCacheConfig gives 6, and preload gives -1.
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
        // Bits 256 and 32: type 1 in applyAdType and status 4.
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
        // Outside debug mode nothing is stored and the same fixed text is returned each time.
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
        // An empty or null unit id falls back to positionId. For example, adUnitId "" returns
        // positionId.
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
        // Cached after the first call, so the flags and adPosId at that moment fix the store for
        // this controller's life. The 64 and 1024 modes use their own stores; everything else uses
        // the position cache.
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
        return adListener;
    }

    /**
     * 以 512 和 FAILED 标志开始加载。
     */
    public void finishLoad() {
        resetRetryCount();
        // Bits 512 and 2: type 2 in applyAdType and status 5.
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
        // Bit 32 only: bidding enabled, type 0 in applyAdType, and status -1.
        addFlag(32);
        startLoad();
    }

    public AdConfigHolder getStatistics() {
        return reporter.getAdRecord();
    }

    public String getRequestExtra() {
        return extraInfo;
    }

    public static String setPositionKey(AdController controller, String value) {
        controller.positionKey = value;
        return value;
    }

    public boolean hasFloorPrice() {
        // True only after setHighEcpm with an item that carries a bid floor.
        return getFloorPrice() != null;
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
            // Thin facade that routes show, close and config updates to the controller's reporter,
            // and bid values to the current request's item.
            this.adController = controller;
        }

        public boolean isAvailable() {
            // Returns the controller's autoRefresh value.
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
            // Writes into the info of the current request key. The bid eCPM fills both range start
            // and offset, and the id fills both alternate id and label.
            AdPositionInfo config = adController.getOrCreateItem(positionKeyOf(adController)).getConfig();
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
            // Bound to one controller and one request key, the placement. It receives the position
            // config or an error for that request, and its timings and reports use that key's
            // item.
            placement = posState;
            controller = cont;
        }

        /**
         * 设置了 FLAG_4 时重新按广告ID加载，然后通知回调失败。
         */
        private void reportFailure() {
            // In 4 mode, the key's outcome is reported through loadAdForKey before the listener
            // hears the failure.
            if (controller.isFlagFour()) {
                LogHelper.info(getSourceTag(controller),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                controller.loadAdForKey(placement);
            }
            if (getRequestConfig(controller) != null) {
                getRequestConfig(controller)
                        .onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + positionKeyOf(controller) + StringDecoder.decode(new byte[]{},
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
            // Appends the message to the debug log and passes it to the listener as the failure
            // text.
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
            // Used when the config has no ad sources; the failure text starts with the position
            // name.
            controller.appendLog(bean.getAdPosName());
            if (getRequestConfig(controller) != null) {
                getRequestConfig(controller)
                        .onAdFailed(bean.getAdPosName() + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }

        /**
         * Ignores errors for a finished controller. Otherwise it resumes any parked show with the
         * error, logs and reports the failure with timing from the stored start, tracks it in the
         * stats reporter, and finally fails the listener through TaskRunner.
         */
        @Override
        public void onError(int code, String message){
            if (controller == null) {
                return;
            }

            if (controller.isStarted2()) {
                return;
            }


            if( getItemStatus(controller) != null)
            getItemStatus(controller).onError(code, message);

            // 使用预先存储的开始时间戳
            long startTime = controller.getOrCreateItem(placement).getDuration();

            // Code -2 gets extra error lines; other codes get a single line.
            if (code == -2) {
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}) + getAdUnitId(controller) + StringDecoder.decode(new byte[]{},new byte[]{}) + code + " " + message + StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
            } else {
                LogHelper.error(null, getAdUnitId(controller) + StringDecoder.decode(new byte[]{},new byte[]{}) + code + " " + message);
            }

            // 计算广告拉取耗时并输出日志
            long endTime = SystemClock.uptimeMillis();
            // For example, a start of 2000 and an end of 2500 log 500.
            long duration = endTime - startTime;
            LogHelper.info(null, StringDecoder.decode(new byte[]{},new byte[]{}) + getAdUnitId(controller) + StringDecoder.decode(new byte[]{},new byte[]{}) + duration);

            // 使用新的AdPositionInfo对象
            AdPositionInfo info2 = new AdPositionInfo();
            info2.setInstanceHash(controller.hashCode());

            info2.setPlacement(placement);
            info2.setAdUnitId(getAdUnitId(controller)); // 设置广告位ID
            info2.setStartTime(startTime); // 设置请求开始时间戳


            // In 64 mode the end time is the start time passed to setHighEcpm rather than the
            // current uptime.
            if (controller.isFlagSixtyFour())
            info2.setEndTime(getStartTime(controller));
            else
            info2.setEndTime(SystemClock.uptimeMillis());


            // The request type follows the same order of bit checks as the config-state labels
            // below.
            if (controller.isFlagFour()) {
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            }

            else if (controller.isFlagSixtyFour())
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            else if (controller.isFlagThousand())
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            else if (controller.isBiddingState())
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            else if (controller.isFlagFiveTwelve())
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            else
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));

            info2.setErrorCode(code); // 请求失败的状态码
            info2.setErrorMessage(message);
            info2.setFlags(controller.getFlagsBinary());

            if ( controller.getAdView() != null)
            info2.setPayload( controller.getAdView().getPayload());


            // 上报
            EventReporter3.reportCompact(info2);


            // 上报内部统计
            StatsReporter.getInstance(contextOf(controller)).trackAdRequest(3, getAdUnitId(controller), "", "", message);


            TaskRunner.run(() -> handleError(message));
        }

        /**
         * Handles a config result. It updates the ids, adPosId and reporter record, then tries in
         * turn the bit-1 pool path, the bit-8 preset loader and the bit-128 cached ad. If none
         * applies, it either reports an empty config or starts the real chain request with a
         * timeout.
         */
        @Override
        public void onPositionConfigReady(PositionConfigBean pcb) {
            AdController ctrl = controller;
            if (ctrl == null || ctrl.isStarted2()) {
                return;
            }
            // A show parked by requestAd resumes here, before this request's own handling.
            if (getItemStatus(controller) != null) {
                getItemStatus(controller).onPositionConfigReady(pcb);
            }

            setAdUnitId(controller, pcb.getVAdPosId());
            setFailCount(controller, pcb.getAdPositionType());
            setSourceTag(controller, pcb.getAdPositionTypeName());
            getAdEventHandler(controller).fillRecord(pcb, placement);

            // The 64 and 1024 stores are keyed by position type, so adPosId follows them; other
            // modes key by display name.
            if (controller.isFlagSixtyFour() || controller.isFlagThousand()) {
                controller.adPosId = String.valueOf(pcb.getAdPositionType());
            } else {
                controller.adPosId = controller.getDisplayName();
            }


            // Auto or bid strategies force the config manager on.
            if (pcb.isAutoStrategy() || pcb.isBidStrategy()) {
                LogHelper.info(EventReporter3.logTag, controller.getLogTag() + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                AdConfigManager3.getInstance().forceEnable();
            }

            // Mirrors startLoad's full path. A controller waiting on the same unit returns, and a
            // pooled loader is shown through a chain keyed by this request.
            if (controller.isStarted()) {
                if (!TextUtils.isEmpty(getAdUnitId(controller))) {
                    if (AdLoaderCache.getInstance().addListener(getAdUnitId(controller), controller)) {
                        LogHelper.verboseLong(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{})
                                + getPositionId(controller) + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + getAdUnitId(controller) + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    LogHelper.verboseLong(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{})
                            + getPositionId(controller) + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + getAdUnitId(controller) + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                AdLoader loader = buildLoader(controller, pcb);
                if (loader != null) {
                    dispatchShowLoaderWithSlot(controller, pcb, loader, placement);
                    return;
                }
            }

            if (controller.isFlagEight() && getCurrentLoaderOf(controller) != null) {
                showAd(controller, pcb, getCurrentLoaderOf(controller));
                LogHelper.verboseLong(getSourceTag(controller), getPositionId(controller) + " " + getAdUnitId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }



            // Checked after the preset loader. A cached ad under adPosId counts as loaded without
            // any request.
            if (controller.isSkipped() && AdLoaderCache3.getSilentLogger().findCachedAd(controller.adPosId) != null) {
                LogHelper.debug(getSourceTag(controller), getPositionId(controller) + " " + getAdUnitId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                getAdEventHandler(controller).applyAutoConfig(pcb);
                if (getRequestConfig(controller) != null) {
                    getRequestConfig(controller).onAdLoaded();
                }
                return;
            }



            getAdEventHandler(controller).applyConfig(pcb);



            final int count = AdConfigManager3.getInstance().getAdSource(pcb.getAdPositionType()).count;

            AdStrategyParams item = controller.getOrCreateItem(placement);
            // The start stored before the config request; the request report below uses it.
            final long oldStart = item.getDuration();

            // Config has no ad sources: report it and skip the request.
            if (pcb.isEmpty() && !TextUtils.isEmpty(pcb.getStgId())) {
                AdPositionInfo info = AdPositionInfo.fromConfigBean(pcb);
                info.setRequestHash(controller.hashCode());
                EventReporter3.applyPositionLimits(info, pcb);
                info.setPlacement(placement);
                info.setPositionId(getPositionId(controller));
                info.setStartTime(SystemClock.uptimeMillis());
                if (controller.isFlagFour()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (controller.isFlagSixtyFour()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (controller.isFlagThousand()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (controller.isBiddingState()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (controller.isFlagFiveTwelve()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    info.setConfigState(pcb.isConfigFromCache()
                            ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                info.setFromCache(pcb.isConfigFromCache());
                if (controller.isFlagSixtyFour()) {
                    info.setRequestTime(getStartTime(controller));
                } else {
                    info.setRequestTime(SystemClock.uptimeMillis());
                }
                info.setResultCode(0);
                info.setAdCount(count);
                info.setFlags(controller.getFlagsBinary());
                if (controller.getAdView() != null) {
                    info.setHighEcpmValue(controller.getAdView().getValue());
                }
                EventReporter3.reportCompact(info);
                LogHelper.verboseLong(getSourceTag(controller), getPositionId(controller) + " " + getAdUnitId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                ThreadUtils2.postToMainThread(() -> handleBeanError(pcb));
                return;
            }


            final long now = SystemClock.uptimeMillis();


            // The item's start time becomes now; loadAdForKey measures the load time from it.
            item.setStartTime(now);
            AdPositionInfo info = AdPositionInfo.fromConfigBean(pcb);
            info.setPlacement(placement);
            info.setPositionId(getPositionId(controller));
            info.setFillTargetNum(pcb.getFillAdTargetNum());
            info.setStartTime(now);
            if (controller.isFlagFour()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagSixtyFour()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagThousand()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isBiddingState()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagFiveTwelve()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                info.setConfigState(pcb.isConfigFromCache()
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            info.setAdCount(count);
            info.setFromCache(pcb.isConfigFromCache());
            info.setLocalStrategyReason(pcb.getUseLocalStgReason());
            info.setFlags(controller.getFlagsBinary());
            if (controller.getAdView() != null) {
                info.setHighEcpmValue(controller.getAdView().getValue());
            }
            info.setExtra(controller.getRequestExtra());
            EventReporter3.applyPositionLimits(info, pcb);

            // Stored as the key's info, which loadAdForKey reports when no loader wins.
            item.setConfig(info);

            // A second info, stamped with the original request start, reports the config request
            // itself.
            info = AdPositionInfo.fromConfigBean(pcb);
            EventReporter3.applyPositionLimits(info, pcb);

            info.setPlacement(placement);
            info.setRequestHash(controller.hashCode());

            info.setPositionId(getPositionId(controller));
            info.setStartTime(oldStart);
            if (controller.isFlagFour()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagSixtyFour()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagThousand()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isBiddingState()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagFiveTwelve()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                info.setConfigState(pcb.isConfigFromCache()
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            info.setFromCache(pcb.isConfigFromCache());
            info.setLocalStrategyReason(pcb.getUseLocalStgReason());
            if (controller.isFlagSixtyFour()) {
                info.setRequestTime(getStartTime(controller));
            } else {
                info.setRequestTime(SystemClock.uptimeMillis());
            }
            info.setResultCode(0);
            info.setAdCount(count);
            info.setFlags(controller.getFlagsBinary());
            if (controller.getAdView() != null) {
                info.setHighEcpmValue(controller.getAdView().getValue());
            }
            EventReporter3.reportCompact(info);
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKeyOf(controller));
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller));

            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getCpAdPosId());
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getVAdPosId());
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getAdPosName());
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getStgId());

            LogHelper.debug(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKeyOf(controller)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.debug(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKeyOf(controller)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getVAdPosId());
            // Builds the chain for this key. It may leave the chain unset when the config has
            // neither an ad config nor a bid strategy.
            startRequest(controller, placement, pcb);


            // Without a chain the request fails on the main thread, through loadAdForKey in 4
            // mode.
            if (getAdChain(controller) == null) {
                LogHelper.error(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKeyOf(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));

                ThreadUtils2.postToMainThread(() -> {
                    reportFailure();
                });
                return;
            }

            // The request key becomes positionKey, and autoRefresh is cleared so that the timeout
            // handler reports failure unless a callback cancels it first.
            setPositionKey(controller, placement);
            LogHelper.debug(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller));
            setAutoRefresh(controller, false);
            getAdChain(controller).reset();
            int chain = controller.countChain();


            // Time out the whole chain after the per-ad timeout times the chain length.
            getHandler(controller).removeCallbacksAndMessages(null);
            getHandler(controller).postDelayed(() -> runPendingTaskOf(controller), getAdChain(controller).getTimeoutMillis() * chain);
        }
    }
}
