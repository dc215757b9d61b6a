package unnamed;
import android.content.Context;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述: 广告请求管理器。
 */
public class AdController {


    private static final int FLAG_FAILED = 2;

    private static final int FLAG_4 = 4;
    private final String adPositionId;
    private final String positionId;
    private final AtomicBoolean loadingFlag;
    private final AdPositionController reporter;
    private final AtomicBoolean finished = new AtomicBoolean();
    private final Map<String, AdStrategyParams> itemCache = new ConcurrentHashMap<>();
    @Deprecated
    public static final String logTag2 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private long requestTime;
    private AdCallback adListener;
    private AdChain adListener2;
    private long lastLoadTime;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private AdLoadListener loadListener;
    private String logTag;
    private String adPositionTypeName;
    private AdAdapter adCache;
    private ContainerState callback;
    private Context context;
    private TextHolder adCallback;
    private String adUnitId;
    private AdLoader bestLoader = null;
    private String positionKey;


    public static void triggerTimeout(AdController controller) {
        controller.onTimeout();
    }

    private void finish() {
        LogHelper.debug(logTag,  this + StringDecoder.decode(new byte[]{}, new byte[]{}));
        finished.set(true);
        if (adListener != null) {
            adListener.setController(null);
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
        this.context = null;
        this.callback = null;
    }

    public static AdPositionController getAdEventHandler(AdController controller) {
        return controller.reporter;
    }

    /**
     * 上报加载事件
     */
    private void reportLoadEvent(PositionConfigBean config, int result) {
        AdPositionInfo info = new AdPositionInfo();
        ContainerState current = this.callback;
        if (current != null) {
            info.setSource(current.getSource());
            info.setPositionId(this.positionId);
            info.setSourceId(this.callback.getSource());
            info.setPayload(this.callback.getPayload());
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
        this.reporter.executeLoad(this);
        if (loadingFlag.get()) {
            this.postFailure(new ErrorResult(500, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    public static AdLoader buildLoader(AdController controller, PositionConfigBean config) {
        return controller.loadAd(config);
    }

    public static long timeoutMillis = 5000L;

    private AdLoader pickBetterLoader(AdLoader existing, AdLoader mNext) {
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
        ThreadUtils2.postToMainThread(() -> reportLoaderEvent(error));
    }

    private void bindListener(PositionConfigBean config) {
        if (this.bestLoader != null && adListener2 != null) {
            this.bestLoader.setListener(adListener2);
            if (bestLoader.getParams() != null) {
                bestLoader.setContainer(bestLoader.getParams().getContainer());
            } else {
                LogHelper.info(StringDecoder.decode(new byte[]{},  new byte[]{}), StringDecoder.decode(new byte[]{},  new byte[]{}));
            }
        } else {
            LogHelper.info(StringDecoder.decode(new byte[]{},  new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader + StringDecoder.decode(new byte[]{}, new byte[]{}) + adListener2);
        }
    }

    public static String getAdUnitId(AdController controller) {return controller.adUnitId;}



    /**
     * 创建当前 Controller 的副本。
     *
     * @return 当前 Controller 的副本
     */
    public static AdController copy(AdController controller) {
        Context context = controller.context;
        if (context == null) {
            context = SdkCore.getApplication();
        }
        if (controller.callback != null) {
            controller.callback.clearPayload();
        }
        return new AdController(context, controller.adCallback, controller.callback);
    }
}
