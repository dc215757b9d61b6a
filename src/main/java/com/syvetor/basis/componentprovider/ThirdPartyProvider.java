/*
 * init writes one log line under ComponentManager.TAG and keeps no state.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.util.Log;

/**
 * 用户同意后第三方 SDK 的初始化步骤, 只记录日志
 */
public class ThirdPartyProvider {

    public void init(Application application) {
        Log.i(ComponentManager.TAG, "ThirdParty provider init");
    }
}
