/*
 * Eager singleton whose logMessage passes the tag and message unchanged to LogHelper.debug.
 */
package unnamed;

/** 请求钩子 (RequestThrottle) 报告所做决定的地方: SDK 的调试日志 */
public final class EventHub {
    private static final EventHub INSTANCE = new EventHub();

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public void logMessage(String tag, String message) {
        LogHelper.debug(tag, message);
    }
}
