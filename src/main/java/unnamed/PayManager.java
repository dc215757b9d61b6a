/*
 * Single shared holder that pairs one pending payment callback with a fixed result handler.
 */
package unnamed;

import android.util.Pair;

/** WeChatPayHelper 待回调的支付: 回调, 和把支付结果交给它的 handler (结果码 0 为已支付) */
public final class PayManager {
    private static final PayManager instance = new PayManager();
    private volatile PayCallback callback;
    private final ResultCallback<Pair<Integer, String>> resultHandler = result -> {
        // Reads and then clears the pending callback, so each callback gets at most one result,
        // and a result that arrives with nothing pending is dropped.
        PayCallback pending = callback;
        callback = null;
        if (pending == null) {
            return;
        }
        if (result.first == 0) {
            pending.onSuccess();
        } else {
            pending.onError(result.first, result.second);
        }
    };

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier pending callback without notifying it.
     */
    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public ResultCallback<Pair<Integer, String>> getResultHandler() {
        return resultHandler;
    }
}
