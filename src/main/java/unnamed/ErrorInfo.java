package unnamed;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

/** An error of the SDK's purchase and account calls (ResultCallback6): a code and its message. */
public class ErrorInfo extends ErrorResult {

    public ErrorInfo(int code, String message) {
        super(code, message);
    }

    /** The server's own code and message where it answered one (YGServerError), else -1 and the request's error. */
    public static ErrorInfo fromVolleyError(VolleyError error) {
        if (error instanceof YGServerError) {
            return new ErrorInfo(((YGServerError) error).getErrorCode(), error.getMessage());
        }
        return new ErrorInfo(-1, error != null ? String.valueOf(error.getMessage()) : null);
    }

    public int getErrorCode2() {
        return getCode();
    }
}
