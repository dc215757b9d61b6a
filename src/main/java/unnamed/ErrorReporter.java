/*
 * Static logger that offers each message, with a null tag, to every added adapter in the order
 * they were added. Each adapter whose isLoggable accepts the priority writes the message.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** 应用的日志: 启动时加入的适配器决定记录哪些行以及如何记录 */
public final class ErrorReporter {
    /**
     * A plain ArrayList with no locking, so adapters should be added before other threads start
     * logging. With no adapters, messages are dropped.
     */
    private static final List<ResultHandler> adapters = new ArrayList<>();

    private ErrorReporter() {
    }

    public static void addAdapter(ResultHandler adapter) {
        adapters.add(adapter);
    }

    public static void verbose(String message) {
        log(Log.VERBOSE, message);
    }

    public static void info(String message) {
        log(Log.INFO, message);
    }

    public static void warning(String message) {
        log(Log.WARN, message);
    }

    private static void log(int priority, String message) {
        for (ResultHandler adapter : adapters) {
            if (adapter.isLoggable(priority, null)) {
                adapter.log(priority, null, message);
            }
        }
    }
}
