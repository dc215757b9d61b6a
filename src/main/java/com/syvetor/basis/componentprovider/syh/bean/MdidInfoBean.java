/*
 * Immutable pair of two device ids; DeviceProvider builds it with the OAID first and null for
 * cdid.
 */
package com.syvetor.basis.componentprovider.syh.bean;

/**
 * OAID SDK 返回的设备 id
 */
public class MdidInfoBean {
    private final String oaid;
    private final String cdid;

    public MdidInfoBean(String oaid, String cdid) {
        this.oaid = oaid;
        this.cdid = cdid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getCdid() {
        return cdid;
    }
}
