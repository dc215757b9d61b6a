/*
 * Contract for the waterfall driver. Three default methods are aliases: getLoaderInfo calls
 * describeLoader, setAdList calls setWaterfallItems, and the one-argument init only sets the
 * placement id rather than calling the three-argument init.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/** 按 eCPM 排名依次加载级联的广告源, 每次几个 (WaterfallManager) */
public interface WaterfallCallback {

    boolean isHigherPriority(AdLoader candidate, AdLoader current);

    boolean isCancelled();

    void startLoad(AdLoader loader, boolean isRetry);

    void onLoadFailed(AdLoader loader, boolean loaded);

    void cancel();

    /** 级联是否在此加载器处已有定论 (前面的已就绪, 或已没有可加载的) */
    boolean waterfall(AdLoader loader);

    void destroy();

    void start();

    void reset();

    void init(String placementId, String logPrefix, String debugTag);

    void onLoadStart(AdLoader loader, int readyIndex);

    void setWaterfallItems(List<AdItem> items);

    void setPlacementId(String placementId);

    String describeLoader(AdLoader loader);

    default String getLoaderInfo(AdLoader loader) {
        return describeLoader(loader);
    }

    default void setAdList(List<AdItem> items) {
        setWaterfallItems(items);
    }

    default void init(String placementId) {
        setPlacementId(placementId);
    }
}
