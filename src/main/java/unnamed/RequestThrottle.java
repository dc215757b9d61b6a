/*
 * Limits requests within a sliding time window. logEvent records an adId and posId key as pending,
 * and logEventWithCount turns that pending key into a timestamp. queryCode adds the timestamps
 * still inside the window to the pending keys and returns 6 once that total reaches maxCount,
 * otherwise 0. Both kinds of tracking run only after configure has set a positive window and
 * count.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class RequestThrottle implements EventLogger {

    private int windowSeconds = 0;
    private int maxCount = 0;

    /**
     * A raw Set, so repeated logEvent calls for the same adId and posId pair count once.
     */
    private Set pendingKeys = new HashSet();
    /**
     * Timestamps are appended in elapsedRealtime order, so the oldest is always first.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();

    private boolean enabled = false;

    // Drops timestamps that have fallen out of the time window
    private void purgeExpired() {
        Long head = timestamps.peekFirst();
        while (head != null) {
            // With a window of 60, a timestamp taken at 1000 ms is dropped once elapsedRealtime
            // reaches 61000, since 60000 >= 60000. Because the list is ordered, the loop stops at
            // the first timestamp still inside the window.
            if (SystemClock.elapsedRealtime() - head >= windowSeconds * 1000) {
                timestamps.poll();
                head = timestamps.peekFirst();
            } else {
                break;
            }
        }
    }

    private String buildKey(String adId, String posId) {
        return adId + StringDecoder.decode(new byte[]{}, new byte[]{}) + posId;
    }

    @Override
    public int queryCode(String s, String s1, String s2, boolean checkOnly, boolean skipVerify) {
        // Being disabled, a non-matching s1 or checkOnly each return 0 before any purge or
        // counting.
        if (!enabled) return 0;
        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(s1)) return 0;
        if (checkOnly) return 0;

        purgeExpired();
        // Example: with maxCount 5, three timestamps in the window plus two pending keys give 5,
        // which reaches the limit.
        int activeCount = timestamps.size() + pendingKeys.size();

        StringBuffer sb = new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(s);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(timestamps.size());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(pendingKeys.size());
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (activeCount >= maxCount) {
            StringBuffer sb2 = sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            EventHub.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), sb2.toString());
            return 6;
        }

        EventHub.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), sb.toString());
        return 0;
    }

    public void configure(int s, int s1) {
        windowSeconds = s;
        maxCount = s1;
        // A zero or negative value in either argument disables the throttle. Existing timestamps
        // and pending keys are kept and counted again if it is re-enabled later.
        enabled = s > 0 && s1 > 0;
        EventHub.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + s + StringDecoder.decode(new byte[]{}, new byte[]{}) + s1 + StringDecoder.decode(new byte[]{}, new byte[]{}) + (enabled ? StringDecoder.decode(new byte[]{-56, -115, -76, -46, -95, -101}, new byte[]{}) : StringDecoder.decode(new byte[]{-56, -76, -121, -34, -90, -103}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void logEvent(String s, String s1, String s2) {
        if (!enabled) return;
        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(s2)) return;
        // Skipped unless tracking is enabled and s2 matches the decoded value.
        pendingKeys.add(buildKey(s, s1));
    }

    @Override
    public void logEventWithCount(String s, String s1, String s2, int count, String extra) {
        if (!enabled) return;
        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(s2)) return;
        String key = buildKey(s, s1);
        // A timestamp is recorded only when a matching logEvent came first. A second completion
        // for the same key adds nothing, because the key was already removed.
        if (pendingKeys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
    }
}
