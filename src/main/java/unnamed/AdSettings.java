package unnamed;

/**
 * Which chain strategy the SDK's config gives the waterfall's chains (AdLoaderStrategy, AdLoadHandler, AdChainLoader
 * name their logs by it): cached ads first, or a time limit on each ad source. The config sets no price threshold or
 * floor, so those modes stay off.
 */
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
