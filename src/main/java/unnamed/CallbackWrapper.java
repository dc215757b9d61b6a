/*
 * Forwards only the first result to the wrapped callback. onResult is synchronized, so when two
 * results race, exactly one of them passes the done check.
 */
package unnamed;

/** 只把第一个结果转给被包装的回调, 之后的 (应答后的超时或超时后的应答) 丢弃 */
public class CallbackWrapper<T> implements ResultCallback<T> {
    private final ResultCallback<T> callback;
    private boolean done;

    public CallbackWrapper(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void onResult(T result) {
        if (done) {
            return;
        }
        // done is set before the null check, so with a null callback the single result is still
        // used up.
        done = true;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
