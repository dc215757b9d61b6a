package unnamed;

/**
 * 加载广告策略结果，并通过回调返回结果。
 */
public interface AdResultLoader {

    /**
     * @param strategyResponse 广告策略响应
     * @param resultCallback 结果回调
     */
    void loadWithCallback(AdResponseBean strategyResponse, ResultCallback resultCallback);

    interface ResultCallback {
        void onResult(boolean refreshable);
    }
}
