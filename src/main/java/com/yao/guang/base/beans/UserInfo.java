package com.yao.guang.base.beans;

/** The signed-in user as the SDK's server describes them (parsed from its answers). */
public class UserInfo {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
