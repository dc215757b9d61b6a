package unnamed;

/** How long an answer of the SDK's config may be kept: whether the limit applies and until when. */
public class CacheEntry {
    public boolean valid;
    public long timestamp;
}
