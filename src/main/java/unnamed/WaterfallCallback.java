package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * Runs a cascade's ad sources in order of their eCPM rank, a few at a time (WaterfallManager).
 */
public interface WaterfallCallback {

    boolean isHigherPriority(AdLoader candidate, AdLoader current);

    boolean isCancelled();

    void startLoad(AdLoader loader, boolean isRetry);

    void onLoadFailed(AdLoader loader, boolean loaded);

    void cancel();

    /** Whether the cascade is decided at this loader (an earlier one is ready, or nothing is left). */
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
