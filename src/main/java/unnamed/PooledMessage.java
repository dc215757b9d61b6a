/*
 * Pools message objects that pair a payload with a TargetKeyPair and a next link. obtain reuses
 * the most recently recycled instance when one is pooled, and allocates a new one otherwise.
 * recycle clears the fields and keeps up to 10000 instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PooledMessage {

    /**
     * Shared by all threads and guarded by synchronizing on the list itself.
     */
    private static final List<PooledMessage> sPool = new ArrayList<>();

    public Object obj;
    public TargetKeyPair target;
    public PooledMessage next;

    private PooledMessage(Object obj, TargetKeyPair target) {
        this.obj = obj;
        this.target = target;
    }

    public static PooledMessage obtain(TargetKeyPair target, Object obj) {
        synchronized (sPool) {
            int size = sPool.size();
            if (size > 0) {
                // Taking the last element avoids shifting the ArrayList.
                PooledMessage pm = sPool.remove(size - 1);
                pm.obj = obj;
                pm.target = target;
                pm.next = null;
                return pm;
            }
        }
        // Allocation happens outside the lock, so a thread that finds the pool empty does not hold
        // it while constructing.
        return new PooledMessage(obj, target);
    }

    public static void recycle(PooledMessage message) {
        // Clearing the fields first releases the payload and target. A null argument throws here.
        // A message must be recycled only once, because a second recycle adds it to the pool
        // twice.
        message.obj = null;
        message.target = null;
        message.next = null;
        synchronized (sPool) {
            // Once 10000 instances are pooled, further recycled messages are dropped.
            if (sPool.size() < 10000) {
                sPool.add(message);
            }
        }
    }

}
