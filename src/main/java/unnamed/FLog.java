/*
 * Static wrapper that sends warning messages to LogHelper with a null tag.
 */
package unnamed;

public final class FLog {

    private FLog() {
    }

    public static void logWarning(String message) {
        LogHelper.warn(null, message);
    }
}
