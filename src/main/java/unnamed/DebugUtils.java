/*
 * Forwards isDebug to DebugConfig, so the answer comes from the debuggable flag.
 */
package unnamed;

public final class DebugUtils {

    private DebugUtils() {
    }

    public static boolean isDebug() {
        return DebugConfig.isDebug();
    }
}
