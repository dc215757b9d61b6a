/*
 * Sends debug messages either to the platform log (error level only) or to ErrorReporter (the
 * other levels). A flag read once from DebugConfig at class load gates every call, so when it is
 * off each method does nothing.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final boolean DEBUG = DebugConfig.isEnabled();

    public static void logError(String message) {
        if (DEBUG) {
            Log.e(TAG, message);
        }
    }

    public static void logVerbose(String message) {
        if (DEBUG) {
            ErrorReporter.verbose(message);
        }
    }

    public static void logWarning(String message) {
        if (DEBUG) {
            ErrorReporter.warning(message);
        }
    }

    public static void logInfo(String message) {
        if (DEBUG) {
            ErrorReporter.info(message);
        }
    }
}
