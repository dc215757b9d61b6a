package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** 瀑布流链选出的加载器: 最先应答的, 兜底的, 开始时的链头 */
public class AdSelection {
    public AdLoader first;
    public AdLoader best;
    public AdLoader head;
}
