package com.syvetor.basis.componentprovider;

import android.os.Looper;
import android.util.Log;

/**
 * The start-up work that waits until the main thread is idle, after the launch.
 */
public class IdleProvider {

    public void runIdleTasks() {
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            Log.i(ComponentManager.TAG, "idle tasks");
            return false;
        });
    }
}
