/*
 * Turns each ad config entry of a position into an AdItem to load. An entry is kept only when its
 * platform resolves to a selection in the parent's results and its eCPM price finds a measurement
 * through SlotSelector.findAtOffset. Entries priced under a positive rangeStart are dropped with a
 * warning, and entries with no selection or no measurement are logged and skipped. Each kept item
 * carries its selection and measurement, which bindLoader later passes to the AdLoader, and
 * logLoadedAds reports the loaded count to Tracker.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据广告位，广告id拉取广告
 */
public class AdPriceFilterLoader extends AdListLoader {

    /**
     * Same chain as the one passed to the superclass; findPlatform reads its results map.
     */
    public AbstractAdChain mParent;

    public AdPriceFilterLoader(AbstractAdChain parent, PositionConfigBean positionConfig, ViewState viewState, boolean forSplash) {
        super(parent, positionConfig, viewState, forSplash);
        this.mParent = parent;
    }

    @Override
    public void bindLoader(AdItem ad, AdLoader loader) {
        super.bindLoader(ad, loader);
        // The selection and measurement chosen in createAdItems are handed to the loader after the
        // superclass binding.
        loader.bindSelection(ad.selection, ad.measurement);
    }

    @Override
    public List<AdItem> createAdItems() {
        List<AdItem> ads = new ArrayList<>();
        List<PositionConfigBean.PositionConfigItem> configItems = positionConfig.getAdConfig();
        // A null or empty config list yields an empty list, never null.
        if (configItems != null && configItems.size() > 0) {
            for (PositionConfigBean.PositionConfigItem item : configItems) {
                final double ecpmPrice = item.getEcpmPrice();
                // 使用平台字段匹配
                SlotSelector.SelectionResult selection = findPlatform(item.getAdPlatform());
                Catalog.Measurement catalog = null;
                // Without a platform selection there is nothing to price against, so catalog stays
                // null and the entry falls to the skip branch below.
                if(selection != null) {
                // 使用价格匹配
                catalog = SlotSelector.findAtOffset(ecpmPrice, selection);
                }
                if (catalog != null) {
                    // selection is non-null here, since catalog is only set when it is. A
                    // rangeStart of 0 or less turns this check off; with rangeStart 10, a price of
                    // 8 is skipped and 12 passes.
                    if (selection.rangeStart > 0 && ecpmPrice < selection.rangeStart) {
                        // 价格低于范围起始值的广告不参与加载
                        LogHelper.warn(logTag, logPrefix + lIllllI.II1i(new byte[]{}, new byte[]{})
                                + item.getAdId() + lIllllI.II1i(new byte[]{}, new byte[]{})
                                + selection.offset + lIllllI.II1i(new byte[]{}, new byte[]{}) + ecpmPrice +
                                lIllllI.II1i(new byte[]{}, new byte[]{}) + selection.rangeStart + lIllllI.II1i(new byte[]{}, new byte[]{}));
                        continue;
                    }
                    AdItem adItem = new AdItem();
                    adItem.selection = selection;
                    adItem.configItem = item;
                    adItem.measurement = catalog;
                    ads.add(adItem);
                    if (LogHelper.isEnabled()) {
                        LogHelper.info(logTag, logPrefix + lIllllI.II1i(new byte[]{}, new byte[]{})
                                + item.getAdId() + lIllllI.II1i(new byte[]{}, new byte[]{})
                                + item.getAdPlatform() + lIllllI.II1i(new byte[]{}, new byte[]{}) + ecpmPrice +
                                lIllllI.II1i(new byte[]{}, new byte[]{}) + selection.offset + lIllllI.II1i(new byte[]{}, new byte[]{}) + catalog.getIndex() +
                                lIllllI.II1i(new byte[]{}, new byte[]{}) + catalog.getWidth() + lIllllI.II1i(new byte[]{}, new byte[]{}));
                    }
                } else  {

                    // The two skip reasons log differently: either no selection exists for the
                    // platform, or a selection exists but its price lookup found no measurement.
                    if(selection == null ) {
                        if (LogHelper.isEnabled()) {
                            LogHelper.warn(logTag,
                                    logPrefix + lIllllI.II1i(new byte[]{}, new byte[]{})
                                            + item.getAdId() + lIllllI.II1i(new byte[]{}, new byte[]{}) +
                                            item.getAdPlatform() + lIllllI.II1i(new byte[]{}, new byte[]{}) + ecpmPrice + lIllllI.II1i(new byte[]{}, new byte[]{}) + item.getAdPlatform() + lIllllI.II1i(new byte[]{}, new byte[]{}));
                        }
                    }
                    else {
                        if (LogHelper.isEnabled()) {
                            LogHelper.warn(logTag,
                                    logPrefix + lIllllI.II1i(new byte[]{}, new byte[]{})
                                            + item.getAdId() + lIllllI.II1i(new byte[]{}, new byte[]{}) +
                                            item.getAdPlatform() + lIllllI.II1i(new byte[]{}, new byte[]{}) + ecpmPrice + lIllllI.II1i(new byte[]{}, new byte[]{}) + selection.offset + lIllllI.II1i(new byte[]{}, new byte[]{}));
                        }
                    }

                    continue;
                }
            }
        }
        return ads;
    }

    public SlotSelector.SelectionResult findPlatform(String platform) {
        // A platform missing from the parent's results falls back to one fixed key; the result is
        // still null if that key is also absent.
        if(!mParent.results.containsKey(platform)) {
            platform = lIllllI.II1i(new byte[]{}, new byte[]{});
        }
        return mParent.results.get(platform);
    }

    @Override
    public void logLoadedAds(List<AdItem> adItems) {
        // The count sent to Tracker is the size of the list passed in, taken after the superclass
        // has logged it.
        super.logLoadedAds(adItems);

        // 添加埋点.
        Tracker.getInstance().track(Tracker.EVENT_AD_LOADED_COUNT, adItems.size());
    }
}
