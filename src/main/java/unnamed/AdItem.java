/*
 * Mutable holder whose public fields list handlers fill, rank and sort. started is atomic so
 * concurrent threads can flip it without a lock.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/** 瀑布流中的一个广告源: 配置, 加载器, eCPM 排名和顺序, 自动策略下的平台选择和价格档位 */
public class AdItem {
    public PositionConfigBean.PositionConfigItem configItem;
    public AdLoader loader;
    public int rank;
    public int order;
    public SlotSelector.SelectionResult selection;
    public Catalog.Measurement measurement;
    public final AtomicBoolean started = new AtomicBoolean(false);
}
