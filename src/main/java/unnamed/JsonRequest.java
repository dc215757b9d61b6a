package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON request wrapper for the API calls below.
 */
public class JsonRequest extends BaseNetworkClient {

    private static final String TAG =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    public JsonRequest(Context context) {
        super(context);
    }

    /**
     * POST the data wrapped together with a flag.
     */
    public void postJsonWithFlag(JSONObject data,
                                 ApiResponse.SuccessCallback<JSONObject> success,
                                 ApiResponse.ErrorCallback error) {
        final String url = buildSecondaryUrl(
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogHelper.debug(TAG, JsonFormatter.formatJson(root.toString()));

        RetryPolicy retry = new DefaultRetryPolicy(15000, 1, 1f);
        newRequest()
                .setUrl(url)
                .setBody(root)
                .setRetryPolicy(retry)
                .setSuccessCallback(success)
                .setErrorCallback(error)
                .setMethod(1)
                .build()
                .execute();
    }

    /**
     * POST JSON with data wrapper object.
     */
    public void postJson(JSONObject data,
                         ApiResponse.SuccessCallback<JSONObject> success,
                         ApiResponse.ErrorCallback error) {
        final String url = buildSecondaryUrl(
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogHelper.debug(TAG, JsonFormatter.formatJson(root.toString()));

        RetryPolicy retry = new DefaultRetryPolicy(15000, 1, 1f);
        newRequest()
                .setUrl(url)
                .setBody(root)
                .setRetryPolicy(retry)
                .setSuccessCallback(success)
                .setErrorCallback(error)
                .setMethod(1)
                .build()
                .execute();
    }

    /**
     * Posts an event; the data is sent encrypted. If SdkCore.isDebug() is true, logs the plain form as formatted JSON.
     */
    public void postEvent(String eventName,
                          JSONObject data,
                          ApiResponse.SuccessCallback<JSONObject> success,
                          ApiResponse.ErrorCallback error) {
        final String url = buildSecondaryUrl(
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            if (data != null) {
                String encrypted = CryptoUtils.encrypt(data.toString());
                root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encrypted);
                root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                root.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if (SdkCore.isDebug() && data != null) {
            try {
                JSONObject plain = new JSONObject();
                plain.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
                plain.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
                LogHelper.debug(TAG, JsonFormatter.formatJson(plain.toString()));
            } catch (Exception ignore) {
                // Logging errors shouldn't interrupt flow
            }
        }

        RetryPolicy retry = new DefaultRetryPolicy(15000, 1, 1f);
        newRequest()
                .setUrl(url)
                .setBody(root)
                .setRetryPolicy(retry)
                .setSuccessCallback(success)
                .setErrorCallback(error)
                .setMethod(1)
                .build()
                .execute();
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
