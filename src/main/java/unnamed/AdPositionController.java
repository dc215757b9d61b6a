/*
 * Keeps one ad position's request record in a single AdConfigHolder and sends it through
 * EventReporter3 at three points: reportLite at the end of executeLoad, reportMeasured from
 * dispatchResult once a result code is resolved, and reportSimpleEvent from finishWithId. Two
 * AtomicBoolean flags gate the flow: loading means a request ID has been issued, and
 * requestInFlight means executeLoad got past its checks. finishRequest clears both flags after
 * onAdSuccess or onAdError, so the next markPhase issues a fresh ID. Several entry points act only
 * in silent mode, which updateState switches on.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单个广告位的埋点数据维护与上报。
 */
public class AdPositionController {

    public static final String LOG_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    // ==================== 常量 ====================

    public static final int TYPE_FALLBACK = 0;

    /**
     * updateState acts on TYPE_PRIMARY only; resolveChain also returns TYPE_FALLBACK (0) as a
     * result code for an empty restarted node.
     */
    public static final int TYPE_PRIMARY = 1;

    /**
     * Fixed at construction and written back into the record again by fillRecord.
     */
    private final String adPosId;

    /**
     * 广告埋点缓存。
     */
    private final AdConfigHolder adRecord;

    /**
     * Set by markLoaded once a request ID exists; cleared only by finishRequest when it finalizes.
     */
    private final AtomicBoolean loading;

    /**
     * Set by executeLoad after its ad unit and channel checks pass; ensureReady skips all work
     * only when this and loading are both true.
     */
    private final AtomicBoolean requestInFlight;

    /**
     * Null until the first markPhase; reset nulls it again, and logTimestamp falls back to the
     * current uptime while it is null.
     */
    private Long startTime;

    /**
     * Both flags start false, so the first markPhase both issues a request ID and runs
     * executeLoad.
     */
    public AdPositionController(String adPosId) {
        this.adPosId = adPosId;
        adRecord = new AdConfigHolder();
        adRecord.setAdPosId(adPosId);
        loading = new AtomicBoolean(false);
        requestInFlight = new AtomicBoolean(false);
    }

    /**
     * Returns early without an initialized config; otherwise it forces silent mode on, which
     * onAdError, onAdSuccess, markPhase and finishWithId all require. For TYPE_PRIMARY with no ad
     * unit ID it calls finishWithId, which now passes its silent-mode check and reports;
     * TYPE_FALLBACK only switches the mode.
     */
    private void updateState(int type, String id) {
        AdConfig config = SdkCore.getConfig();
        if (config == null || !SdkCore.isInitialized()) {
            return;
        }

        config.setSilentMode(true);

        // 仅在 adUnitId 未设置时处理
        if (type == TYPE_PRIMARY) {
            if (TextUtils.isEmpty(adRecord.getAdUnitId())) {
                finishWithId(id);
            }
        }
    }

    /**
     * Walks from the unwrapped node up through parents, skipping log-enabled and cyclic nodes. It
     * returns -1 for a null chain and -2 for a null unwrap, a fallback node or a dead end. An
     * empty node returns 0 when the original chain is restarted or the node is a
     * ConfigurableAdHolder. A cycle-free node returns its own priority, or, if restarted, its
     * first unfinished loader's priority.
     */
    private int resolveChain(AdChain chain) {

        LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));

        int result = -1;
        if (chain == null) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }

        AdChain node = unwrapNode(chain);
        if (node == null) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -2;
        }

        while (node != null) {

            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + node.getPriority());

            boolean usedFallback = node.isUsedFallback();
            boolean logEnabled = node.isLogEnabled();
            if (usedFallback) {
                LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + node.getPriority());
                return -2;
            } else if (logEnabled) {

                // A log-enabled root leaves result at -2; node then becomes null and the loop ends
                // with that value.
                if (node.getParent() == null) {
                    result = -2;
                    LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }

                node = node.getParent();
            } else {

                // The restart test just below reads the caller's original chain, not the current
                // node, so an inner node reached through parents is judged by the entry's restart
                // state.
                boolean noCycle = !node.hasCycle();
                // 判断重启状态时使用传入的原始节点
                if (node.isEmpty() && (chain.isRestarted() || node instanceof ConfigurableAdHolder)) {
                    result = TYPE_FALLBACK;
                    LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{},
                            new byte[]{}) + "0");
                    return result;

                } else if (noCycle) {
                    if (node.isRestarted()) {
                        AdLoader loader = node.firstUnfinished();
                        // A restarted node with no unfinished loader counts as a dead end (-2).
                        result = loader != null ? loader.getPriority() : -2;
                        LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                    } else {
                        result = node.getPriority();
                        LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                    }
                    return result;

                } else {
                    // A cyclic root has nowhere to climb, so the walk gives up with -2 instead of
                    // looping.
                    if (node.getParent() == null) {
                        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return -2;
                    }
                    node = node.getParent();
                }
            }
        }
        // The loop can exit only through the log-enabled-root branch, so this returns -2 in
        // practice.
        return result;
    }

    /**
     * 解析实际执行链节点。
     */
    private AdChain unwrapNode(AdChain chain) {
        // A priority-0 manager stands for its parent chain; that parent may be null, which both
        // callers turn into -2.
        if (chain.getPriority() == 0 && chain instanceof AdChainManager) {
            return ((AdChainManager) chain).getParentChain();
        }
        return chain;
    }

    /**
     * Called by finishRequest when it finalizes and by onNoAd; the record is sent with whatever
     * other fields it already holds.
     */
    private void dispatchResult(AdChain chain) {
        //-- 1.resultCode
        adRecord.setResultCode(resolveCode(chain));

        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        EventReporter3.reportMeasured(adRecord);
    }

    private String extractId(ContainerState state) {
        return state != null ? state.getId() : null;
    }

    /**
     * 初始化广告位级别数据（记录请求标识等）。
     */
    private void markLoaded() {
        //= 1.请求ID
        String requestId = IdGenerator.buildRequestId();
        // Every call replaces the request ID, so callers guard it with the loading flag to keep
        // one ID per request.
        adRecord.setRequestId(requestId);

        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adRecord.getAdUnitId());

        loading.set(true);
    }

    /**
     * 确保广告位级别数据已初始化（请求标识/加载状态等）。
     */
    private void ensureReady(AdController controller) {
        //= 1.已初始化
        boolean willReport = loading.get();
        //= 2.有请求存在
        boolean requesting = requestInFlight.get();
        // Example: after finishWithId, loading is true but requestInFlight is false, so the
        // existing ID is kept and executeLoad still runs.
        if (willReport && requesting) {
            //= 有请求存在，且已初始化则不处理
            return;
        }

        if (!willReport) {
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            markLoaded();
        } else {
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }

        // Runs whether or not a new ID was just made, so the lite report follows every markPhase
        // that passes the guard.
        dispatchToNext(controller);
    }

    /**
     * 执行本广告位的加载上报流程。
     */
    private void dispatchToNext(AdController controller) {
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        executeLoad(controller);
    }

    /**
     * 根据广告链结果与策略决策，完成本次请求并触发埋点。
     */
    private void finishRequest(AdController controller) {
        //-- 1.pause
        boolean pause = true;
        // Code 500 carries a strategy ID in the error message; if that strategy item is not paused
        // it is made visible and the request stays open, with both flags still set and no measured
        // report. Any other code, or an empty message, finalizes.
        if (adRecord.getErrorCode() == 500) {
            String stgId = adRecord.getErrorMessage();
            if (!TextUtils.isEmpty(stgId)) {
                AdStrategyParams item = controller.getOrCreateItem(stgId);
                if (!item.isPaused()) {
                    item.setVisible(true);
                    pause = false;
                }
            }
        }
        //-- 2.statusCode
        int statusCode = resolveChain(controller.getLoaderHolder());
        // The status code is stored even when the request stays open.
        adRecord.setStatusCode(statusCode);

        // Clearing both flags lets the next markPhase run ensureReady fully and issue a new
        // request ID.
        if (pause) {
            requestInFlight.set(false);
            loading.set(false);
            dispatchResult(controller.getLoaderHolder());
        } else {
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public long logTimestamp(String tag) {
        long timestamp = startTime != null ? startTime : SystemClock.uptimeMillis();
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId + StringDecoder.decode(new byte[]{},
                new byte[]{}) + tag + StringDecoder.decode(new byte[]{},
                new byte[]{}) + timestamp);
        return timestamp;
    }

    public void onAdError(AdController controller, AdLoader loader, ErrorResult errorResult) {
        // Error 701 is ignored completely: nothing is recorded and the request stays open.
        if (errorResult != null && errorResult.getCode() == 701) {
            return;
        }

        if (adRecord.getAdUnitId() != null && SdkCore.getConfig().isSilentMode()) {

            if (loader != null) {
                adRecord.setPrice(loader.getAdInfo().getBidPrice());
                adRecord.setFloor(loader.getAdInfo().getBidFloor());
            }
            adRecord.setSuccess(false);
            // A null errorResult is recorded as code 0 with null status text.
            adRecord.setErrorCode(errorResult != null ? errorResult.getCode() : 0);
            adRecord.setStatusText(errorResult != null ? errorResult.getMessage() : null);

            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            finishRequest(controller);
        } else {
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * The error code is not reset here, so finishRequest still sees any 500 an earlier onAdError
     * stored and may keep the request open.
     */
    public void onAdSuccess(AdController controller, AdLoader loader) {
        if (adRecord.getAdUnitId() != null && SdkCore.getConfig().isSilentMode()) {

            if (loader != null) {
                adRecord.setPrice(loader.getAdInfo().getBidPrice());
                adRecord.setFloor(loader.getAdInfo().getBidFloor());
            }
            adRecord.setSuccess(true);

            adRecord.setErrorFlag(0);
            adRecord.setHttpStatus(200);
            adRecord.setStatusText("");

            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            finishRequest(controller);
        } else {
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * Same as applyAutoConfig except for load state 0 instead of 1; status becomes 1 for a
     * non-empty config list, 2 for a null or empty one.
     */
    public void applyConfig(PositionConfigBean configBean) {
        //-- 1.req
        adRecord.setLoadState(0);

        //-- 2.策略信息
        adRecord.setPlacementId(configBean.getAutoStrategyId());
        adRecord.setAutoStrategyType(configBean.getAutoStrategyType());

        //-- 3.广告位配置项
        boolean isConfigValid = configBean.getAdConfig() != null && configBean.getAdConfig().size() > 0;
        if (isConfigValid) {
            markConfigValid();
        } else {
            markConfigInvalid();
        }
    }

    /**
     * Goes through TYPE_FALLBACK, so it only turns on silent mode; the message is not stored.
     */
    public void reportFailure(String message) {
        updateState(TYPE_FALLBACK, message);
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Reports the measured result without touching either flag, so a later finishRequest can
     * report again.
     */
    public void onNoAd(AdChain chain) {
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        dispatchResult(chain);
    }

    /**
     * ensureReady may run the whole executeLoad before timing is logged; the first call fixes
     * startTime, and later calls log current uptime against it.
     */
    public void markPhase(AdController controller, String tag, String detail) {
        if (!SdkCore.getConfig().isSilentMode())
            return;

        ensureReady(controller);

        if (startTime == null) {
            long now = SystemClock.uptimeMillis();
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + detail + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + now);
            startTime = now;
        } else {
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + detail + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + SystemClock.uptimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{}) + startTime);
        }
    }

    /**
     * 广告加载请求执行链路。
     * 校验当前广告位的广告 ID 和渠道标识，缺失则直接返回。
     * 校验通过后记录加载计时，填充渠道信息、标记加载状态，
     * 评估广告链路结果，按需重新初始化，并上报加载日志。
     */
    public void executeLoad(AdController controller) {
        //-- 1.数据checker
        AdLoader activeLoader = controller.getActiveLoader();
        ContainerState activeCallback = controller.getAdView();
        // ## 广告渠道ID
        String channelId = controller.getLoaderHolder() != null ? controller.getLoaderHolder().getChannelId() : "";

        //-- 2.SDK初始化
        updateState(TYPE_PRIMARY, extractId(activeCallback));

        // ## adUnitId
        if (adRecord.getAdUnitId() == null) {
            // With no ad unit ID nothing is marked or reported, and requestInFlight stays false.
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }

        // ## channelId
        if (TextUtils.isEmpty(channelId)) {
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        //-- 3.更新状态
        requestInFlight.set(true);
        // StartedAt is set only once until reset clears it, while the request time moves on every
        // call.
        long timestamp = SystemClock.uptimeMillis();
        adRecord.setRequestTime(timestamp);
        if (adRecord.getStartedAt() == null) {
            adRecord.setStartedAt(timestamp);
        }

        // Both values are only logged; duration is reused below to time resolveChain.
        long duration = adRecord.getEndTime() - adRecord.getRequestTime();
        long startedAt = adRecord.getWaitTime();
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}) + duration + StringDecoder.decode(new byte[]{},
                new byte[]{}) + startedAt);

        // Without a usable strategy config, bid type 1 clears the channel data and uses eCPM -1;
        // other bid types set eCPM 0 and keep the previous channel.
        AdPositionInfo config = controller.getOrCreateItem(channelId).getConfig();
        if (config == null || TextUtils.isEmpty(config.getChannelId())) {
            if (adRecord.getBidType() == 1) {
                adRecord.setEcpm(-1D);
                adRecord.setChannelId("");
                adRecord.setPredictId("");
            } else {
                adRecord.setEcpm(0D);
            }
        } else {
            adRecord.setPrice(config.getBidPrice());
            adRecord.setFloor(config.getBidFloor());
            adRecord.setEcpm(config.getEcpm());
            adRecord.setChannelId(config.getChannelId());
            adRecord.setPredictId(config.getPredictId());
        }

        adRecord.setLoaderUsed(false);
        // When the position is available the chain is not walked: status 4 with an active loader,
        // otherwise 3, and load result -2.
        AdController.AdActions position = new AdController.AdActions(controller);
        if (position.isAvailable()) {
            if (activeLoader != null) {
                adRecord.setLoaderUsed(true);
                adRecord.setStatus(4);
            } else {
                adRecord.setStatus(3);
            }

            adRecord.setLoadResult(-2);
        } else {
            // Holds the wall-clock start here, then becomes the elapsed milliseconds after
            // resolveChain.
            duration = System.currentTimeMillis();

            int result = resolveChain(controller.getLoaderHolder());
            adRecord.setLoadResult(result);

            duration = System.currentTimeMillis() - duration;
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + adRecord.getResultTag() + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + duration
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        //（3）请求Key
        if (adRecord.getLoadKey() == null) {
            adRecord.setRequestKey(adRecord.getRequestKey());
        }

        // compareAndSet issues an ID only when none exists, so an ID made by ensureReady is not
        // replaced.
        if (loading.compareAndSet(false, true)) {
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            markLoaded();
        }

        //-- 5.广告位上报
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Sent on every run that passes the two checks, with the load result computed above.
        EventReporter3.reportLite(adRecord);
    }

    public void markConfigValid() {
        adRecord.setStatus(1);
    }

    public AdConfigHolder getAdRecord() {
        return adRecord;
    }

    public void markConfigInvalid() {
        adRecord.setStatus(2);
    }

    /**
     * A non-empty message is stored as the error message, which finishRequest later reads as a
     * strategy ID for code 500. Outside silent mode it stops after storing; otherwise it records
     * the finish time, issues a new request ID and reports.
     */
    public void finishWithId(String message) {
        if (!TextUtils.isEmpty(message)) {
            adRecord.setErrorMessage(message);
        }

        if (!SdkCore.getConfig().isSilentMode()) {
            //= 非静默模式
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }

        adRecord.setFinishTime(SystemClock.uptimeMillis());
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));

        //= 标记加载完成
        markLoaded();
        //-- 上报数据SDK
        EventReporter3.reportSimpleEvent(adRecord);
    }

    /**
     * A null result or empty placement ID changes nothing; any other ID is stored, which the
     * difference check makes equivalent to always storing.
     */
    public void updateAdId(SlotSelector.SelectionResult selectionResult) {
        //=-1.placementId
        String adId = selectionResult != null ? selectionResult.placementId : null;
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        //=-2.placementId的变化
        String recordAdId = adRecord.getPlacementId();
        if (TextUtils.isEmpty(recordAdId) || !adId.equals(recordAdId)) {
            //= 1.更新adId属性
            adRecord.setPlacementId(adId);
        }
    }

    /**
     * Clears per-request timing, keys and pricing, with eCPM -1, status 0, load state 2 and status
     * code -1; the flags and the ad unit ID are left as they are.
     */
    public void reset() {
        adRecord.setLoadTime(0L);
        startTime = null;

        adRecord.setLoadState(2);
        adRecord.setRequestKey(null);
        adRecord.setStartedAt(null);

        adRecord.setStatusCode(-1);

        adRecord.setPrice(0.0);
        adRecord.setFloor(0.0);
        adRecord.setEcpm(-1D);
        adRecord.setPredictId("");
        adRecord.setChannelId("");
        adRecord.setStatus(0);
    }

    /**
     * Copies the position's descriptive fields; the priority comes from the last config item, so a
     * list of three uses index 2, and a null or empty list gives 0.
     */
    public void fillRecord(PositionConfigBean configBean, String extraJson) {
        adRecord.setAdPosId(adPosId);
        adRecord.setAdPosName(configBean.getAdPosName());
        //（1）广告位类型
        adRecord.setAdPositionType(configBean.getAdPositionType());
        adRecord.setAdPositionTypeName(configBean.getAdPositionTypeName());
        //（2）广告位
        adRecord.setVAdPosId(configBean.getVAdPosId());
        adRecord.setVadPosName(configBean.getVadPosName());
        //（3）策略组
        adRecord.setStgId(configBean.getStgId());
        adRecord.setStgName(configBean.getStgName());
        adRecord.setCrowdId(configBean.getCrowdId());

        //-- 2.extraJson
        adRecord.setExtraData(extraJson);

        //-- 3.取最后一个配置项的优先级
        PositionConfigBean.PositionConfigItem adPositionConfig = null;
        if (configBean.getAdConfig() != null && configBean.getAdConfig().size() > 0) {
            adPositionConfig = configBean.getAdConfig().get(configBean.getAdConfig().size() - 1);
        }
        int priority = adPositionConfig != null ? adPositionConfig.getPriorityS() : 0;
        adRecord.setPriority(priority);
    }

    /**
     * Load state 1 marks the auto-strategy path; the rest matches applyConfig.
     */
    public void applyAutoConfig(PositionConfigBean configBean) {
        //-- 1.req
        adRecord.setLoadState(1);

        //-- 2.策略信息
        adRecord.setPlacementId(configBean.getAutoStrategyId());
        adRecord.setAutoStrategyType(configBean.getAutoStrategyType());

        //-- 3.广告位配置项
        boolean isConfigValid = configBean.getAdConfig() != null && configBean.getAdConfig().size() > 0;
        if (isConfigValid) {
            markConfigValid();
        } else {
            markConfigInvalid();
        }
    }

    /**
     * Returns the ad unit ID, which onAdError, onAdSuccess and executeLoad require to be non-null.
     */
    public String getRecordId() {
        return adRecord.getAdUnitId();
    }

    /**
     * 根据广告链计算该广告位本次请求的结果码。
     * 沿父节点依次查找第一个完成或使用备用广告的节点，返回其优先级；
     * 链路为空、入口为加载结点、末端节点已关闭或未找到时返回 -1；
     * 解析后的入口节点为空时返回 -2。
     */
    public int resolveCode(AdChain chain) {
        // Per node the checks run finished, then closed root, then fallback, so a finished closed
        // root still returns its priority, while a closed root that is not finished gives -1
        // before its fallback flag is read.
        LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        int result = -1;
        if (chain == null) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return -1;
        }

        chain = unwrapNode(chain);
        if (chain == null) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return -2;
        }

        if (chain instanceof AdChainLoader) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return -1;
        }

        AdChain node = chain;
        while (node != null) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + node.getPriority());

            if (node.isFinished()) {
                result = node.getPriority();
                LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}) + result);
                return result;
            }

            boolean noParent = node.getParent() == null;
            boolean closed = node.isClosed();
            if (noParent && closed) {
                LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                return -1;
            }

            if (node.isUsedFallback()) {
                result = node.getPriority();
                LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}) + result);
                return result;
            }

            node = node.getParent();
        }
        // Reached when the parents run out with no match, giving -1.
        return result;
    }

    /**
     * reset sets this to 0 again.
     */
    public void setLoadTime(long time) {
        adRecord.setLoadTime(time);
    }
}
