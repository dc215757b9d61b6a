/*
 * Static logging hooks whose bodies are all empty, so every call does nothing.
 */
package unnamed;

public class EmptyLogger {
    public static void logMessage(String logMsg) {
    }

    public static void setTimeout(int millis) {
    }

    public static void flush() {
    }

    public static void clear() {
    }

    public static void setLevel(int level) {
    }

    public static void setDebugMode(int mode) {
    }
}
