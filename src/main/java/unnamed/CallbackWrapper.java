package unnamed;

/**
 * Hands a result on to the wrapped callback once: the first result wins, later ones (a timeout after the answer,
 * or the answer after a timeout) are dropped.
 */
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
        done = true;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
