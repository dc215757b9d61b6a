/*
 * Writes debug-level log messages under one fixed decoded tag. debugIf logs only when its
 * condition is true.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debugIf(String message, boolean condition) {
        if (condition) {
            debug(message);
        }
    }
}
