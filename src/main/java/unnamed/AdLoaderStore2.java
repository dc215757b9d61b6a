package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 管理广告加载器的接口。
 */
public interface AdLoaderStore2 extends AdAdapter {

    String DEFAULT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    AdLoader getOrPutLoader(String key, @Nullable AdLoader primary, boolean required);

    void putLoader(String key, AdLoader l);

    AdLoader getLoader(String key);

    void removeLoader(String key);

    boolean hasLoader(String key, boolean b);

    AdLoader peekLoader(String key);

    void replaceLoader(String key, AdLoader n);

    AdLoader[] getLoaders(String key, @Nullable AdLoader plate, boolean installed);

    int getFailCount(String key, boolean containsDefault);
}
