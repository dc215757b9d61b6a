// Stand-in for ByteDance's UROI stats SDK UROIAdEnum (com.bytedance.uroi.sdk.stats.sdk.ad.enums): the ad networks it reports on.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {

    public enum ADN {
        bytedance_pangle, gdt, baidu, other
    }
}
