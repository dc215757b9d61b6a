package unnamed;

public class AsyncPoster implements Runnable, ResultCallback2 {
    private final NodeQueue queue;
    private final EventBus dispatcher;

    public AsyncPoster(EventBus dispatcher) {
        this.dispatcher = dispatcher;
        this.queue = new NodeQueue();
    }

    @Override
    public void onResult(TargetKeyPair result, Object event) {
        PooledMessage msg = PooledMessage.obtain(result, event);
        queue.enqueue(msg);
        dispatcher.getExecutor().execute(this);
    }

    @Override
    public void run() {
        PooledMessage msg = queue.dequeue();
        if (msg == null) {
            throw new IllegalStateException("No pending post available");
        }
        dispatcher.dispatch(msg);
    }
}
