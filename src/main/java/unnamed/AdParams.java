package unnamed;

/** 网页经 JS 桥请求的广告的状态, 每个状态是回传给网页的 JSON 文本 */
public interface AdParams {
    void report(String state);

    default void onStatusChanged(String state) {
        report(state);
    }
}
