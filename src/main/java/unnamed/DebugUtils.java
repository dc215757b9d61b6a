package unnamed;

/** Whether this is a debug build of the app, under the name that the app server's requests (AdRequest) use. */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static boolean isDebug() {
        return DebugConfig.isDebug();
    }
}
