package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A waterfall chain's picks: the first of its loaders that answered, the one it falls back on, and the head of its
 * loaders when it started.
 */
public class AdSelection {
    public AdLoader first;
    public AdLoader best;
    public AdLoader head;
}
