// Stand-in for UpdatePlugin's HttpException (org.lzh.framework.updatepluginlib.impl): an HTTP answer that is not a success.
package org.lzh.framework.updatepluginlib.impl;

public class HttpException extends RuntimeException {
    public HttpException(int code, String message) {
        super(code + " " + message);
    }
}
