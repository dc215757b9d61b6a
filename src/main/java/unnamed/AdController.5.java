package unnamed;

import android.app.Activity;
import android.content.Context;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// Part 5 of 9 of the AdController class. It covers loading an ad for a position,
// flag and state handling, and the listener wiring that reacts to load results.
// Members used here but declared in other parts:
//   private void resetRetryCount()
//   private void addFlag(int i)
//   private void startLoad()
//   private void onHighEcpmResult()
//   private void finish()
//   private void handleValue(String s)
//   private void postFailure(ErrorResult error)
//   private void bindListener(PositionConfigBean bean)
//   private void reportLoadEvent(PositionConfigBean bean, int i)
//   private AdLoader pickBestLoader()
//   private boolean hasFlag(int i)
//   public String getPositionKey()
//   public AdLoader getActiveLoader()
//   public boolean isStarted2()
//   public String getIndexString()
//   public String getCountString()
//   public String getCustomName()
//   public String getDisplayName()
//   public AdAdapter getOrCreateLoader()
//   public AdStrategyParams getOrCreateItem(String s)
//   public boolean isBelowBidLimit(PositionConfigBean bean, AdLoader loader)
//   public boolean isFlagSixtyFour()
//   public void loadAdWithActivity(Activity activity, int i)
//   public static boolean setLoading(AdController controller, boolean closed)
//   public static void triggerTimeout(AdController controller)
//   public static String getPositionId(AdController controller)
//   public static String getSourceTag(AdController controller)
//   public static AdPositionController getAdEventHandler(AdController controller)
//   public static AdCallback getRequestConfig(AdController controller)
//   public static void loadWithActivity(AdController controller, Activity activity, int i, PositionConfigBean bean)
public class AdController {
    private static final int FLAG_64 = 64;
    private static final int FLAG_32 = 32;
    private static final int FLAG_2 = 2;
    private static final int FLAG_128 = 128;
    private static final int FLAG_4 = 4;
    private static final int FLAG_1 = 1;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_256 = 256;
    private static final int FLAG_8 = 8;
    @Deprecated
    public static final String logTag2 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static long timeoutMillis = 5000;
    public String adPosId;
    public volatile boolean destroyed;
    private AdChain adListener2;
    private final AdPositionController reporter;
    private Context context;
    private final String positionId;
    private final String uniqueKey;
    private String positionKey;
    private int adPositionType;
    private String adPositionTypeName;
    private AdCallback adListener;
    private boolean adClosed;
    private long loadStartTime;
    private List<AdListener> eventListeners = new CopyOnWriteArrayList<>();
    private boolean isInitialized;
    private String logTag;
    private AdLoader currentLoader;
    private boolean autoRefresh;
    private ContainerState callback;
    private final AtomicBoolean loadingFlag;
    private AdCallback2 itemStatus;
    private final AtomicBoolean finished = new AtomicBoolean();
    private int flags = 0;
    private final Map<String, AdStrategyParams> itemCache = new ConcurrentHashMap<>();
    private boolean destroyed2 = false;
    private String adUnitId;
    private Book loadListener;
    private AdLoader bestLoader = null;
    private AdLoadListener2 cacheConfig;

    public static void reportEvent(AdController adController, ErrorResult errorResult) {
        adController.postFailure(errorResult);
    }

    public static AdChain getAdChain(AdController adController) {
        return adController.adListener2;
    }

    public static String getUniqueKey(AdController adController) {
        return adController.uniqueKey;
    }

    public static AdLoader getCurrentLoaderOf(AdController adController) {
        return adController.currentLoader;
    }

    public static AdCallback2 getItemStatus(AdController adController) {
        return adController.itemStatus;
    }

    public static void callHandleValue(AdController adController, String s) {
        adController.handleValue(s);
    }

    private void removeFlag(int i) {
        this.flags = ~i & this.flags;
    }

    private void postHighEcpmResult() {
        ThreadUtils2.postToMainThread(() -> onHighEcpmResult());
    }

    public void preload() {
        resetRetryCount();
        addFlag(2);
        startLoad();
    }

    public String getFlagsBinary() {
        return Integer.toBinaryString(this.flags);
    }

    public void markReady() {
        addFlag(16);
    }

    public boolean isStarted() {
        if (!hasFlag(1)) {
            return false;
        }
        return true;
    }

    public ContainerState getAdView() {
        return this.callback;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = new AdCallback(listener, this.eventListeners) {
            private void notifyAdSuccess() {
                AdPositionController handler = AdController.getAdEventHandler(AdController.this);
                AdController controller = AdController.this;
                handler.onAdSuccess(controller, controller.getActiveLoader());
            }

            @Override
            public void onAdShowed() {
                AdDebugLog.logDebug(AdController.getPositionId(AdController.this));
                ThreadUtils2.postToMainThread(() -> notifyAdSuccess());
                super.onAdShowed();
            }

            @Override
            public void onAdError(ErrorResult errorResult) {
                AdDebugLog.logRequestInfo(AdController.getPositionId(AdController.this), errorResult);
                AdController.reportEvent(AdController.this, errorResult);
                super.onAdError(errorResult);
            }

            @Override
            public void onAdFailed(String str) {
                LogHelper.debug(AdController.getSourceTag(AdController.this), AdController.this + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (AdController.this.isStarted()) {
                    AdDebugLog.logPositionEvent(AdController.getPositionId(AdController.this), str);
                }
                AdController.triggerTimeout(AdController.this);
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str)) {
                    AdController.this.destroyed = true;
                }
                super.onAdFailed(str);
            }

            @Override
            public void onAdClosed() {
                AdController.setLoading(AdController.this, true);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                AdLoader currentLoader = AdController.this.getActiveLoader();
                LogHelper.debug(AdController.getSourceTag(AdController.this), AdController.this + StringDecoder.decode(new byte[]{}, new byte[]{}) + (currentLoader != null ? currentLoader.getEcpm() : -1));
                if (AdController.this.isBelowBidLimit(null, currentLoader)) {
                    onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                if (AdController.this.isStarted()) {
                    AdDebugLog.logLoader(AdController.getPositionId(AdController.this), AdController.this.getActiveLoader());
                }
                AdController.triggerTimeout(AdController.this);
                super.onAdLoaded();
                if (AdController.this.isStarted2() && currentLoader != null && !currentLoader.isExpired() && !currentLoader.isFromCache() && currentLoader.getCacheExpireTime() != 0) {
                    if (AdController.this.isFlagSixtyFour()) {
                        AdLoaderCache3.typeCache().cacheLoader(AdController.this.adPosId, currentLoader);
                    } else {
                        AdLoaderCache3.positionCache().storeLoader(AdController.this.adPosId, currentLoader);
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
        resetRetryCount();
        addFlag(256);
        addFlag(2);
        startLoad();
    }

    public void destroy() {
        LogHelper.debug(this.logTag, this + StringDecoder.decode(new byte[]{}, new byte[]{}));
        resetRetryCount();
        addFlag(1);
        startLoad();
    }

    public void stop() {
        resetRetryCount();
        addFlag(2);
        addFlag(128);
        startLoad();
    }

    public boolean isAllBidsDone() {
        AdChain chain = this.adListener2;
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
        getOrCreateLoader().addLoader(key, loader);
    }

    public Double getPrice() {
        Book book = this.loadListener;
        if (book == null) {
            return null;
        }
        return book.getPrice();
    }

    public void retryLoad() {
        ThreadUtils2.runOnMainThread(() -> finish(), false);
    }

    public String getPositionTypeName() {
        return this.positionKey;
    }

    public AdLoader getCurrentLoader() {
        return this.bestLoader;
    }

    public String getPositionTypeString() {
        return String.valueOf(this.adPositionType);
    }

    public void setFlagValue(String name, int limit) {
        getOrCreateItem(name).setLimit(limit);
    }

    public boolean isSkipped() {
        return hasFlag(128);
    }

    public boolean hasLoadedAd() {
        return getActiveLoader() != null && getActiveLoader().isAdReady();
    }

    public AdLoader selectBestLoader(boolean includeTypeCache, boolean option) {
        String positionKey2 = getPositionKey();
        String positionTypeString = getPositionTypeString();
        String indexString = getIndexString();
        String countString = getCountString();
        List arrayList = new ArrayList();
        if (includeTypeCache) {
            arrayList.add(AdLoaderCache3.typeCache().getBestByType(positionTypeString, option));
        }
        arrayList.add(AdLoaderCache3.sharedCache().getBestShared(indexString, getDisplayName(), getCustomName(), option));
        arrayList.add(AdLoaderCache3.positionCache().getBestByPosition(positionKey2, option));
        PositionConfigBean positionConfig = AdCacheStore.getPositionConfigFromCache(this.positionId);
        if (BottomAdPoolManager.getInstance().checkAdAllowed(this.positionId, positionConfig)) {
            arrayList.add(AdLoaderCache3.bottomPoolCache().getBestFromPool(countString));
        }
        Collections.sort(arrayList, new AdLoaderComparator());
        return (AdLoader) arrayList.get(0);
    }

    public boolean isLoaderAllowed(AdLoader loader) {
        AdChain chain = this.adListener2;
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
        if (isStarted2() || this.flags == 0) {
            return;
        }
        PositionConfigBean mediaConfig = AdCacheStore.getPositionConfigFromCache(this.positionId);
        if (mediaConfig == null) {
            this.itemStatus = new AdCallback2() {
                @Override
                public void onConfigLoaded(PositionConfigBean positionConfigBean) {
                    AdController.loadWithActivity(AdController.this, activity, i, positionConfigBean);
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
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.adListener2 != null) + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.autoRefresh + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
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
        if (bestLoader2.isFromCache()) {
            bestLoader2 = bestLoader2.cloneForReuse(activity, this, this.callback, this.positionKey, this.adListener);
            if (!(bestLoader2 == null || this.adListener2 == null)) {
                bestLoader2.setAdChain(this.adListener2);
            }
        }
        if (bestLoader2 != null) {
            this.reporter.onLoadStart(this, this.positionId, this.positionKey);
            this.destroyed2 = true;
            this.bestLoader = bestLoader2;
            String sourceKey = this.adListener2 != null ? this.adListener2.getSourceKey() : getPositionTypeName();
            EventReporter3.sendPair(this.positionId, sourceKey);
            bestLoader2.loadAd(activity, i, true);
            AdStrategyParams item = getOrCreateItem(sourceKey);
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
}
