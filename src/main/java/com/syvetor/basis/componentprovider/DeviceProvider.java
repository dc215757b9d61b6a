package com.syvetor.basis.componentprovider;

import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

import unnamed.AppHelper;
import unnamed.DeviceIdUtils;
import unnamed.DeviceInfoHelper;

/**
 * The device's ids, under the three names that the code asks for it (device service, device component, device-id
 * provider): the app's persistent id, the IMEI and the OAID.
 */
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
        return id;
    }
}
