package unnamed;

/**
 * A time-limited flag of a config answer ({@link AdResponseBean#adInfo}, read by ConfigParser): whether it holds, and
 * its time.
 */
public class CacheEntry {
    public boolean valid;
    public long timestamp;
}
