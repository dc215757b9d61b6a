/*
 * Describes which loader to take from a pool; it is built once and is read-only afterwards. The
 * Builder collects the choices and build copies them into final fields. The builder's field names
 * differ from the getters: all becomes verbose, owner the target SDK, callback the target channel,
 * shown the cache check and recycle the strict flag. Each builder setter has an alias and returns
 * the builder for chaining. Unset booleans stay false, and unset strings and the loader stay null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** 从加载器池取加载器的条件 (AdLoaderCache3.pollLoader / pollLoaders) */
public final class AdRequests {
    private final String key;
    private final boolean verbose;
    private final String targetSdk;
    private final String targetChannel;
    private final AdLoader preferredLoader;
    private final boolean checkCache;
    private final boolean strict;

    /**
     * Copies every builder field once, so builder calls made after build do not change a request
     * already built.
     */
    private AdRequests(Builder builder) {
        key = builder.key;
        verbose = builder.all;
        targetSdk = builder.owner;
        targetChannel = builder.callback;
        preferredLoader = builder.loader;
        checkCache = builder.shown;
        strict = builder.recycle;
    }

    public String getKey() {
        return key;
    }

    /** 加载器是否原样留在池中 (否则取出时释放) */
    public boolean isVerbose() {
        return verbose;
    }

    public String getTargetSdk() {
        return targetSdk;
    }

    public String getTargetChannel() {
        return targetChannel;
    }

    public AdLoader getPreferredLoader() {
        return preferredLoader;
    }

    public boolean shouldCheckCache() {
        return checkCache;
    }

    public boolean isStrict() {
        return strict;
    }

    public static final class Builder {
        private final String key;
        private boolean all;
        private String owner;
        private String callback;
        private AdLoader loader;
        private boolean shown;
        private boolean recycle;

        /**
         * Private, so a key is always supplied and builders come only from builder or newBuilder.
         */
        private Builder(String key) {
            this.key = key;
        }

        public static Builder builder(String key) {
            return new Builder(key);
        }

        public static Builder newBuilder(String key) {
            return builder(key);
        }

        public Builder setAll(boolean all) {
            this.all = all;
            return this;
        }

        /**
         * withCache sets the same all flag as setAll, which the built request exposes as
         * isVerbose.
         */
        public Builder withCache(boolean all) {
            return setAll(all);
        }

        public Builder setOwner(@Nullable String sdk) {
            this.owner = sdk;
            return this;
        }

        /**
         * withPrice is an alias that stores the target SDK, not a price.
         */
        public Builder withPrice(@Nullable String sdk) {
            return setOwner(sdk);
        }

        public Builder setCallback(@Nullable String channel) {
            this.callback = channel;
            return this;
        }

        /**
         * withSource stores the target channel read by getTargetChannel.
         */
        public Builder withSource(@Nullable String channel) {
            return setCallback(channel);
        }

        public Builder setLoader(@Nullable AdLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder withLoader(@Nullable AdLoader loader) {
            return setLoader(loader);
        }

        public Builder setShown(boolean shown) {
            this.shown = shown;
            return this;
        }

        /**
         * withRetry sets the cache-check flag read by shouldCheckCache.
         */
        public Builder withRetry(boolean shown) {
            return setShown(shown);
        }

        public Builder setRecycle(boolean recycle) {
            this.recycle = recycle;
            return this;
        }

        /**
         * withFallback sets the strict flag read by isStrict.
         */
        public Builder withFallback(boolean recycle) {
            return setRecycle(recycle);
        }

        public AdRequests build() {
            return new AdRequests(this);
        }
    }
}
