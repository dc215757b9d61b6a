/*
 * Declares a store of AdLoader objects that are registered, looked up, requested and released
 * under a string key, with optional sdk and style filters on most lookups. Implementations supply
 * only the abstract methods. Each default method forwards its arguments unchanged to one of them,
 * so the aliases behave exactly like their targets.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Set;

public interface AdLoaderProvider2 extends AdAdapter {

    /**
     * As an interface field this is implicitly public static final, so it is decoded once when the
     * interface is initialized and shared by every implementation.
     */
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

    /**
     * Same target and arguments as getBestShared, so the two return identical results for
     * identical input.
     */
    default AdLoader findLoader(String key, @Nullable String sdk, @Nullable String style, boolean recycle) {
        return obtainLoader(key, sdk, style, recycle);
    }

    default AdLoader getBestShared(String key, @Nullable String sdk, @Nullable String style, boolean recycle) {
        return obtainLoader(key, sdk, style, recycle);
    }

    default AdLoader pollLoader(String key, @Nullable String sdk, @Nullable String style) {
        return peekLoader(key, sdk, style);
    }

    /**
     * The argument named exception is passed straight through as the fourth argument of
     * getLoaders.
     */
    default AdLoader[] pickLoaders(String key, @Nullable String sdk, @Nullable String style, @Nullable AdLoader exception, boolean allowConsumed) {
        return getLoaders(key, sdk, style, exception, allowConsumed);
    }

    default AdLoader fetchCustomLoader(String key, @Nullable String sdk, @Nullable String style, @Nullable AdLoader exception, boolean allowConsumed, boolean recycle) {
        return requestLoader(key, sdk, style, exception, allowConsumed, recycle);
    }

    /**
     * Performs no logging itself: it only calls registerLoader with the same key and loader.
     */
    default void log(String key, AdLoader loader) {
        registerLoader(key, loader);
    }

    Set<CachedAdLoader> getCachedEntries(String key, boolean cleanExpired);
}
