/*
 * Sends JSON requests to URLs built from the host, this client's app key and a path suffix, using
 * JsonRequestFactory with a retry count of 1. Each method builds a JSONObject body, sets the
 * caller's success and error callbacks on a factory, and calls send. fetchString sends an empty
 * body and hands the JSON response back as its string form. The other two methods return the
 * JSONObject response unchanged.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestApi extends BaseNetworkClient {
    public JsonRequestApi(Context context) {
        super(context);
    }

    public void fetchString(final ApiCallbacks.SuccessCallback<String> successCallback, final ApiCallbacks.ErrorCallback errorCallback) {
        String url = buildKeyedUrl(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        JSONObject requestBody = new JSONObject();
        // The success response is wrapped so that the caller receives successObject.toString()
        // instead of the JSONObject.
        JsonRequestFactory factory = JsonRequestFactory.newBuilder(context)
                .setUrl(url)
                .setParams(requestBody)
                .setListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject successObject) {
                        successCallback.onSuccess(successObject.toString());
                    }
                })
                .setErrorListener(errorCallback)
                .setRetryCount(1)
                .build();
        factory.send();
    }

    public void postJson(String data, final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorCallback errorCallback) {
        String url = buildKeyedUrl(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        JSONObject requestBody = new JSONObject();
        // If the put fails, the stack trace is printed and the request is still sent with the body
        // as it stands.
        try {
            requestBody.put(StringDecoder.decode(new byte[] {  }, new byte[] {  }), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequestFactory factory = JsonRequestFactory.newBuilder(context)
                .setUrl(url)
                .setParams(requestBody)
                .setRetryCount(1)
                .setListener(successCallback)
                .setErrorListener(errorCallback)
                .build();
        factory.send();
    }

    public void postJsonWithArray(String data, List<String> list, final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorCallback errorCallback) {
        String url = buildKeyedUrl(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        JSONObject requestBody = new JSONObject();

        try {
            requestBody.put(StringDecoder.decode(new byte[] {  }, new byte[] {  }), data);
            // The array field is added only for a non-null, non-empty list, otherwise the body
            // carries only the data field.
            if (list != null && list.size() > 0) {
                requestBody.put(StringDecoder.decode(new byte[] {  }, new byte[] {  }), new JSONArray(list));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequestFactory factory = JsonRequestFactory.newBuilder(context)
                .setUrl(url)
                .setParams(requestBody)
                .setRetryCount(1)
                .setListener(successCallback)
                .setErrorListener(errorCallback)
                .build();
        factory.send();
    }

    /**
     * Overrides the base client's app key, and buildKeyedUrl passes it into every URL this class
     * builds.
     */
    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[] {  }, new byte[] {  });
    }

    @Override
    public String buildKeyedUrl(String suffix) {
        return UrlBuilder2.build(UrlBuilder2.getHost(), getAppKey(), suffix);
    }
}
