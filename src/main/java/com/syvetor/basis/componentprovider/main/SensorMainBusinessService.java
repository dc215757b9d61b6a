/*
 * Abstract base that implements none of the interface methods itself; subclasses call
 * parseJsonConfig, and a null params object registers nothing.
 */
package com.syvetor.basis.componentprovider.main;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * 主业务服务的基类: 把应用的 JSON 配置注册为神策每个事件的公共属性
 */
public abstract class SensorMainBusinessService implements IMainBusinessService {

    public void parseJsonConfig(JSONObject params) {
        if (params != null) {
            SensorsDataAPI.sharedInstance().registerSuperProperties(params);
        }
    }
}
