package unnamed;

/**
 * Waits for a result (AdStrategyManager.whenReady) at most the given seconds: then it hands the callback the
 * timeout value and runs the timeout action (which stops the wait).
 */
public class TimeoutCallback<T> implements ResultListener<T> {
    private final ResultCallback<T> callback;
    private final T timeoutValue;
    private final Runnable timeoutTask = this::onTimeout;
    private Runnable onTimeout;

    public TimeoutCallback(ResultCallback<T> callback, int timeoutSeconds, T timeoutValue) {
        this.callback = callback;
        this.timeoutValue = timeoutValue;
        ThreadUtils2.postMainDelayed(timeoutTask, timeoutSeconds * 1000L);
    }

    public void setOnTimeout(Runnable onTimeout) {
        this.onTimeout = onTimeout;
    }

    private void onTimeout() {
        if (onTimeout != null) {
            onTimeout.run();
        }
        callback.onResult(timeoutValue);
    }

    /** The result came in time. */
    public void complete(T result) {
        onResult(result);
    }

    @Override
    public void onResult(T result) {
        ThreadUtils2.removeMainCallbacks(timeoutTask);
        callback.onResult(result);
    }
}
