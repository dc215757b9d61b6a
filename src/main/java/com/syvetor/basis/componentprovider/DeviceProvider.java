/*
 * Reads device identifiers through SDK helpers. getMdidInfo builds a new MdidInfoBean on each call
 * from the current OAID, with null as the second id.
 */
package com.syvetor.basis.componentprovider;

import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

import unnamed.AppHelper;
import unnamed.DeviceIdUtils;
import unnamed.DeviceInfoHelper;

public class DeviceProvider {

    public String getDeviceId() {
        return AppHelper.getPersistentId();
    }

    public String getOaid() {
        return DeviceInfoHelper.getOaidSafe(AppHelper.getApplication());
    }

    public String getImei() {
        return DeviceIdUtils.getImei(AppHelper.getApplication());
    }

    public MdidInfoBean getMdidInfo() {
        return new MdidInfoBean(getOaid(), null);
    }

    public String encryptId(String id) {
        // Returns its argument unchanged.
        return id;
    }
}
