// Stand-in for Tencent's GDT ad SDK (com.qq.e): its global settings; the stand-in collects no data, so none applies.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }
}
