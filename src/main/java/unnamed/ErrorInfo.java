package unnamed;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

/** A buy or pay step's failure (ResultCallback6): its code and message, also as a request's VolleyError gives them. */
public class ErrorInfo extends ErrorResult {

    public ErrorInfo(int code, String message) {
        super(code, message);
    }

    public static ErrorInfo fromVolleyError(VolleyError error) {
        if (error instanceof YGServerError) {
            return new ErrorInfo(((YGServerError) error).getErrorCode(), error.getMessage());
        }
        return new ErrorInfo(error.networkResponse != null ? error.networkResponse.statusCode : -1, error.getMessage());
    }

    public int getErrorCode2() {
        return getCode();
    }
}
