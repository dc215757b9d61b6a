package unnamed;

/** The log of the app server's requests (AdRequest): their bodies and answers, as warnings of the SDK's log. */
public final class FLog {

    private FLog() {
    }

    public static void logWarning(String message) {
        LogHelper.warn(null, message);
    }
}
