package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载缓存
 */
public interface AdLoaderCache2 extends AdAdapter {

    /**
     * 添加新的加载对象
     */
    void addLoader(String unitId, AdLoader loader);

    void removeLoader(String unitId);

    boolean hasLoader(String unitId);

    AdLoader obtainLoader(String unitId, @Nullable AdLoader findLoader, boolean onlyFree, boolean pop);

    AdLoader peekLoader(String unitId);

    AdLoader[] findLoaders(String unitId, @Nullable AdLoader findLoader, boolean onlyFree);

    void putLoader(String unitId, AdLoader loader);

    AdLoader takeLoader(String unitId, boolean onlyFree);
}
