package com.yao.guang.base.log;

/**
 * The SDK's log sources: LogFilter matches a log tag against each enabled source's value, and SdkConfigProvider
 * picks the sources from the log switches of the app's config.
 */
public enum LogConfigE {
    USER_TAG,
    AD_LOAD,
    AUTO_AD_LOAD,
    HIGH_ECPM,
    AD_SOURCE,
    AD_STATIST_LOG,
    AD_STAT_UPLOAD_TAG,
    RECORD_AD_SHOW_COUNT,
    NET_REQUEST,
    INNER_SENSORS_DATA,
    WIND_CONTROL,
    BEHAVIOR,
    PUSH,
    AD_LOADER_INTERCEPT,
    AD_CACHE_NOTIFY,
    AD_CACHE_POOL;

    /** The text that a log tag of this source holds. */
    public String getValue() {
        return name();
    }
}
