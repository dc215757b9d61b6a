package unnamed;

/**
 * Told what an auto-strategy chain found for its slot: the position loader's start (with or without a cached ad) and
 * pick, and the chain manager's state (AbstractPositionAdLoader.getListener, AdChainManager.getStateListener).
 */
public interface AdStrategyListener {
    void onLoading(String slotKey, boolean hasCachedAd);

    void onFinish(String slotKey, SlotSelector.SelectionResult result);

    void notifyState(String slotKey, boolean hasAd);
}
