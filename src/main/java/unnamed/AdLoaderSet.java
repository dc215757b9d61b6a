package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The loaders of one channel (an ad type) that load at the same time, at most its priority's number
 * (AdStrategyResolver makes one per type, WaterfallManager asks it).
 */
public interface AdLoaderSet {

    boolean addLoader(AdLoader loader);

    int getSize();

    void setMaxSize(int maxSize);

    void removeLoader(AdLoader loader, boolean loaded);

    void setPriority(int priority);

    String getChannelName();

    /** Whether the channel has room for another loader. */
    boolean canLoad(AdLoader loader);

    /** The loader finished: it leaves the channel. */
    void load(AdLoader loader, boolean loaded);
}
