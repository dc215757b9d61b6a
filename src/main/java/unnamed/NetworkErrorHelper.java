/*
 * Turns a network failure into a short user-facing toast. Every entry point funnels into
 * showErrorMessage, which picks a message from the Volley error subtype and falls back to a
 * generic network-error string when nothing usable is found. It shows the toast on the main
 * thread, posting to it when called from another thread. The boolean result reports whether the
 * error was a Volley error, not whether a toast appeared.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yao.guang.base.R;
import com.yao.guang.base.net.YGServerError;

public class NetworkErrorHelper {

    public static boolean showError(Context context, Exception mException) {
        return showErrorMessage(context, mException, null);
    }

    public static boolean showErrorObject(Context context, Object error) {
        // Null and non-exception objects are treated as no exception, so the generic message is
        // shown and false is returned.
        Exception ex = null;
        if (error != null) {
            if (error instanceof Exception)
                ex = (Exception) error;
        }
        return showErrorMessage(context, ex, null);
    }

    public static boolean showErrorMessage(final Context context, Exception mException, String message) {
        // A null context returns false before any message is resolved or any toast is shown.
        if(context == null){
            return false;
        }
        boolean handle = false;
        // A caller-supplied message is overwritten whenever the exception is a Volley error; it is
        // kept only for null or other exceptions.
        if (mException != null && mException instanceof VolleyError) {
            handle = true;
            // The server error type is checked first, so its own message wins over the subtype
            // strings below even though it is also a VolleyError.
            if (mException instanceof YGServerError) {
                YGServerError error = (YGServerError) mException;
                message = error.getMessage();
            } else {
                if (mException instanceof TimeoutError) {
                    message = context.getString(R.string.yg_sdk_network_error_timeout_tips);
                } else if (mException instanceof ServerError) {
                    message = context.getString(R.string.yg_sdk_network_error_server_error_tips);
                } else if (mException instanceof ParseError) {
                    message = context.getString(R.string.yg_sdk_network_error_parse_error_tips);
                } else if (mException instanceof NetworkError) {
                    message = context.getString(R.string.yg_sdk_net_work_error);
                } else if (mException instanceof AuthFailureError) {
                    message = context.getString(R.string.yg_sdk_net_work_error);
                } else {
                    message = context.getString(R.string.yg_sdk_net_work_error);
                }
            }

        }
        // Null, empty or whitespace-only text, including a server error with no message, falls
        // back to the generic network-error string.
        if (message == null || TextUtils.isEmpty(message.trim())) {
            message = context.getString(R.string.yg_sdk_net_work_error);
        }
        // Compares loopers to show the toast directly when already on the main thread, avoiding an
        // extra post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtil.makeToast(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // Copied into a final local because message is reassigned above and the anonymous
            // Runnable can only capture effectively final variables.
            final String finalMessage = message;
            ThreadUtils2.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        ToastUtil.makeToast(context, finalMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return handle;
    }
}
