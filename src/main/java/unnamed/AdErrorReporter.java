/*
 * Keeps a process-wide snapshot of the last ad's details as string key-value pairs. Each named
 * setter forwards to put under a fixed key, and a null value removes that key so an old value does
 * not linger. Writes and reads share one lock on the class, and getInfo hands out a copy so
 * callers can iterate it without holding that lock.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/** 最近加载或展示的广告的信息 (id, 文案, 广告主, 平台 SDK, 竞价), 供广告引起的故障上报 */
public final class AdErrorReporter {

    /**
     * A TreeMap keeps the keys sorted, so the copy from getInfo lists them in alphabetical order.
     */
    private static final Map<String, String> INFO = new TreeMap<>();

    private AdErrorReporter() {
    }

    public static synchronized Map<String, String> getInfo() {
        return new TreeMap<>(INFO);
    }

    private static synchronized void put(String name, Object value) {
        if (value == null) {
            INFO.remove(name);
        } else {
            // Any object is stored as its String.valueOf text, for example an Integer 3 becomes
            // "3".
            INFO.put(name, String.valueOf(value));
        }
    }

    public static void setAdClassName(String value) {
        put("adClassName", value);
    }

    public static void setClassName(String value) {
        put("className", value);
    }

    public static void setAdId(String value) {
        put("adId", value);
    }

    public static void setRequestId(String value) {
        put("requestId", value);
    }

    public static void setCreativeId(String value) {
        put("creativeId", value);
    }

    public static void setAdTitle(String value) {
        put("adTitle", value);
    }

    public static void setAdDescription(String value) {
        put("adDescription", value);
    }

    public static void setImpressionId(String value) {
        put("impressionId", value);
    }

    public static void setImpressionType(String value) {
        put("impressionType", value);
    }

    public static void setAppName(String value) {
        put("appName", value);
    }

    public static void setAppPackageName(String value) {
        put("appPackageName", value);
    }

    public static void setCorporationName(String value) {
        put("corporationName", value);
    }

    public static void setError(Object value) {
        put("error", value);
    }

    public static void setStateMap(Object value) {
        put("state", value);
    }

    public static void setSdkType(Object value) {
        put("sdkType", value);
    }

    public static void setVersion(Object value) {
        put("version", value);
    }

    public static void setBidInfo(String value) {
        put("bidInfo", value);
    }

    public static void reportExtra(String value) {
        put("extra", value);
    }
}
