package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderProvider2 extends AdAdapter {

    String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    void registerLoader(String arg0, AdLoader arg1);

    boolean canLoad(String arg0, @Nullable String arg1, @Nullable String arg2);

    void releaseLoader(String arg0, AdLoader arg1);

    AdLoader[] getLoaders(String arg0, @Nullable String arg1, @Nullable String arg2, @Nullable AdLoader arg3, boolean arg4);

    void removeLoaders(String arg0);

    AdLoader requestLoader(String arg0, @Nullable String arg1, @Nullable String arg2, @Nullable AdLoader arg3, boolean arg4, boolean arg5);

    AdLoader peekLoader(String arg0, @Nullable String arg1, @Nullable String arg2);

    AdLoader obtainLoader(String arg0, @Nullable String arg1, @Nullable String arg2, boolean arg3);

    boolean hasLoader(String arg0, String arg1);
}
