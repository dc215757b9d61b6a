/*
 * Wraps android.util.Log so every write first passes the shared DeviceLevelChecker gate and has
 * its tag rebuilt by buildTag. Overloads without a source pass null, so the tag is the decoded
 * prefix plus the caller's tag. Overloads taking an Object also insert the source's class name and
 * the calling method's name. A write rejected by the gate produces nothing, and printLog reports
 * that as -1. isLoggable and getStackTraceString call Log directly and skip the gate.
 */
package unnamed;

import android.util.Log;

public final class AppLogger {
    /**
     * These constants hold the same values as android.util.Log's VERBOSE to ASSERT, and the level
     * methods pass the matching literals 2 to 6 to the gate.
     */
    public static final int ASSERT = 7;
    /**
     * One checker is shared by every method, and all gating and both enabled flags are read from
     * it.
     */
    private static DeviceLevelChecker config = new DeviceLevelChecker();
    public static final int DEBUG = 3;
    public static final int ERROR = 6;
    public static final int INFO = 4;
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final int VERBOSE = 2;
    public static final int WARN = 5;

    /**
     * The tag is built as the prefix, then, for a non-null obj, the class name, a separator, the
     * method name and a separator, and finally customTag. Frame 2 is used because frame 0 is
     * buildTag and frame 1 is the logging overload, so frame 2 is that overload's caller. For
     * example, a call from MainActivity.onCreate adds MainActivity's full class name and onCreate.
     */
    private static final String buildTag(String customTag, Object obj) {
        String callerTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            if (obj != null) {
                callerTag = callerTag + obj.getClass().getName();
                callerTag = callerTag + StringDecoder.decode(new byte[]{}, new byte[]{});
                callerTag = callerTag + new Exception().getStackTrace()[2].getMethodName();
                callerTag = callerTag + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            return callerTag + customTag;
        } catch (Exception e) {
            return callerTag;
        }
    }

    public static final boolean isConfigEnabled() {
        return config.isFallbackMode();
    }

    public static final boolean isFileLoggingEnabled() {
        return config.isSupported();
    }

    /**
     * This consults Log directly and ignores the gate, so it can return true for a level that the
     * methods here would drop.
     */
    public static final boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * Returns Log.println's count of bytes written, or -1 when the gate rejects the priority.
     */
    public static final int printLog(int priority, String tag, String message) {
        if (config.isAtLeastLevel(priority)) {
            return Log.println(priority, buildTag(tag, null), message);
        }
        return -1;
    }

    public static final void logVerbose(String tag, String message) {
        if (config.isAtLeastLevel(2)) {
            Log.v(buildTag(tag, null), message);
        }
    }

    public static final void logVerboseThrowable(String tag, String message, Throwable throwable) {
        if (config.isAtLeastLevel(2)) {
            Log.v(buildTag(tag, null), message, throwable);
        }
    }

    public static final void logDebugPlain(String tag, String message) {
        if (config.isAtLeastLevel(3)) {
            Log.d(buildTag(tag, null), message);
        }
    }

    public static final void logDebugThrowable(String tag, String message, Throwable throwable) {
        if (config.isAtLeastLevel(3)) {
            Log.d(buildTag(tag, null), message, throwable);
        }
    }

    public static final void logInfo(String tag, String message) {
        if (config.isAtLeastLevel(4)) {
            Log.i(buildTag(tag, null), message);
        }
    }

    public static final void logInfoThrowable(String tag, String message, Throwable throwable) {
        if (config.isAtLeastLevel(4)) {
            Log.i(buildTag(tag, null), message, throwable);
        }
    }

    public static final void logWarnPlain(String tag, String message) {
        if (config.isAtLeastLevel(5)) {
            Log.w(buildTag(tag, null), message);
        }
    }

    public static final void logWarnThrowable(String tag, String message, Throwable throwable) {
        if (config.isAtLeastLevel(5)) {
            Log.w(buildTag(tag, null), message, throwable);
        }
    }

    public static final void logError(String tag, String message) {
        if (config.isAtLeastLevel(6)) {
            Log.e(buildTag(tag, null), message);
        }
    }

    public static final void logErrorThrowable(String tag, String message, Throwable throwable) {
        if (config.isAtLeastLevel(6)) {
            Log.e(buildTag(tag, null), message, throwable);
        }
    }

    /**
     * The source object changes only the tag; the message is written as given.
     */
    public static final void logVerboseWithObject(String tag, String message, Object source) {
        if (config.isAtLeastLevel(2)) {
            Log.v(buildTag(tag, source), message);
        }
    }

    public static final void logDebug(String tag, String message, Object source) {
        if (config.isAtLeastLevel(3)) {
            Log.d(buildTag(tag, source), message);
        }
    }

    public static final void logInfoWithObject(String tag, String message, Object source) {
        if (config.isAtLeastLevel(4)) {
            Log.i(buildTag(tag, source), message);
        }
    }

    public static final void logWarn(String tag, String message, Object source) {
        if (config.isAtLeastLevel(5)) {
            Log.w(buildTag(tag, source), message);
        }
    }

    public static final void logError(String tag, String message, Object source) {
        if (config.isAtLeastLevel(6)) {
            Log.e(buildTag(tag, source), message);
        }
    }

    public static final String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
