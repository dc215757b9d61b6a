/*
 * Posts a single string value as a JSON body and hands the JSON reply to the caller's callbacks.
 * getBaseUrl and getAppKey supply the host and key that the base client uses when it builds
 * requests.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class RemoteConfigProvider extends BaseNetworkClient {

    public RemoteConfigProvider(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        if (SdkCore.getStatus() == StatusCodes.ResultCodes.VALUE_ZERO) {
            return UrlBuilder2.getApiHost();
        } else {
            return UrlBuilder2.getApiHost();
        }
    }

    /**
     * Puts value under one field of a new JSON object and sends it with method code 1. If building
     * the body or the request throws, the exception is only printed and neither callback is
     * called.
     */
    public void postRequest(String value, RequestListeners.SuccessCallback<JSONObject> successCallback, RequestListeners.ErrorCallback errorCallback) {
        String url = buildKeyedUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            newRequest().setUrl(url).setBody(body).onSuccess(successCallback).onError(errorCallback).setMethod(1).build().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
