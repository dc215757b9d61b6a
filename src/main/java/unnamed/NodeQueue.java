/*
 * Thread-safe singly linked FIFO of PooledMessage, chained through each message's next field, with
 * head and tail guarded by the object's lock; enqueue wakes any thread blocked in
 * dequeueWithTimeout.
 */
package unnamed;

final class NodeQueue {
    private PooledMessage head;
    private PooledMessage tail;

    synchronized void enqueue(PooledMessage message) {
        // An empty queue has both ends null, so the first message becomes head and tail at once.
        if (tail != null) {
            tail.next = message;
        } else {
            head = message;
        }
        tail = message;
        notifyAll();
    }

    synchronized PooledMessage dequeue() {
        PooledMessage message = head;
        if (message != null) {
            head = message.next;
            // Taking the last message also clears tail, so the next enqueue starts a new chain.
            if (head == null) {
                tail = null;
            }
        }
        return message;
    }

    synchronized PooledMessage dequeueWithTimeout(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits at most once; it returns null if the queue is still empty after the timeout or
            // a spurious wake-up, and 0 waits until notified.
            wait(maxMillisToWait);
        }
        return dequeue();
    }
}
