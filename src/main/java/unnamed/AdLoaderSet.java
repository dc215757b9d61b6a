/*
 * Tracks the loaders a channel runs at once. setMaxSize or setPriority sets the capacity,
 * addLoader and canLoad report whether a loader fits, and removeLoader or load take a loader out.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** 一个渠道 (广告类型) 中同时加载的加载器, 最多为其优先级给出的数量 */
public interface AdLoaderSet {

    boolean addLoader(AdLoader loader);

    int getSize();

    void setMaxSize(int maxSize);

    void removeLoader(AdLoader loader, boolean loaded);

    void setPriority(int priority);

    String getChannelName();

    boolean canLoad(AdLoader loader);

    /** 加载器加载结束, 离开渠道 */
    void load(AdLoader loader, boolean loaded);
}
