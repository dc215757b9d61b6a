/*
 * Base for one ad source's loader: it carries the source's config, tracks load, show, cache and
 * bidding state, and turns SDK results into one outcome per load. A load runs load, markLoadStart,
 * loadBid, loadWithoutBidding and then the subclass's loadAd. Subclasses report through
 * adListener, a StateListener that sets loadFinished and loadSucceeded, stamps times, and then
 * either hands the result to the owning AdChain or passes it to the wrapped listener. Failures are
 * posted to the main looper and delivered once until resetState. show checks destroyed, success
 * and expiry before calling showAd. Loaders also form a doubly linked list through next and
 * previous, which several methods walk forward from the receiver.
 */
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AdCallback;
import unnamed.AdChain;
import unnamed.AdChainManager;
import unnamed.AdController;
import unnamed.Catalog;
import unnamed.SlotSelector;
import unnamed.AdInfo4;
import unnamed.AdPositionInfo;
import unnamed.AdCallback4;
import unnamed.AdListener;
import unnamed.AdLoadCounter;
import unnamed.AdPlatformSdk;
import unnamed.AdViewFactory;
import unnamed.ContainerState;
import unnamed.DeviceInfoProvider;
import unnamed.ErrorResult;
import unnamed.EventReporter3;
import unnamed.ModuleRegistry;
import unnamed.NativeAdLayout;
import unnamed.NativeAdRender;
import unnamed.NativeStyleViewFactory;
import unnamed.TextHolder;
import unnamed.TextViewHost;

/**
 * 一个广告源的加载器, 各广告平台的加载器都继承它.
 * 子类实现 {@link #loadAd()} 和 {@link #showAd(Activity)}, 通过 adListener 报告 SDK 的结果;
 * 竞价加载器在加载前向服务端竞价 ({@link #loadBid()}).
 */
public abstract class AdLoader {

    /**
     * status moves from STATUS_IDLE to STATUS_SHOWING in show(), and to STATUS_SHOWN in
     * StateListener.onAdShowed; isShown and isReady read it.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SHOWING = 1;
    public static final int STATUS_SHOWN = 2;
    /** 展示时广告已销毁或过期 */
    public static final int ERROR_NOT_SHOWABLE = 503;
    /** 加载失败没有给出错误码 */
    public static final int ERROR_LOAD_FAILED = 500;
    /** 没有配置时广告的有效分钟数 (同 AdCacheManager 的默认值) */
    public static final int DEFAULT_EXPIRE_MINUTES = 10;
    /**
     * Compared with the config's bid strategy type in isServerBidding and returned by getLoadMode
     * for server-bidding loaders.
     */
    public static final int BID_TYPE_SERVER = 1;
    /**
     * Passed to setTextSize on TextViewHost layouts in renderAd.
     */
    public static final int INTERSTITIAL_COUNTDOWN_SECONDS = 5;

    /**
     * Shared by all loaders; incrementAndGet gives each instance a distinct id string "1", "2",
     * ... in creation order, even across threads.
     */
    private static final AtomicInteger LOADER_IDS = new AtomicInteger();

    protected final Context context;
    private final AdPlatformSdk module;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    /** 包住接入方监听的代理: 记录加载和展示状态, 加载结果只通知一次 */
    protected final AdCallback adListener;
    /**
     * Same StateListener object as adListener and stateListener (see the constructor).
     */
    protected final AdCallback listener;
    /**
     * Kept with its concrete type so loadFailed can post deliverFailure, which AdCallback does not
     * have.
     */
    private final StateListener stateListener;
    /**
     * Bound to the main looper, so failure delivery runs on the main thread whatever thread
     * loadFailed was called from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * containerState and container always refer to the same object; cloneForReuse updates both
     * together.
     */
    protected ContainerState containerState;
    protected ContainerState container;
    /**
     * positionId also seeds logTag and tag, and is the cache key fallback when positionKey is
     * null.
     */
    public final String positionId;
    protected String logTag;
    protected String tag;
    /** 广告源在平台上的代码位 id */
    protected final String codeId;
    /**
     * posId, slotId and placementId are all set to the same value as codeId.
     */
    protected final String posId;
    protected final String slotId;
    protected final String placementId;
    /** 视频声音: 0 未配置, 1 静音, 2 有声 */
    protected final int soundMode;
    /** 自渲染广告的数据, 子类加载成功时给出, {@link #renderAd(Activity)} 把它画进样式视图 */
    protected NativeAdRender<?> nativeAdData;

    /**
     * Assigned once per instance from LOADER_IDS; getLoaderId and getKey return it.
     */
    private final String loaderId = String.valueOf(LOADER_IDS.incrementAndGet());
    protected String positionKey;
    private PositionConfigBean positionConfig;
    private TextHolder textHolder;
    /** 本次加载的统计, 由 EventReporter3 上报 */
    private final AdPositionInfo statistics = new AdPositionInfo();
    /**
     * Starts from the config's getPriorityS value; rank is not set in this class.
     */
    public int priority;
    public int rank;
    private int index;
    private int position;
    private int sourceType;
    /**
     * Only stored here; nothing in this class reads it.
     */
    private long requestTime;

    /** 链已接手这个加载器的结果 (AdChain) */
    public boolean loadStarted;
    /**
     * Set by load() and cleared by resetState; isLoading and isPending read it.
     */
    private boolean requested;
    /**
     * Once true, later load results are ignored (loadFailed and onAdLoaded both return early)
     * until resetState clears it.
     */
    public boolean loadFinished;
    public boolean loadSucceeded;
    /** 广告已被取走展示 */
    public boolean consumed;
    protected boolean destroyed;
    /**
     * Set by markCached and never cleared in this class; isCached, isCacheMode, isFromCache and
     * isHighEcpmLoader all return it.
     */
    private boolean cached;
    private boolean shared;
    private boolean showCountLimited;
    private boolean handled;
    protected int status = STATUS_IDLE;
    /**
     * Defaults to ERROR_LOAD_FAILED; overwritten by setErrorInfo or by the first error code that
     * onAdError sees before the load finishes, and reset by resetState.
     */
    private int failCode = ERROR_LOAD_FAILED;
    private String failReason;
    private long loadStartTime;
    private long loadEndTime;
    /**
     * 0 means the loader never expires; set when the load succeeds and again by refresh or
     * setCacheTime.
     */
    private long cacheTime;

    private double ecpm;
    /**
     * Stays null until setEcpm receives a non-null price, while ecpm falls back to the config
     * value or 0.
     */
    public Double bidPrice;
    public boolean belowFloor;
    /**
     * Only matters when supportsBidding() is true; both isBiddingEnabled and isServerBidding
     * require both.
     */
    private boolean biddingEnabled = true;
    protected int bidStatus;
    protected int biddingResultCode;
    /** 竞价的对手: 赢了时是输家, 输了时是赢家 */
    protected AdLoader competitorLoader;
    /**
     * The competitor's ecpm, or 0 when the competitor passed in is null.
     */
    protected double currentPrice;
    /**
     * ecpm in hundredths, rounded: ecpm 3.5 gives 350.
     */
    protected int winPrice;
    /**
     * ecpm times 100,000: ecpm 3.5 gives 350000.0.
     */
    protected double winEcpm;
    public String requestId;
    public String requestToken;
    protected String bidToken;
    protected String winNoticeUrls;
    protected String noticeUrl;
    protected String noticeUrlTemplate;
    protected String lossNoticeUrls;
    protected String bidUrl;
    protected String bidUrlTemplate;

    /**
     * next and previous are linked by appendLoader; setNext and setPrevious change only one side.
     */
    private AdLoader next;
    private AdLoader previous;

    public AdLoader(Context context, AdPlatformSdk module, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdListener listener, ContainerState containerState, String positionId) {
        this.context = context;
        this.module = module;
        // A null config is replaced with an empty item, so the positionConfigItem reads below and
        // elsewhere do not need null checks.
        this.positionConfigItem = positionConfigItem != null ? positionConfigItem : new PositionConfigBean.PositionConfigItem();
        // One StateListener wraps the caller's listener and is stored in three fields, so every
        // SDK event goes through its bookkeeping first.
        this.adListener = this.listener = this.stateListener = new StateListener(listener);
        this.containerState = this.container = containerState;
        this.positionId = positionId;
        this.logTag = this.tag = positionId;
        // All four id fields take the config's ad id.
        this.codeId = this.posId = this.slotId = this.placementId = this.positionConfigItem.getAdId();
        Boolean muted = this.positionConfigItem.getMuted();
        // Maps the tri-state flag: null gives 0, true (muted) gives 1, false gives 2.
        this.soundMode = muted == null ? 0 : muted ? 1 : 2;
        this.priority = this.positionConfigItem.getPriorityS();
        Double configEcpm = this.positionConfigItem.getThirdEcpm();
        // A missing config ecpm leaves the price at 0, which loses every comparison in
        // findBestLoaded against a priced loader.
        this.ecpm = configEcpm != null ? configEcpm : 0;
    }

    // ---------------------------------------------------------------- 加载

    /** 开始加载: 竞价加载器先向服务端竞价, 其他直接请求广告 */
    public void load() {
        // A destroyed loader never starts a request.
        if (destroyed) {
            return;
        }
        // Marks the load as requested so isLoading is true until a result sets loadFinished.
        requested = true;
        // Records the start time that getLoadTime later subtracts from the end time.
        markLoadStart();
        // The base loadBid goes straight to loadWithoutBidding and then loadAd; bidding subclasses
        // override it to bid first.
        loadBid();
    }

    public void loadAds() {
        load();
    }

    public void markLoadStart() {
        startTimer();
    }

    public void loadBid() {
        loadWithoutBidding();
    }

    public void requestBidding() {
        loadBid();
    }

    public void clearBidState() {
        // Clearing bidToken makes hasBid false and getBidPayload null; the notice URL fields are
        // cleared in the same step.
        bidToken = null;
        winNoticeUrls = noticeUrl = noticeUrlTemplate = null;
        lossNoticeUrls = bidUrl = bidUrlTemplate = null;
    }

    public void loadWithoutBidding() {
        loadAd();
    }

    public void notifyUnavailable() {
        loadWithoutBidding();
    }

    /** 向广告平台请求广告, 结果经 adListener 报告 */
    public abstract void loadAd();

    /** 服务端竞价成功: 记下报价和竞胜/竞败通知地址, 带着竞价结果请求广告 */
    public void handleBidSuccess(String token, Double price, String winUrls, String lossUrls) {
        // A bid result that arrives after destroy is dropped, so no ad is requested.
        if (destroyed) {
            return;
        }
        bidToken = token;
        // A null price is ignored by setEcpm, leaving the earlier ecpm and bidPrice in place.
        setEcpm(price);
        // The win URLs are stored in three fields and the loss URLs in three more, so each group
        // holds one value.
        winNoticeUrls = noticeUrl = noticeUrlTemplate = winUrls;
        lossNoticeUrls = bidUrl = bidUrlTemplate = lossUrls;
        // The no-argument onBiddingWin loads the ad with the stored bid; it is a different
        // overload from onBiddingWin(AdLoader).
        onBiddingWin();
    }

    public void onBiddingWin() {
        loadWithoutBidding();
    }

    /** 记下加载失败的原因 (失败通知送出时带上最后记下的原因) */
    public void setFailReason(String reason) {
        // A null reason keeps the earlier one, so the failure delivered carries the last non-null
        // reason recorded.
        if (reason != null) {
            failReason = reason;
        }
    }

    public void recordError(String reason) {
        setFailReason(reason);
    }

    public void setFailure(String reason) {
        setFailReason(reason);
    }

    public void recordFailReason(String reason) {
        setFailReason(reason);
    }

    public void storeError(String reason) {
        setFailReason(reason);
    }

    public void storeErrorMessage(String reason) {
        setFailReason(reason);
    }

    public void logEvent(String reason) {
        setFailReason(reason);
    }

    public void setErrorMessage(String reason) {
        setFailReason(reason);
    }

    public void applyError(String reason) {
        setFailReason(reason);
    }

    public void recordFailure(String reason) {
        setFailReason(reason);
    }

    public void setError(String reason) {
        setFailReason(reason);
    }

    public void notifyErrorMessage(String reason) {
        setFailReason(reason);
    }

    public void fail(String reason) {
        setFailReason(reason);
    }

    public void failWithMessage(String reason) {
        setFailReason(reason);
    }

    public void setErrorInfo(int code, String reason) {
        // The code is replaced even when the reason is null.
        failCode = code;
        setFailReason(reason);
    }

    public void handleAdFailedError(int code, String reason) {
        setErrorInfo(code, reason);
        loadFailed();
    }

    /** 加载失败: 在主线程下一轮通知监听一次, 之后的加载结果不再通知 */
    public void loadFailed() {
        // Only the first result of a load counts; a failure after success or after an earlier
        // failure is dropped.
        if (destroyed || loadFinished) {
            return;
        }
        // loadSucceeded is cleared here, so isFailed becomes true at once, before the listener
        // hears anything.
        loadFinished = true;
        loadSucceeded = false;
        // Stamps the end time, so getLoadTime becomes end minus start.
        cancelTimer();
        // deliverFailure reads failCode and failReason only when the posted task runs, so a reason
        // set right after this call, still on the posting thread's turn, is still delivered.
        mainHandler.post(stateListener::deliverFailure);
    }

    public void notifyFailed() {
        loadFailed();
    }

    public void notifyLoadFailed() {
        loadFailed();
    }

    public void handleLoadFailed() {
        loadFailed();
    }

    public void handleLoadFailure() {
        loadFailed();
    }

    public void onLoadFailed() {
        loadFailed();
    }

    public void markLoadFailed() {
        loadFailed();
    }

    public void markLoadFailure() {
        loadFailed();
    }

    public void completeLoad() {
        loadFailed();
    }

    public void resetLoadState() {
        loadFailed();
    }

    public void resetAdState() {
        loadFailed();
    }

    public void releaseResources() {
        loadFailed();
    }

    public void onLoadFinished() {
        loadFailed();
    }

    public void finishAdLoad() {
        loadFailed();
    }

    public void failLoad() {
        loadFailed();
    }

    public void handleAdFailed() {
        loadFailed();
    }

    public void handleLoadError() {
        loadFailed();
    }

    public void handleFailedLoad() {
        loadFailed();
    }

    public void resetFlags() {
        loadFailed();
    }

    public void reload() {
        loadFailed();
    }

    public void destroyAfterFailure() {
        loadFailed();
    }

    public void retry() {
        loadFailed();
    }

    public void clearAd() {
        loadFailed();
    }

    public void reportLoad() {
        loadFailed();
    }

    public void loadFailed(String reason) {
        // The reason is stored before loadFailed so the posted delivery includes it.
        setFailReason(reason);
        loadFailed();
    }

    public void onLoadFailed(String reason) {
        loadFailed(reason);
    }

    public void reportFailure(String reason) {
        loadFailed(reason);
    }

    public void notifyFailure(String reason) {
        loadFailed(reason);
    }

    public void reportLoadFailure(String reason) {
        loadFailed(reason);
    }

    public void reportError(String reason) {
        loadFailed(reason);
    }

    public void notifyLoadFailure(String reason) {
        loadFailed(reason);
    }

    public void reportErrorMessage(String reason) {
        loadFailed(reason);
    }

    public void reportLoadError(String reason) {
        loadFailed(reason);
    }

    public void onLoadError(String reason) {
        loadFailed(reason);
    }

    /** 清掉加载结果, 加载器可以重新加载 */
    public void resetState() {
        // Clears only the load result; destroyed, cached, shared, status, cacheTime, ecpm and the
        // public chain flags keep their values.
        requested = loadStarted = loadFinished = loadSucceeded = false;
        failReason = null;
        failCode = ERROR_LOAD_FAILED;
    }

    public void prepareForReuse() {
        resetState();
    }

    public void resetForReuse() {
        resetState();
    }

    public void finishLoad() {
        // Called from StateListener.onAdLoaded after the times are stamped, so subclasses can copy
        // SDK details into the statistics.
        reportSdkInfo();
    }

    /** 把 SDK 广告对象里的信息写进统计 */
    public void reportSdkInfo() {
    }

    /** SDK 广告对象里的原始数据, 子类通过反射读取 */
    public Object getExtraInfo() throws Throwable {
        // The base has no SDK object and returns null.
        return null;
    }

    public void startTimer() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    /** 计时: 加载结束 */
    public void cancelTimer() {
        // Only records the time; no scheduled timeout is cancelled here.
        loadEndTime = SystemClock.elapsedRealtime();
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    // ---------------------------------------------------------------- 展示

    /** 展示广告. 已销毁、未加载成功或已过期的广告不展示, 通知监听展示失败 */
    public void show(Activity activity, int flags) {
        // Refuses to show a destroyed, unloaded or expired loader; a null activity is refused only
        // when isActivityAvailable() is false, and the base always returns true.
        if (destroyed || !loadSucceeded || isExpired() || activity == null && !isActivityAvailable()) {
            // Reports error 503 with a null reason through the state listener.
            showFailed(null);
            return;
        }
        // Only an idle loader moves to SHOWING; a loader already SHOWN stays SHOWN, so a repeated
        // show does not reset it.
        if (status == STATUS_IDLE) {
            status = STATUS_SHOWING;
        }
        // Showing is left to the subclass; the outcome comes back through adListener.
        showAd(activity);
    }

    /** 让 SDK 展示广告, 展示结果经 adListener 报告 */
    public abstract void showAd(Activity activity);

    public void showFailed(String reason) {
        // Every show failure uses code 503, whatever the cause; only the reason text differs.
        adListener.onAdShowError(new ErrorResult(ERROR_NOT_SHOWABLE, reason));
    }

    public void reportShowFailure(String reason) {
        showFailed(reason);
    }

    public void onPlayError(String reason) {
        showFailed(reason);
    }

    public boolean isActivityAvailable() {
        return true;
    }

    /** 请求选中了它 (链和池): 已被取走, 展示之后才算展示过 */
    public void markShown() {
        // Sets consumed only; status and the show count are updated by StateListener.onAdShowed.
        consumed = true;
    }

    public void markUsed() {
        consumed = true;
    }

    public boolean isShown() {
        return status == STATUS_SHOWN;
    }

    public boolean isShowing() {
        return status == STATUS_SHOWING;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setShowCountLimited(boolean showCountLimited) {
        this.showCountLimited = showCountLimited;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void onResume(Activity activity) {
        onResume();
    }

    public void onResume() {
    }

    /** 从缓存池取出给另一个请求展示: 事件改报给那个请求的监听 */
    public void setListener(AdListener listener) {
        adListener.setListener(listener);
    }

    public void loadAd(Activity activity, int flags, boolean fromCache) {
        show(activity, flags);
    }

    public ContainerState getContainerState() {
        return containerState;
    }

    public ContainerState getParams() {
        return containerState;
    }

    // ---------------------------------------------------------------- 自渲染

    /**
     * 自渲染广告的展示: 按广告源配置的样式建样式视图, 放进请求的容器 (没有容器时盖在页面上) 再填入广告数据;
     * 插屏开始倒计时, 点关闭按钮时取下并通知关闭
     */
    public void renderAd(Activity activity) {
        // Without container state or a container, the ad is placed over the Activity's content
        // view instead.
        ViewGroup container = containerState != null ? containerState.getContainer() : null;
        ViewGroup parent = container != null ? container
                : activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
        // Fails the show when there is no self-rendered data or nowhere to put it.
        if (nativeAdData == null || parent == null) {
            showFailed(null);
            return;
        }
        // The style number from the config selects the layout in both the renderer and the
        // fallback factories.
        int style = positionConfigItem.getAdStyle();
        Context viewContext = parent.getContext();
        AdViewFactory renderer = containerState != null ? containerState.getRenderer() : null;
        // A renderer from the container state gets the first chance; the built-in factories run
        // only when it is absent or returns null.
        NativeAdLayout layout = renderer != null ? renderer.createView(style, viewContext, parent, nativeAdData) : null;
        // Interstitials use the strict factory, and the result passes through the wrapBidResult
        // hook before the general wrapAd hook.
        if (layout == null && isInterstitial()) {
            layout = wrapBidResult(NativeStyleViewFactory.createAdStyleViewStrict(style, viewContext, parent, nativeAdData, true));
        } else if (layout == null) {
            layout = NativeStyleViewFactory.createAdStyleView(style, viewContext, parent, nativeAdData, true);
        }
        // Every layout, from the renderer or a factory, goes through wrapAd.
        layout = wrapAd(layout);
        View adView = layout.getContainer();
        // Only a request's own container is emptied, so it holds just this ad; the Activity
        // content view is added to, not cleared.
        if (container != null) {
            container.removeAllViews();
        }
        parent.addView(adView);
        // Data is bound after the view is attached to its parent.
        layout.setNativeDate(nativeAdData);
        // Only TextViewHost layouts get the countdown text size and a close handler.
        if (layout instanceof TextViewHost) {
            ((TextViewHost) layout).setTextSize(INTERSTITIAL_COUNTDOWN_SECONDS);
            View close = layout.getAdView();
            if (close != null) {
                // Closing removes the ad view from the same parent it was added to and reports
                // onAdClosed through the state listener.
                close.setOnClickListener(v -> {
                    parent.removeView(adView);
                    adListener.onAdClosed();
                });
            }
        }
    }

    /** 样式视图放上去之前的最后一步, 平台要求时包一层自己的容器 */
    public NativeAdLayout wrapAd(NativeAdLayout layout) {
        return layout;
    }

    /** 插屏样式视图放上去之前的最后一步, 平台要求时包一层自己的容器 */
    public TextViewHost wrapBidResult(TextViewHost layout) {
        return layout;
    }

    // ---------------------------------------------------------------- 状态

    public boolean isLoading() {
        // True from load() until a result arrives; false again after resetState.
        return requested && !loadFinished;
    }

    public boolean isLoaded() {
        return loadSucceeded;
    }

    public boolean isLoadSucceeded() {
        return loadSucceeded;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public boolean isFinished() {
        return loadFinished;
    }

    public boolean isDone() {
        return loadFinished;
    }

    public boolean isFailed() {
        return loadFinished && !loadSucceeded;
    }

    public boolean isPending() {
        return !requested;
    }

    public boolean isReady() {
        // Needs all four: loaded, not destroyed, not yet shown (status SHOWN) and not expired.
        return loadSucceeded && !destroyed && !isShown() && !isExpired();
    }

    public boolean isAdReady() {
        return isReady();
    }

    public boolean isValid() {
        return !destroyed && !isExpired();
    }

    public boolean isInvalid() {
        return !isValid();
    }

    /** 销毁了或已展示过 (缓存池不再交出它) */
    public boolean isDestroyed() {
        // Also true for a shown but not destroyed loader, because isShown() is checked too.
        return destroyed || isShown();
    }

    /** 销毁广告, 之后不再加载和展示 */
    public void destroy() {
        // Only sets the flag; afterwards load, handleBidSuccess, loadFailed, onAdLoaded and
        // onAdShowed all return early or skip their work.
        destroyed = true;
    }

    public void release() {
        destroy();
    }

    public void destroyAll() {
        // Walks forward through next from this loader, so loaders before it in the list are left
        // alone.
        for (AdLoader loader = this; loader != null; loader = loader.getNext()) {
            loader.destroy();
        }
    }

    // ---------------------------------------------------------------- 缓存和有效期

    /** 加载成功或放入缓存池的时间 (elapsedRealtime) */
    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getExpireMinutes() {
        return DEFAULT_EXPIRE_MINUTES;
    }

    public boolean isExpired() {
        // With the default 10 minutes and cacheTime 1,000,000 ms, the loader is expired once
        // elapsedRealtime reaches 1,600,000; a cacheTime of 0 never expires.
        return cacheTime != 0
                && SystemClock.elapsedRealtime() - cacheTime >= TimeUnit.MINUTES.toMillis(getExpireMinutes());
    }

    public long getCacheExpireTime() {
        // Same limit as isExpired: cacheTime 1,000,000 gives 1,600,000, and 0 gives 0.
        return cacheTime == 0 ? 0 : cacheTime + TimeUnit.MINUTES.toMillis(getExpireMinutes());
    }

    public long getLoadedElapsedTime() {
        // Returns the end timestamp in elapsedRealtime, not a duration; getLoadTime gives the
        // duration.
        return loadEndTime;
    }

    /** 放进缓存池 */
    public void markCached() {
        // The flag is set before the requestPreloadUrls hook runs.
        cached = true;
        requestPreloadUrls();
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isCacheMode() {
        return cached;
    }

    public boolean isFromCache() {
        return cached;
    }

    public void onAddedToPool() {
        markCached();
    }

    public AdLoader getCacheableLoader() {
        return this;
    }

    public AdLoader getInnerLoader() {
        return this;
    }

    /** 缓存的广告需要上报的地址 */
    public void requestPreloadUrls() {
    }

    /** 这种广告可以缓存后再展示 */
    public boolean isCacheable() {
        return false;
    }

    /** 从缓存池取出给另一个请求用 */
    public void markReused() {
        shared = true;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isReused() {
        return shared;
    }

    // ---------------------------------------------------------------- 价格和竞价

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(Double ecpm) {
        if (ecpm != null) {
            this.ecpm = ecpm;
            this.bidPrice = ecpm;
        }
    }

    public double getPrice() {
        return getEcpm();
    }

    public double getPriceValue() {
        return getEcpm();
    }

    public double getScore() {
        return getEcpm();
    }

    public double getSortPrice() {
        return getEcpm();
    }

    public void setPrice(double price) {
        setEcpm(price);
    }

    public void applyPrice(Double price) {
        setEcpm(price);
    }

    public void applyBidPrice(Double price) {
        setEcpm(price);
    }

    public void applyEcpmValue(Double price) {
        setEcpm(price);
    }

    public void sendEcpm(Double price) {
        setEcpm(price);
    }

    public void applyEcpmPrice(double price) {
        setEcpm(price);
    }

    public void updateEcpm(double price) {
        setEcpm(price);
    }

    public void reportEcpm(double price) {
        setEcpm(price);
    }

    /** 这种加载器能参与客户端竞价 */
    public boolean supportsBidding() {
        return false;
    }

    public boolean isBiddingEnabled() {
        return biddingEnabled && supportsBidding();
    }

    public void setBiddingEnabled(boolean biddingEnabled) {
        this.biddingEnabled = biddingEnabled;
    }

    public boolean isBidding() {
        return isBiddingEnabled();
    }

    public boolean isBiddable() {
        return supportsBidding();
    }

    public boolean isBiddingActive() {
        return isBiddingEnabled();
    }

    public boolean isBiddingAd() {
        return false;
    }

    public boolean supportsBiddingCompare() {
        return false;
    }

    /** 广告源配置为服务端竞价 */
    public boolean isServerBidding() {
        // Needs bidding switched on, a loader type that supports it, and a server strategy in the
        // config.
        return biddingEnabled && supportsBidding() && positionConfigItem.getBidStrategyType() == BID_TYPE_SERVER;
    }

    public boolean isBidReady() {
        return isServerBidding();
    }

    public boolean hasBid() {
        // True only when a non-empty token came from handleBidSuccess and clearBidState has not
        // run since.
        return !TextUtils.isEmpty(bidToken);
    }

    public void setBidStatus(int bidStatus) {
        this.bidStatus = bidStatus;
    }

    public void setBidResult(int resultCode) {
        this.biddingResultCode = resultCode;
    }

    public void onBiddingWin(AdLoader loser) {
        competitorLoader = loser;
        // Keeps the loser and its ecpm for later win notices.
        currentPrice = loser != null ? loser.getEcpm() : 0;
        winPrice = (int) Math.round(getEcpm() * 100);
        winEcpm = getEcpm() * 100 * 1000;
    }

    public void onBiddingLoss(AdLoader winner) {
        competitorLoader = winner;
        currentPrice = winner != null ? winner.getEcpm() : 0;
    }

    public void setWinner(AdLoader winner) {
        // Ignores null and self; the loser side always records the winner.
        if (winner != null && winner != this) {
            onBiddingLoss(winner);
            // 赢家只收一次竞胜通知
            if (winner.competitorLoader == null) {
                // A winner that already has a competitor from an earlier call keeps it and gets no
                // second notice.
                winner.onBiddingWin(this);
            }
        }
    }

    // ---------------------------------------------------------------- 广告源和广告位

    public AdPlatformSdk getPlatform() {
        return module;
    }

    @SuppressWarnings("unchecked")
    public <T extends AdPlatformSdk> T getModule() {
        return (T) getPlatform();
    }

    @SuppressWarnings("unchecked")
    public <T extends AdPlatformSdk> T getSource() {
        return (T) getPlatform();
    }

    @SuppressWarnings("unchecked")
    public <T extends AdPlatformSdk> T getAdInfoModule() {
        return (T) getPlatform();
    }

    public AdPlatformSdk getAdSource() {
        return getPlatform();
    }

    public AdPlatformSdk getAdItem() {
        return getPlatform();
    }

    public AdPlatformSdk getAdSlot() {
        return getPlatform();
    }

    public AdPlatformSdk getSlot() {
        return getPlatform();
    }

    public AdPlatformSdk getSlotInfo() {
        return getPlatform();
    }

    public AdPlatformSdk getSourceInfo() {
        return getPlatform();
    }

    public AdPlatformSdk getSourceConfig() {
        return getPlatform();
    }

    public AdPlatformSdk getConfig() {
        return getPlatform();
    }

    public AdPlatformSdk getAdConfig() {
        return getPlatform();
    }

    public String getSourceName() {
        // Null when the loader was built without a platform module.
        return getPlatform() != null ? getPlatform().getId() : null;
    }

    public String getSdkName() {
        return getSourceName();
    }

    public String getChannel() {
        return positionConfigItem.getAdPlatform();
    }

    /** 广告源的形式; 子类按平台的广告类型给出 */
    public AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }

    public boolean isInterstitial() {
        return getAdSourceType() == AdSourceType.INTERACTION;
    }

    public boolean isRewardVideo() {
        return getAdSourceType() == AdSourceType.REWARD_VIDEO;
    }

    public boolean isRewarded() {
        return isRewardVideo();
    }

    public boolean isFullScreenVideo() {
        return getAdSourceType() == AdSourceType.FULL_VIDEO;
    }

    public boolean isNative() {
        return getAdSourceType() == AdSourceType.FEED;
    }

    public boolean isFeedAd() {
        return isNative();
    }

    public boolean isBannerAd() {
        return getAdSourceType() == AdSourceType.BANNER;
    }

    public boolean isFullScreen() {
        return isRewardVideo() || isFullScreenVideo();
    }

    public boolean isVideoAd() {
        return isFullScreen();
    }

    /** 平台渲染 (模板) 的广告 */
    public boolean isExpressAd() {
        return false;
    }

    public int getAdType() {
        return positionConfigItem.getAdType();
    }

    public int getAdTypeCode() {
        return getAdType();
    }

    public int getGroupId() {
        return positionConfigItem.getAdPositionType();
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdPositionId() {
        return positionId;
    }

    public String getPlacementId() {
        return positionId;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public String getCacheKey() {
        // Falls back to positionId when no positionKey was set by setPositionKey, bindController
        // or cloneForReuse.
        return positionKey != null ? positionKey : positionId;
    }

    public String getRequestKey() {
        return getCacheKey();
    }

    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }

    public AdPositionInfo getStatistics() {
        return statistics;
    }

    public TextHolder getTextHolder() {
        return textHolder;
    }

    public void setTextHolder(TextHolder textHolder) {
        this.textHolder = textHolder;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getPosId() {
        return codeId;
    }

    public String getSlotId() {
        return codeId;
    }

    public String getUnitId() {
        return codeId;
    }

    public String getAdUnitId() {
        return codeId;
    }

    public String getAdSourceId() {
        return codeId;
    }

    public String getSourceId() {
        return codeId;
    }

    public String getIdentity() {
        return codeId;
    }

    /** 激励视频奖励回调里的用户 (接入方给 SDK 的用户 id) */
    public String getUserId() {
        DeviceInfoProvider provider = ModuleRegistry.getInstance(DeviceInfoProvider.class);
        return provider != null ? provider.getUserId() : null;
    }

    /** 激励视频奖励回调里带回的数据: 广告位和广告源 */
    public String getMediaExtra() {
        // Builds a JSON object such as {"positionId":"p1","adId":"a1"} from positionId and codeId.
        JSONObject extra = new JSONObject();
        try {
            extra.put("positionId", positionId).put("adId", codeId);
        } catch (JSONException e) {
            // On a JSON error the caller gets null instead of a partial string.
            return null;
        }
        return extra.toString();
    }

    public String getName() {
        return positionConfigItem.getAdName();
    }

    public String getLoaderName() {
        return getName();
    }

    public String getDescription() {
        return getName();
    }

    public String getLoaderInfo() {
        return getName();
    }

    public String getTagName() {
        return getClass().getSimpleName();
    }

    public String getAdapterName() {
        return getTagName();
    }

    public String getLoaderId() {
        return loaderId;
    }

    public String getKey() {
        return loaderId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return requestId;
    }

    public String getToken() {
        return requestToken;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return positionConfigItem.getWeightL();
    }

    public int getLevel() {
        return getPriority();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // ---------------------------------------------------------------- 加载器链

    public AdLoader getNext() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public AdLoader getNextLoader() {
        return next;
    }

    public AdLoader getPrevious() {
        return previous;
    }

    public void setPrevious(AdLoader previous) {
        this.previous = previous;
    }

    public void appendLoader(AdLoader loader) {
        AdLoader last = this;
        // Walks to the tail, so appending costs one step per loader already in the list.
        while (last.next != null) {
            last = last.next;
        }
        // Links both ways; a null loader throws NullPointerException on the next line.
        last.next = loader;
        loader.previous = last;
    }

    /** 从自己起链上第一个能展示的加载器 */
    public AdLoader takeReadyLoader() {
        // Returns the first ready loader in list order, not the best priced one.
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            if (loader.isReady()) {
                return loader;
            }
        }
        return null;
    }

    public AdLoader nextShowable() {
        return takeReadyLoader();
    }

    public AdLoader findBestLoaded() {
        AdLoader best = null;
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            // Strict comparison keeps the earliest of equal prices: ready loaders at 2.0, 5.0 and
            // 5.0 return the second.
            if (loader.isReady() && (best == null || loader.getEcpm() > best.getEcpm())) {
                best = loader;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- 请求和它的链

    // 链和瀑布流读取的加载状态: loaded、isAvailable、linked 为加载结束, expired、isReady 为加载成功
    public boolean loaded;
    public boolean expired;
    public boolean isAvailable;
    public boolean isReady;
    public boolean linked;
    public boolean bidding;
    public boolean priceAvailable;
    public String requestTag;
    public int retryCount;

    private AdChain chain;
    private AdController controller;
    private AdChainManager manager;
    private AdLoader fallbackLoader;
    private SlotSelector.SelectionResult selection;
    private Catalog.Measurement measurement;

    /** 加载结果: 记下, 在链里的交给链 (链选出要用的再通知请求), 否则通知监听 */
    private boolean reportToChain(boolean success) {
        // Set before the chain check, so the public flags are current whether or not a chain owns
        // the loader.
        loaded = isAvailable = linked = true;
        expired = isReady = success;
        AdChain owner = chain;
        // false tells StateListener to notify the wrapped listener directly.
        if (owner == null) {
            return false;
        }
        // With a chain, the wrapped listener is not called here; the chain takes the result.
        owner.scheduleLoaded(this);
        return true;
    }

    public AdChain getChain() {
        return chain;
    }

    public void setChain(AdChain chain) {
        this.chain = chain;
    }

    /** 由展示它的控制器的链来接收加载器的事件 (AdController.bindListener) */
    public void setListener(AdChain chain) {
        setChain(chain);
    }

    public void setAdChain(AdChain chain) {
        setChain(chain);
    }

    public AdChain getOwner() {
        return getChain();
    }

    public void setOwner(AdChain chain) {
        setChain(chain);
    }

    public void bindController(AdController controller, String positionKey) {
        this.controller = controller;
        this.positionKey = positionKey;
        statistics.setAdPositionId(positionKey);
    }

    public AdController getController() {
        return controller;
    }

    public AdController getAdController() {
        return controller;
    }

    public AdController getParentController() {
        return controller;
    }

    public AdController getSecondaryController() {
        return controller;
    }

    public void setManager(AdChainManager manager) {
        this.manager = manager;
    }

    public void onSelected() {
        markUsed();
    }

    /** 竞价落选时顶上的加载器 */
    public void setFallbackLoader(AdLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    public void applySelection(SlotSelector.SelectionResult selection, Catalog.Measurement measurement) {
        this.selection = selection;
        this.measurement = measurement;
    }

    public void bindSelection(SlotSelector.SelectionResult selection, Catalog.Measurement measurement) {
        applySelection(selection, measurement);
    }

    /** 交给另一个请求展示: 以后的事件报给那个请求的监听, 广告放进它的容器 */
    public AdLoader cloneForReuse(Context context, AdController controller, ContainerState params, String positionKey,
                                  AdCallback4 listener) {
        // Counted as reused only when a different, non-null controller takes it; the controller
        // field is overwritten either way, even with null.
        if (controller != null && controller != this.controller) {
            markReused();
        }
        this.controller = controller;
        // A null params or positionKey keeps the current value.
        if (params != null) {
            containerState = container = params;
        }
        if (positionKey != null) {
            this.positionKey = positionKey;
        }
        setListener(listener);
        return this;
    }

    public AdLoader copy(Context context, AdController controller, ContainerState params, String positionKey,
                         AdCallback4 listener) {
        return cloneForReuse(context, controller, params, positionKey, listener);
    }

    public void setContainer(ViewGroup viewGroup) {
        if (containerState != null) {
            containerState.setContainer(viewGroup);
        }
    }

    // ---------------------------------------------------------------- 统计

    public AdPositionInfo getPositionInfo() {
        return statistics;
    }

    public AdPositionInfo getAdInfo() {
        return statistics;
    }

    public AdPositionInfo getLoadStats() {
        return statistics;
    }

    public AdPositionInfo getAdapter() {
        return statistics;
    }

    /** 缓存池留下的加载器重新开始计缓存时间 */
    public void refresh() {
        cacheTime = SystemClock.elapsedRealtime();
    }

    public String getBidPayload() {
        return bidToken;
    }

    public boolean isRetainable() {
        return isCacheable();
    }

    /** 除了自己的请求外还持有它的请求数 */
    public int getRetainCount() {
        // 1 once the loader has been reused by another request, else 0.
        return isReused() ? 1 : 0;
    }

    public int getLoadedCount() {
        int count = 0;
        // Counts loaded loaders from this one forward through next.
        for (AdLoader itr = this; itr != null; itr = itr.getNext()) {
            if (itr.isLoaded()) {
                count++;
            }
        }
        return count;
    }

    public String getTitle() {
        return getName();
    }

    public AdPlatformSdk getDetail() {
        return getSourceInfo();
    }

    public long getTimestamp() {
        return getCacheTime();
    }

    public boolean isHighEcpmLoader() {
        return isCached();
    }

    public boolean isSharedLoader() {
        return isShared();
    }

    /** 共享池 (AdCacheManager 的主池) 的加载器 */
    public boolean isPrimaryType() {
        return isSharedLoader();
    }

    public boolean isSecondaryType() {
        return isHighEcpmLoader();
    }

    public int getPositionType() {
        return positionConfig != null ? positionConfig.getAdPositionType() : 0;
    }

    public long getLoadTime() {
        // Both stamps use elapsedRealtime; before the first load ends, loadEndTime is still 0 and
        // the difference is negative.
        return loadEndTime - loadStartTime;
    }

    public String getPlatformName() {
        return module != null ? module.getPlatformName() : null;
    }

    public String getStatusDescription() {
        return String.valueOf(status);
    }

    public int getLoadMode() {
        return isServerBidding() ? BID_TYPE_SERVER : 0;
    }

    public String getAdId() {
        return positionConfigItem != null ? positionConfigItem.getAdId() : null;
    }

    public boolean canRelease() {
        return isShown();
    }

    public int getLoaderType() {
        return getSourceType();
    }

    public AdPlatformSdk getTracker() {
        return getPlatform();
    }

    public AdInfo4 getAdPosition() {
        // A new AdInfo4 wrapping this loader is built on every call.
        return new AdInfo4(this);
    }

    public String getSlotKey() {
        return getCacheKey();
    }

    /** 接入方监听的代理: 加载结果只通知一次并记下状态, 展示只通知一次 */
    private final class StateListener extends AdCallback {

        StateListener(AdListener listener) {
            super(listener, null);
        }

        @Override
        public void onAdLoaded() {
            // Ignores a success after destroy or after the load already finished, whether it
            // failed or succeeded.
            if (destroyed || loadFinished) {
                return;
            }
            // Both flags are set before anything is reported, so isReady and isLoaded are already
            // true when the chain or listener runs.
            loadFinished = loadSucceeded = true;
            cancelTimer();
            // The expiry window starts from load success.
            cacheTime = SystemClock.elapsedRealtime();
            // Lets the subclass fill statistics before the result goes out.
            finishLoad();
            // The wrapped listener hears the load only when no chain owns the loader.
            if (!reportToChain(true)) {
                super.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            // A null message gives a null error, so loadFailed reports the current failCode and
            // failReason unchanged.
            onAdError(msg != null ? new ErrorResult(failCode, msg) : null);
        }

        @Override
        public void onAdError(ErrorResult error) {
            // An error after a successful load is a show error; it is passed on only when the
            // loader is not destroyed.
            if (loadSucceeded) {
                if (!destroyed) {
                    onAdShowError(error);
                }
                return;
            }
            // The code is taken only while the load is still open, so the first failure's code is
            // kept.
            if (error != null && !loadFinished) {
                failCode = error.getCode();
            }
            // The reason is recorded even after the load finished, but loadFailed then returns
            // early and nothing more is delivered.
            if (error != null) {
                setFailReason(error.getMessage());
            }
            loadFailed();
        }

        void deliverFailure() {
            // Same route as success: the chain takes the failure when present, otherwise the
            // wrapped listener gets an error built from the stored code and reason.
            if (!reportToChain(false)) {
                super.onAdError(new ErrorResult(failCode, failReason));
            }
        }

        @Override
        public void onAdShowed() {
            // Only the first onAdShowed of a non-destroyed loader counts, so the count, report and
            // callback happen once.
            if (status != STATUS_SHOWN && !destroyed) {
                status = STATUS_SHOWN;
                markShown();
                // 记录广告源当天的展示次数, 供 AdLoaderFactory6 的展示上限使用
                AdLoadCounter.getInstance().recordEvent(positionConfigItem.getRecordShowCountKey());
                // Reports this loader's statistics object.
                EventReporter3.reportWithExtra(statistics);
                super.onAdShowed();
            }
        }

        /** 只报曝光的广告 (广点通全屏、插屏、模板信息流、横幅, 百度插屏): 曝光即展示 */
        @Override
        public void onAdExposed() {
            // Exposure counts as a show; the show side effects run first, then the wrapped
            // listener gets the exposure callback too.
            onAdShowed();
            super.onAdExposed();
        }
    }
}
