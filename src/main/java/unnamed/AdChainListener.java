package unnamed;

/** 链管理器对驱动它的加载策略的要求 (瀑布流批次, 服务端竞价, 自动策略) */
public interface AdChainListener {

    Runnable getTimeoutTask();

    boolean canStart();

    /** 所有加载器在超时前都已应答: 像超时任务一样继续 */
    void cancelTimeout();

    /** 链没有拿到广告: 再试一次 */
    void onAllFailed();

    void onChainFinished();

    void loadNext();
}
