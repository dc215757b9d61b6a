package unnamed;

import android.util.Pair;

/** The pending pay of WeChatPayHelper: its callback, and the handler that gives it the pay's result (code 0: paid). */
public final class PayManager {
    private static final PayManager instance = new PayManager();
    private volatile PayCallback callback;
    private final ResultCallback<Pair<Integer, String>> resultHandler = result -> {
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

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public ResultCallback<Pair<Integer, String>> getResultHandler() {
        return resultHandler;
    }
}
