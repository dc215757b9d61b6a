package com.syvetor.basis.componentprovider;

/**
 * 应用对 AppPrefs 功能开关的覆盖: 没有, AppPrefs 读取保存的值
 */
public class BasisProvider {

    public Boolean getSwitchOverride() {
        return null;
    }
}
