/*
 * Account, device, location and WeChat/Alipay binding fields for the user. Lombok's @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.yao.guang.base.beans;

import lombok.Data;

@Data
public class UserInfo {
    private String userId;
    private String deviceId;
    private String currentCity;
    private String currentIp;
    private long currentTimeStamp;
    private long ctime;
    private boolean bindWeixinFlag;
    private String weixinOpenId;
    private String weixinUnionId;
    private String weixinName;
    private String headImgUrl;
    private int sex;
    private String accessToken;
    private boolean bindAliFlag;
    private String aliUserId;
}
