package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One ad source of a cascade (AdListLoader sorts them by eCPM, WaterfallManager starts them in order): its config, its
 * loader, its eCPM rank and order, and for the auto strategy the platform's selection and price bucket.
 */
public class AdItem {
    public PositionConfigBean.PositionConfigItem configItem;
    public AdLoader loader;
    public int rank;
    public int order;
    public SlotSelector.SelectionResult selection;
    public Catalog.Measurement measurement;
    public final AtomicBoolean started = new AtomicBoolean(false);
}
