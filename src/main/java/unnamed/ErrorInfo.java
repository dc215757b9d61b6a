/*
 * Error with a numeric code and a message. From a Volley error, a server error keeps its own code.
 * Otherwise the HTTP status is used, or -1 when there was no response, as on a timeout.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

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
