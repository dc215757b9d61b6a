/*
 * Queues events and drains them on the owner's executor. onResult enqueues a pooled message and
 * starts a drain task only when none is marked running. run hands each message to the owner until
 * the queue stays empty, then clears the flag.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Dispatches events asynchronously using a FIFO queue.
 */
public final class AsyncEventDispatcher implements Runnable, ResultCallback2 {
    // Event bus that executes this dispatcher and dispatches the queued events
    private final EventBus owner;
    // FIFO of all events
    private final NodeQueue queue;
    /**
     * Tells onResult whether a drain task is already active.
     */
    private volatile boolean running;

    public AsyncEventDispatcher(EventBus owner) {
        this.owner = owner;
        this.queue = new NodeQueue();
    }

    @Override
    public void onResult(final TargetKeyPair keyPair, final Object value) {
        PooledMessage message = PooledMessage.obtain(keyPair, value);
        synchronized (this) {
            queue.enqueue(message);
            if (!running) {
                running = true;
                owner.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                PooledMessage message;
                // Waits up to the timeout for a new message before deciding to stop.
                message = queue.dequeueWithTimeout(1000);
                if (message == null) {
                    synchronized (this) {
                        // Rechecks under the same lock onResult uses, so a message queued after
                        // the timed wait is not left behind while running still reads true.
                        message = queue.dequeue();
                        if (message == null) {
                            running = false;
                            return;
                        }
                    }
                }
                owner.dispatch(message);
            }
        } catch (InterruptedException ex) {
            owner.getLogger().logThrowable(Level.WARNING, Thread.currentThread().getName() + " was interruppted", ex);
        } finally {
            running = false;
        }
    }
}
