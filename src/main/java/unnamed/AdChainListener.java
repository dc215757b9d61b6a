package unnamed;

/**
 * What an AdChainManager asks of the strategy that drives it (AdLoadTaskHandler for a waterfall's batch,
 * AdLoadController for server bidding, AdLoadController2 for the auto strategy).
 */
public interface AdChainListener {

    /** The task that ends the wait for the chain's loaders when its time is up. */
    Runnable getTimeoutTask();

    /** Whether the chain's loaders may start loading now. */
    boolean canStart();

    /** Every loader answered before the time was up: go on as the timeout task would. */
    void cancelTimeout();

    /** The chain got nothing: try once more. */
    void onAllFailed();

    /** Every loader finished and none loaded. */
    void onChainFinished();

    /** Hands the request on to the next chain. */
    void loadNext();
}
