package unnamed;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController {

    private static final int FLAG_16 = 16;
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

    private boolean isInitialized;
    private AdLoadListener2 cacheConfig;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private long startTime;
    private long loadStartTime;
    private Book loadListener;
    public String adPosId;
    private AdCallback adListener;
    private int adPositionType;
    private String adPositionTypeName;
    private AdLoader currentLoader;
    private boolean suspended;
    private StringBuilder logBuilder;
    private long showTime;
    private String positionKey;
    private String adUnitId;
    private boolean autoRefresh;
    private ItemStatus itemStatus;
    private RequestInfo requestInfo;
    private AdChain adListener2;
    private long lastRequestTime;
    private List<AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean started = new AtomicBoolean();
    private int flags = 0;
    private final Map<String, AdStrategyParams> itemCache = new ConcurrentHashMap<>();
    private boolean adClosed = false;
    private AdLoader cachedLoader = null;
    private Context context;
    private final Handler mainHandler;
    private final String sourceId;
    private final String positionId;
    private ContainerState callback;
    private TextHolder positionHolder;
    private String logTag;
    private final AtomicBoolean finished;
    private final AdPositionController reporter;
    public volatile boolean destroyed;


    public AdController(Context context, @NonNull TextHolder adPositionId) {
        this(context, adPositionId, null, null);
    }

    private void showLoader(PositionConfigBean configBean, AdLoader bestLoader) {
        ViewState config = new ViewState();
        config.setTheme(this);
        config.setTag2(this.positionId);
        config.setListener(this.adListener);
        config.setContext(this.context);
        config.setState(this.callback);
        config.setLabel(configBean.getStgId());
        config.setDepth(configBean.getAdPositionType());
        config.setHeight(bestLoader.getSourceType() == 0 ? 0 : 1);
        config.setKey(bestLoader.getRequestKey());
        adListener2 = AdChainLoader.create(config, bestLoader);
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
        adListener2.destroy();
    }

    // Picks the best loader among the high-eCPM pool, the shared pool and the position cache.
    private AdLoader loadAd(PositionConfigBean configBean) {
        AdLoader chosenLoader = null;
        String positionString = getDisplayName();
        String positionKey = getPositionTypeString();
        String indexKey = getIndexString();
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

        AdLoader bestLoader = pickBetterLoader(silentLoader, pickBetterLoader(chosenLoader, fallbackLoader));
        if (chosenLoader == null && silentLoader == null && !hasContentInCache) {
            LogHelper.debug(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            bestLoader = null;
        }
        if (bestLoader != null) {
            if (chosenLoader != null && bestLoader != chosenLoader) {
                chosenLoader.getStatistics().setEcpm(chosenLoader.getEcpm());
                double winningEcpm = bestLoader.getEcpm();
                chosenLoader.getStatistics().setWinningEcpm(winningEcpm);
            }
            LogHelper.info(logTag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + bestLoader.getAdSourceId());
            bestLoader.markUsed();
            if (bestLoader.isHighEcpmLoader()) {
                this.adPosId = positionKey;
            }
            if (bestLoader.isSharedLoader()) {
                this.adPosId = indexKey;
            }
            this.adPosId = positionString;
            return bestLoader;
        } else {
            return null;
        }
    }

    private void showLoaderWithSlot(PositionConfigBean configBean, AdLoader adLoader, String key) {
        ViewState config = new ViewState();
        config.setTheme(this);
        config.setTag2(this.positionId);
        config.setListener(this.adListener);
        config.setContext(this.context);
        config.setState(this.callback);
        config.setLabel(configBean.getStgId());
        config.setDepth(configBean.getAdPositionType());
        config.setKey(key);
        config.setHeight(adLoader.getSourceType() == 0 ? 0 : 1);
        AdController controller = adLoader.getAdController();
        if (controller != null) {
            controller.isInitialized = true;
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
        adListener2 = AdChainLoader.create(config, adLoader);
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
        this.reporter.applyAutoConfig(configBean);
        adListener2.destroy();
    }

    // Walks up the chain to see whether it has single-loader and multi-loader levels.
    private void markState(String key) {
        AdChain probeController = adListener2;
        boolean isManager = adListener2 instanceof AdChainManager;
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
        item.setDescription(stateDescription);
    }

    private void resetRetryCount() {
        flags = 0;
    }

    private void scheduleRefresh() {
        ThreadUtils2.postToMainThread(this::handleResponse);
    }

    public static String getSourceTag(AdController controller) {
        return controller.logTag;
    }

    public static int setFailCount(AdController controller, int value) {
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
}
