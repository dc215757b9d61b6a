/*
 * Singleton behind Companion.getInstance that turns an AdComponent into one analytics event. The
 * three public methods differ only in the event name and in whether a key is passed.
 */
package com.syvetor.basis.statistics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdComponent;
import unnamed.AdInfo2;

/**
 * 应用的广告展示统计: 每次上报一个神策事件, 带广告位、平台和 ecpm
 */
public final class SensorsMustangAD {
    private SensorsMustangAD() {
    }

    public static final class Companion {
        private static final SensorsMustangAD INSTANCE = new SensorsMustangAD();

        private Companion() {
        }

        public static SensorsMustangAD getInstance() {
            return INSTANCE;
        }
    }

    public void reportAdShow(AdComponent component) {
        track("ad_show", component, null);
    }

    public void reportAdExposure(AdComponent component) {
        track("ad_exposure", component, null);
    }

    public void reportAdShowWithKey(AdComponent component, String key) {
        track("ad_show_key", component, key);
    }

    private void track(String event, AdComponent component, String key) {
        if (component == null) {
            // A null component sends nothing.
            return;
        }
        AdInfo2 info = component.getInfo();
        JSONObject properties = new JSONObject();
        try {
            properties.put("position", info.getId());
            properties.put("platform", info.getPlatformId());
            properties.put("ecpm", info.getLoaderKey());
            // With a null key, org.json's put removes the name, so ad_show and ad_exposure events
            // have no key property.
            properties.put("key", key);
        } catch (JSONException e) {
            // A failed put is only printed, and the event is still tracked with the properties
            // added so far.
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
