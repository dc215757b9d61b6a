package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/**
 * Builds a cascade's ad sources from the position config (AdListLoader; AdPriceFilterLoader for the auto strategy).
 */
public interface AdListHandler {

    void setLogTags(String tag, String prefix);

    void setPositionConfig(PositionConfigBean config);

    /** The sorted, loaded ad sources, handed to the callback on the main thread. */
    void requestAds(ResultCallback<List<AdItem>> callback);

    List<AdItem> createAdItems();

    List<AdItem> sortAds(List<AdItem> ads, Comparator<AdItem> comparator);

    List<AdItem> assignEcpmRank(List<AdItem> ads);

    List<AdItem> loadAds(List<AdItem> ads);

    default void loadAds(ResultCallback<List<AdItem>> callback) {
        requestAds(callback);
    }

    default void release(String tag, String prefix) {
        setLogTags(tag, prefix);
    }
}
