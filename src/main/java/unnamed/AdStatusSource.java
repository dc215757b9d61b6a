package unnamed;

/**
 * What has a status that AdCompatibility.isStatusReady reads (0 and 3 are ready).
 */
public interface AdStatusSource {
    int getStatus();
}
