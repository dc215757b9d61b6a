/*
 * Answers strategy questions from the current SdkCore config and re-reads it on every call.
 * Cache-first and timeout depend on the config and are false while none is set. The price
 * threshold and floor are always null, so their checks are always false. The numbered type checks
 * are aliases of these four, and isEnabled is true if any of them is.
 */
package unnamed;

/** SDK 配置给瀑布流链的策略: 缓存优先或每个广告源限时; 配置不设价格门槛和底价, 这两种模式不开 */
public final class AdSettings {

    private AdSettings() {
    }

    private static AdConfig config() {
        return SdkCore.getConfig();
    }

    public static boolean usesCacheFirst() {
        return config() != null && config().isPreferCache();
    }

    public static boolean usesTimeout() {
        // A timeout counts only when it is positive, so 0 or a negative value turns it off.
        return config() != null && config().getTimeoutValue() > 0;
    }

    public static boolean usesPriceThreshold() {
        return getPriceThreshold() != null;
    }

    public static boolean usesPriceFloor() {
        return getPriceFloor() != null;
    }

    public static Double getPriceThreshold() {
        return null;
    }

    public static Double getPriceFloor() {
        return null;
    }

    public static boolean isPrimaryType() {
        return usesCacheFirst();
    }

    public static boolean isSecondaryType() {
        return usesPriceThreshold();
    }

    public static boolean isTertiaryType() {
        return usesTimeout();
    }

    public static boolean isAlternateType() {
        return usesPriceFloor();
    }

    public static boolean isEnabled() {
        return usesCacheFirst() || usesPriceThreshold() || usesTimeout() || usesPriceFloor();
    }
}
