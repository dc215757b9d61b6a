package unnamed;

/**
 * The SDK's counters of its own steps (AdPriceFilterLoader counts the ad sources that a cascade loaded): each count
 * goes out as a key and value pair (EventReporter3.sendPair).
 */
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
