// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): the app's answers on which device data the SDK
// may read (the stand-in reads none).
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();

    public abstract boolean alist();

    public abstract String getDevOaid();
}
