package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/** 包装 Toast 的 handler: 窗口 token 已失效 (API 25) 的 Toast 直接丢弃, 不让应用崩溃 */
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
