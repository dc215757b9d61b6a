package unnamed;

/**
 * 广告状态监听器
 *  广告状态变更通知及回调
 *
 */
public interface AdStateListener {
    /**
     * 广告就绪回调
     */
    void onReady();

    /**
     * 广告失败回调
     *
     * @param errorCode 错误码
     * @param message   错误消息
     */
    void onFailed(int errorCode, String message);

    interface AdState {
        /**
         * 初始状态
         */
        int STATE_IDLE = 0;

        /**
         * 加载中
         */
        int STATE_LOADING = 1;

        /**
         * 已加载
         */
        int STATE_LOADED = 2;

        /**
         * 加载失败
         */
        int STATE_FAILED = 3;
    }
}
