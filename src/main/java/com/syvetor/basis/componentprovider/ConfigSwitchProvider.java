package com.syvetor.basis.componentprovider;

import unnamed.AdConfigManager3;

/**
 * 应用对 ConfigChecks 配置开关的覆盖: 没有, 由渠道决定; 刷新时按时间间隔重新拉取 SDK 配置
 */
public class ConfigSwitchProvider {

    public Boolean getEnableOverride() {
        return null;
    }

    public void refreshConfig() {
        AdConfigManager3.getInstance().refreshConfigByTime();
    }
}
