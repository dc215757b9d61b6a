/*
 * Callback contract for the automatic strategy chain; every call carries the slot key it concerns.
 */
package unnamed;

/** 自动策略链的进展: 广告位加载器的开始 (有无缓存广告) 和选择, 链管理器的状态 */
public interface AdStrategyListener {
    void onLoading(String slotKey, boolean hasCachedAd);

    void onFinish(String slotKey, SlotSelector.SelectionResult result);

    void notifyState(String slotKey, boolean hasAd);
}
