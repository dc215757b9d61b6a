package com.syvetor.basis.componentprovider.main;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * The base of the app's main business service: it registers the app's JSON config with the analytics SDK as the
 * properties of every event.
 */
public abstract class SensorMainBusinessService implements IMainBusinessService {

    public void parseJsonConfig(JSONObject params) {
        if (params != null) {
            SensorsDataAPI.sharedInstance().registerSuperProperties(params);
        }
    }
}
