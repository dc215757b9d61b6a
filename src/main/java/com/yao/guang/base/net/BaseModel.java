package com.yao.guang.base.net;

/** The base of the models that NetworkRequests fills from the server's answer. */
public class BaseModel {
    private boolean success;
    private int code;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
