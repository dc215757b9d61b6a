package unnamed;

/**
 * Posted by IdiomMainBusinessServiceCallback: the main page refreshes.
 */
public class PageRefreshEvent {
}
