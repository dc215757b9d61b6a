/*
 * Volley error with extra fields for status, error code, message and response, filled through
 * setters after construction.
 */
package com.syvetor.basis.net;

import com.android.volley.VolleyError;

public class CommonServerError extends VolleyError {
    private int status;
    private int errorCode;
    private String message;
    private String response;

    public CommonServerError() {
    }

    public CommonServerError(String message) {
        super(message);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String getMessage() {
        // A message set through setMessage wins. For example, new CommonServerError("a") followed
        // by setMessage("b") reports b; without setMessage it reports a.
        return message != null ? message : super.getMessage();
    }
}
