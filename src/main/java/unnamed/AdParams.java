package unnamed;

/**
 * Hears the state of an ad that a page asked for through the JS bridge (AdLoadManager, FeedAdManager): each state
 * comes as the JSON text that goes back to the page.
 */
public interface AdParams {
    void report(String state);

    default void onStatusChanged(String state) {
        report(state);
    }
}
