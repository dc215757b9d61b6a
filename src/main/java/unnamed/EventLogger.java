/*
 * Interface only, with no default behaviour; each implementation decides what query code it
 * returns and what it records.
 */
package unnamed;

/** 广告源请求的钩子 (RequestThrottle): 请求前询问 (返回非 0 则拒绝), 请求开始和结束时通知 */
public interface EventLogger {

    int queryCode(String s, String s1, String s2, boolean checkOnly, boolean skipVerify);

    void logEvent(String s, String s1, String s2);

    void logEventWithCount(String s, String s1, String s2, int count, String extra);
}
