package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * A toast's own handler, wrapped by ToastHookHelper: a toast whose window token is gone (API 25) is dropped instead of
 * crashing the app.
 */
public class HandlerWrapper extends Handler {
    private final Handler impl;

    public HandlerWrapper(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
