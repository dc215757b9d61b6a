/*
 * Holds a reply's success flag and code, which are written only through setters.
 */
package com.yao.guang.base.net;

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
