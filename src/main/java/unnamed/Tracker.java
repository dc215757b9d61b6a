/*
 * Singleton whose track method turns a count into decimal text and sends it, paired with the event
 * name, through EventReporter3.
 */
package unnamed;

/** SDK 自身步骤的计数, 每个计数以键值对上报 (EventReporter3.sendPair) */
public final class Tracker {
    public static final String EVENT_AD_LOADED_COUNT = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, int count) {
        EventReporter3.sendPair(event, String.valueOf(count));
    }
}
