package unnamed;

/**
 * A hook on an ad source's requests (RequestThrottle): asked before a request (a non-zero code refuses it), told
 * when one starts and when it ends.
 */
public interface EventLogger {

    int queryCode(String s, String s1, String s2, boolean checkOnly, boolean skipVerify);

    void logEvent(String s, String s1, String s2);

    void logEventWithCount(String s, String s1, String s2, int count, String extra);
}
