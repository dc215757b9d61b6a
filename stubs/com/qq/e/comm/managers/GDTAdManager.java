// Stand-in for Tencent's GDT ad SDK (com.qq.e): the manager that gives the buyer id for server-side bidding.
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdManager {

    /** The buyer id of this app, or null before the SDK's init. */
    public String getBuyerId(Map<String, Object> params) {
        return GDTAdSdk.appId == null ? null : "gdt-buyer-" + GDTAdSdk.appId;
    }
}
