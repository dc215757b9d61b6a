/*
 * runIdleTasks adds a one-shot idle handler on the main looper that only logs.
 */
package com.syvetor.basis.componentprovider;

import android.os.Looper;
import android.util.Log;

/**
 * 启动后等主线程空闲时再做的工作
 */
public class IdleProvider {

    public void runIdleTasks() {
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            Log.i(ComponentManager.TAG, "idle tasks");
            // Returning false removes the handler after its first run.
            return false;
        });
    }
}
