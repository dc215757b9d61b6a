/*
 * Picks and memoizes an AdLoaderSet per ad type. selectStrategy turns the loader's ad type into a
 * string and matches it against decoded type keys in order. On the first hit for a branch it
 * builds the set through that branch's strategy; later hits return the same instance. Every
 * strategy shares BaseStrategy.createLoader, which wraps the name in a BasicLoader and stamps a
 * priority. The subclass reads that priority from the cached global config, or falls back to
 * DEFAULT_PRIORITY when no config entry is cached.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdStrategyResolver {
    /**
     * One lazily built set per branch. The fields are assigned once and never cleared, so a
     * branch's priority is fixed by whatever config was cached at its first use.
     */
    private AdLoaderSet cachedRewardLoader;
    private AdLoaderSet cachedSplashLoader;
    private AdLoaderSet cachedBannerLoader;
    private AdLoaderSet cachedFeedLoader;
    private AdLoaderSet cachedDefaultLoader;

    public AdLoaderSet selectStrategy(AdLoader adLoader) {
        // String.valueOf lets the ad type be compared with the decoded keys through equals
        // whatever its declared type. Branches are tested top to bottom, so the first matching key
        // wins.
        String adType = String.valueOf(adLoader.getAdType());
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
            if (cachedFeedLoader == null) {
                cachedFeedLoader = new FeedStrategy().createLoader(adType);
            }
            return cachedFeedLoader;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
            if (cachedRewardLoader == null) {
                cachedRewardLoader = new RewardStrategy().createLoader(adType);
            }
            return cachedRewardLoader;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
            if (cachedSplashLoader == null) {
                cachedSplashLoader = new SplashStrategy().createLoader(adType);
            }
            return cachedSplashLoader;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
            if (cachedBannerLoader == null) {
                cachedBannerLoader = new BannerStrategy().createLoader(adType);
            }
            return cachedBannerLoader;
        } else {
            // Every type that matches no key shares this one set. It is built under a decoded name
            // rather than adType, so the first unmatched type does not decide its name.
            if (cachedDefaultLoader == null) {
                cachedDefaultLoader = new DefaultStrategy()
                        .createLoader(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return cachedDefaultLoader;
        }
    }

    public static abstract class BaseStrategy implements PriorityStrategy {

        public static final int DEFAULT_PRIORITY = 1;

        @Override
        public AdLoaderSet createLoader(String name) {
            AdLoaderSet adLoader = new BasicLoader(name);
            int priority = resolvePriority(name);
            adLoader.setPriority(priority);
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority);
            return adLoader;
        }

        /**
         * Returns null when either the cached show-count config or its entry is absent, which
         * sends each subclass to DEFAULT_PRIORITY.
         */
        public AdConfig2.ConfigEntry getCurrentConfig() {
            AdConfig2 conf = AdCacheStore.getShowCountList();
            if (conf != null && conf.configEntry != null) {
                return conf.configEntry;
            }
            return null;
        }
    }

    public static final class DefaultStrategy extends BaseStrategy {

        @Override
        public int resolvePriority(String name) {
            return getCurrentConfig() != null ? getCurrentConfig().defaultPriority : DEFAULT_PRIORITY;
        }
    }

    public static final class SplashStrategy extends BaseStrategy {

        @Override
        public int resolvePriority(String name) {
            return getCurrentConfig() != null ? getCurrentConfig().splashPriority : DEFAULT_PRIORITY;
        }
    }

    public static final class RewardStrategy extends BaseStrategy {

        @Override
        public int resolvePriority(String name) {
            return getCurrentConfig() != null ? getCurrentConfig().rewardPriority : DEFAULT_PRIORITY;
        }
    }

    public static final class BannerStrategy extends BaseStrategy {

        @Override
        public int resolvePriority(String name) {
            return getCurrentConfig() != null ? getCurrentConfig().bannerPriority : DEFAULT_PRIORITY;
        }
    }

    public static final class FeedStrategy extends BaseStrategy {
        @Override
        public int resolvePriority(String name) {
            if (getCurrentConfig() != null) {
                return getCurrentConfig().feedPriority;
            }
            return DEFAULT_PRIORITY;
        }
    }
}
