/*
 * A named channel that uses its priority as the pool's size and lets AdLoaderPool handle admitting
 * and releasing loaders.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** 瀑布流的一个渠道: 同时加载的加载器数由优先级决定 */
public class BasicLoader extends AdLoaderPool {
    private final String name;

    public BasicLoader(String name) {
        this.name = name;
    }

    @Override
    public String getChannelName() {
        return name;
    }

    @Override
    public void setPriority(int priority) {
        // For example, a priority of 3 lets up to three loaders run at once in this channel.
        setMaxSize(priority);
    }

    @Override
    public boolean canLoad(AdLoader loader) {
        return addLoader(loader);
    }

    @Override
    public void load(AdLoader loader, boolean loaded) {
        // Releases the loader from the pool and passes on whether it loaded.
        removeLoader(loader, loaded);
    }
}
