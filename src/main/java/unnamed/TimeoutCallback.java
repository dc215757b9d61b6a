/*
 * The constructor arms a main-thread timer. A result passed to complete or onResult removes the
 * pending timer before it reaches the wrapped callback. If the timer fires first, it runs the
 * optional onTimeout action and then delivers timeoutValue.
 */
package unnamed;

/** 最多等待给定秒数的结果 (AdStrategyManager.whenReady): 超时则运行超时动作 (结束等待) 并把超时值交给回调 */
public class TimeoutCallback<T> implements ResultListener<T> {
    private final ResultCallback<T> callback;
    private final T timeoutValue;
    /**
     * A single stored Runnable, so removeMainCallbacks can find and cancel the exact task that was
     * posted.
     */
    private final Runnable timeoutTask = this::onTimeout;
    private Runnable onTimeout;

    public TimeoutCallback(ResultCallback<T> callback, int timeoutSeconds, T timeoutValue) {
        this.callback = callback;
        this.timeoutValue = timeoutValue;
        // Example: timeoutSeconds 3 posts the timer 3000 ms ahead. The long multiply keeps large
        // values from overflowing int.
        ThreadUtils2.postMainDelayed(timeoutTask, timeoutSeconds * 1000L);
    }

    /**
     * Takes effect only if it is set before the timer fires, and it runs before the callback gets
     * timeoutValue.
     */
    public void setOnTimeout(Runnable onTimeout) {
        this.onTimeout = onTimeout;
    }

    private void onTimeout() {
        if (onTimeout != null) {
            onTimeout.run();
        }
        callback.onResult(timeoutValue);
    }

    public void complete(T result) {
        onResult(result);
    }

    @Override
    public void onResult(T result) {
        ThreadUtils2.removeMainCallbacks(timeoutTask);
        callback.onResult(result);
    }
}
