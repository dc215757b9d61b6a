/*
 * Defines the steps that build a waterfall: set log tags and config, create items, sort, rank by
 * eCPM and load. The two defaults only delegate, because the callback form of loadAds calls
 * requestAds and release calls setLogTags with its same two arguments.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/** 按广告位配置生成瀑布流的广告源 */
public interface AdListHandler {

    void setLogTags(String tag, String prefix);

    void setPositionConfig(PositionConfigBean config);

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
