package unnamed;

/** Where a request hook (RequestThrottle) tells what it decided: the SDK's debug log. */
public final class EventHub {
    private static final EventHub INSTANCE = new EventHub();

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public void logMessage(String tag, String message) {
        LogHelper.debug(tag, message);
    }
}
