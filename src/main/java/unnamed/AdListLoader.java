/*
 * Turns a position's config items into ad items, sorts them by eCPM price from highest down, and
 * gives them dense ranks. It then creates one loader per item through AdLoaderFactory6 and hands
 * the items that got a loader to a callback. requestAds passes fetchSortedAds to
 * ThreadUtils2.cancelTask, and fetchSortedAds posts its result back with postToMainThread. The
 * loader shares positionConfig, the AdChain and the log tag and prefix across all steps. Each
 * created loader is also registered with the chain and with an AdLoaderBinder for the chain's
 * group.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 加载器，实际加载广告执行的地方
 * 流程参考requestAds方法
 */
public class AdListLoader implements AdListHandler {

    public AdListLoader(AdChain chain, PositionConfigBean config, ViewState viewState, boolean biddingEnabled) {
        // The bidding flag is copied into every load request's biddingEnabled by
        // buildRequestParams.
        this.loadFlag = biddingEnabled;
        this.positionConfig = config;
        this.positionSource = chain;
        this.viewState = viewState;
    }

    @Override
    public void setLogTags(String TAG, String prefix) {
        this.logTag = TAG;
        this.logPrefix = prefix;
    }

    @Override
    public void setPositionConfig(PositionConfigBean config) {
        this.positionConfig = config;
    }

    @Override
    public void requestAds(@MainThread ResultCallback<List<AdItem>> callback) {
        ThreadUtils2.cancelTask(() -> fetchSortedAds(callback));
    }


    private void fetchSortedAds(ResultCallback<List<AdItem>> callback) {
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<AdItem> adItems = createAdItems();
        // Ranking must follow sorting, because assignEcpmRank only compares each price with the
        // one before it.
        List<AdItem> result = sortAds(adItems, new EcpmComparator());
        // 执行加载码位的竞价排序
        result = assignEcpmRank(result);
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + result.size());
        // 执行加载广告
        List<AdItem> loaded = loadAds(result);
        // The callback receives the unmodifiable list built by loadAds.
        ThreadUtils2.postToMainThread(() -> callback.onResult(loaded));
    }

    @Override
    public List<AdItem> createAdItems() {
        List<AdItem> result = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> config = positionConfig.getAdConfig();
        // A null or empty config yields an empty list, so nothing is loaded and the callback
        // receives an empty list.
        if (config != null && config.size() > 0) {
            for (PositionConfigBean.PositionConfigItem item : config) {
                AdItem adItem = new AdItem();
                adItem.configItem = item;
                result.add(adItem);
            }
        }
        return result;
    }

    @Override
    public List<AdItem> sortAds(List<AdItem> ads, Comparator<AdItem> comparator) {
        // 竞价排序在这里
        Collections.sort(ads, new EcpmComparator());
        return ads;
    }

    @Override
    public List<AdItem> assignEcpmRank(List<AdItem> ads) {
        int rank = 0;
        // Ranks are dense and start at 1, because the -999 starting value differs from a normal
        // first price. For example, prices 5.0, 5.0 and 3.0 get ranks 1, 1 and 2.
        double lastEcpm = -999;
        for (AdItem item : ads) {
            double newEcpm = item.configItem.getEcpmPrice();
            if (lastEcpm != newEcpm) {
                rank++;
            }
            item.rank = rank;
            if (LogHelper.isEnabled()) {
                LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.configItem.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + newEcpm + StringDecoder.decode(new byte[]{}, new byte[]{}) + rank);
            }
            lastEcpm = newEcpm;
        }
        return ads;
    }

    @Override
    public List<AdItem> loadAds(List<AdItem> ads) {
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));

        List<AdItem> result = new ArrayList<>();
        // The source config is looked up once by position type and shared by every item.
        AdConfig2.AdSourceConfig sourceConfig = AdConfigManager3.getInstance().getAdSource(positionSource.getPositionType());

        // A DebugLogger is passed as the AdFilter only when SdkCore is in debug mode; otherwise
        // null is passed.
        DebugLogger debugLogger = SdkCore.isDebug() ? new DebugLogger() : null;

        AdLoaderBinder loaderBinder = new AdLoaderBinder(positionSource.getGroupId());

        // 1.组装请求参数
        AdLoaderFactory6.LoadRequest loadRequest = buildRequestParams();
        // One request object is reused for every item.
        boolean isBlocked = false;
        for (AdItem adItem : ads) {
            // 2.执行加载
            AdLoaderFactory6.LoadResult loadResult = resolveAdItem(adItem.configItem,
                    sourceConfig,
                    loadRequest,
                    debugLogger);
            // Blocked results accumulate, so a single toast is shown after the loop no matter how
            // many items were blocked.
            isBlocked = isBlocked || loadResult.blocked;
            AdLoader loader = loadResult.loader;
            // Items without a loader are left out of the result, but the other items keep the
            // ranks they already have.
            if (loader == null) continue;

            // 3.绑定loader
            bindLoader(adItem, loader);
            result.add(adItem);

            loaderBinder.bindLoader(loader);
            // 4.每个loader实例都记录
            positionSource.addLoader(loader);


        }

        if (isBlocked) {
            Toast.makeText(SdkCore.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
        }

        if (LogHelper.isEnabled() && result.size() > 0) {
            for (AdItem item : result) {
                LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        item.configItem.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getLoaderName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.rank + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // The list is wrapped as unmodifiable, so callers cannot add or remove items.
        result = Collections.unmodifiableList(result);
        logLoadedAds(result);
        return result;
    }

    /**
     * 构建参数
     */
    public AdLoaderFactory6.LoadRequest buildRequestParams() {
        AdLoaderFactory6.LoadRequest request = new AdLoaderFactory6.LoadRequest();
        request.context = positionSource.context;
        request.biddingEnabled = loadFlag;
        request.positionKey = positionSource.slotKey;
        request.config = positionConfig;
        request.controller = positionSource.controller;
        request.textHolder = positionSource.bidConfig.getTextHolder();
        request.requestTime = positionSource.bidConfig.getRequestTime();
        return request;
    }

    /**
     * 加载广告。
     */
    public AdLoaderFactory6.LoadResult resolveAdItem(PositionConfigBean.PositionConfigItem configItem, AdConfig2.AdSourceConfig sourceConfig, AdLoaderFactory6.LoadRequest loadRequest, @Nullable AdFilter adFilter) {
        final AdLoaderFactory6.LoadResult loadResult = AdLoaderFactory6.loadItem(loadRequest, configItem, sourceConfig, adFilter);
        // A message is logged only when no loader was produced and the message is non-empty.
        if (loadResult.loader == null && !TextUtils.isEmpty(loadResult.message)) {
            LogHelper.debug(logTag, logPrefix + loadResult.message);
        }
        return loadResult;
    }

    /**
     * 绑定loader
     */
    public void bindLoader(AdItem ecpmPosItem, AdLoader loader) {
        // Loaders for items with equal prices share a rank.
        loader.rank = ecpmPosItem.rank;
        ecpmPosItem.loader = loader;
    }

    /**
     * 按照竞价排序的规则排序
     */
    public static final class EcpmComparator implements Comparator<AdItem> {
        @Override
        public int compare(AdItem o1, AdItem o2) {
            double e1 = o1.configItem.getEcpmPrice();
            double e2 = o2.configItem.getEcpmPrice();
            if (o1 == o2) {
                return 0;
            }
            return e1 > e2 ? -1 : 1;
        }
    }


    public void logLoadedAds(List<AdItem> result) {
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The chain supplies the context, slot key, controller, bid config, group id and position
     * type, and it receives every created loader.
     */
    public AdChain positionSource;

    public PositionConfigBean positionConfig;

    // 是否使用竞价
    public boolean loadFlag;

    /**
     * The tag and prefix are set through setLogTags and are put in front of every log line.
     */
    public String logTag;
    public String logPrefix;

    public ViewState viewState;
}
