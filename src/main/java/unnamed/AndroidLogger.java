/*
 * Prints java.util.logging messages through android.util.Log under a fixed tag, mapping each Level
 * to an Android priority; a static probe records whether android.util.Log can be loaded at all.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;

public class AndroidLogger implements LogPrinter {
    private static final boolean SUPPORTS_ANDROID_LOG;

    static {
        boolean temp = false;
        try {
            // Only the class's presence is tested; a ClassNotFoundException leaves the flag false.
            Class.forName("android.util.Log");
            temp = true;
        } catch (ClassNotFoundException e) {
            // 在纯Java环境不会支持Android日志，导致抛出该异常
        }
        SUPPORTS_ANDROID_LOG = temp;
    }

    public static boolean isAndroidLogAvailable() {
        return SUPPORTS_ANDROID_LOG;
    }

    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }


    @Override
    public void log(Level level, String msg) {
        // Level.OFF means discard, so nothing is printed for it.
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), tag, msg);
        }
    }

    @Override
    public void logThrowable(Level level, String msg, Throwable tr) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), tag, msg + "\n" + Log.getStackTraceString(tr));
        }
    }

    /**
     * Thresholds follow java.util.logging values: FINE is 500, INFO 800, WARNING 900, SEVERE 1000.
     * CONFIG (700) gives 3, FINER (400) gives 2, and anything at or above 1000 gives 6.
     */
    private int toAndroidPriority(Level level) {
        int levelValue = level.intValue();
        if (levelValue < 800) {
            if (levelValue < 500) {
                // android.util.Log.VERBOSE
                return 2;
            } else {
                // android.util.Log.DEBUG
                return 3;
            }
        } else if (levelValue < 900) {
            // android.util.Log.INFO
            return 4;
        } else if (levelValue < 1000) {
            // android.util.Log.WARN
            return 5;
        } else {
            // android.util.Log.ERROR
            return 6;
        }
    }
}
