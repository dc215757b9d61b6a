/*
 * start() writes one log line under the shared startup tag.
 */
package com.syvetor.basis.componentprovider;

import android.util.Log;

/**
 * 用户同意后的启动步骤, 只记录日志
 */
public class StartupProvider {

    public void start() {
        Log.i(ComponentManager.TAG, "Startup provider start");
    }
}
