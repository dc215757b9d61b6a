/*
 * Sends click and event reports as JSON POST requests through JsonRequestFactory, each to a URL
 * built by UrlBuilder2 from the API host, the app key and a path. Success and error callbacks are
 * empty, so the outcome of a report is neither read nor retried.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报点击和事件
 */
public class StatsReporter2 extends BaseNetworkClient {

    public StatsReporter2(Context context) {
        super(context);
    }

    @Override
    public String getAppKey() {
        return lIllllI.II1i(new byte[]{}, new byte[]{});
    }

    @Override
    public String buildKeyedUrl(String url) {
        // The host from getReportKey and the app key are combined with the given path.
        return UrlBuilder2.buildUrl(getReportKey(), getAppKey(), url);
    }

    public void reportClick(String channelCode) {
        JSONObject json = new JSONObject();
        try {
            // Click reports always carry the number 2 in the first field beside the channel code.
            json.put(lIllllI.II1i(new byte[]{}, new byte[]{}), 2);
            json.put(lIllllI.II1i(new byte[]{}, new byte[]{}), channelCode);
        } catch (JSONException e) {
            // A JSONException is printed, and the request is still sent with whatever fields were
            // put.
            e.printStackTrace();
        }
        String url = buildKeyedUrl(lIllllI.II1i(new byte[]{}, new byte[]{}));
        JsonRequestFactory
                .newBuilder(context)
                .url(url)
                .jsonBody(json)
                .method(Request.Method.POST)
                .successListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }
                })
                .errorListener(new ApiCallbacks.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {

                    }
                })
                .build()
                .enqueue();
    }

    public void reportEvent(String eventLabel, int event) {
        JSONObject json = new JSONObject();
        try {
            // The event number is mapped to a label through TrackingHelper.selectLabel before it
            // is sent with eventLabel.
            json.put(lIllllI.II1i(new byte[]{}, new byte[]{}), TrackingHelper.selectLabel(event));
            json.put(lIllllI.II1i(new byte[]{}, new byte[]{}), eventLabel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = buildKeyedUrl(lIllllI.II1i(new byte[]{}, new byte[]{}));
        // Built the same way as the click request, with its own body.
        JsonRequestFactory
                .newBuilder(context)
                .url(url)
                .jsonBody(json)
                .method(Request.Method.POST)
                .successListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }
                })
                .errorListener(new ApiCallbacks.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {

                    }
                })
                .build()
                .enqueue();
    }

    /**
     * Supplies the host part for buildKeyedUrl, taken from UrlBuilder2.getApiHost().
     */
    private String getReportKey() {
        DeviceInfoProvider deviceInfo = ModuleRegistry.getInstance(DeviceInfoProvider.class);
        int appVersionCode = deviceInfo.getAppVersionCode();
        if (0 == appVersionCode) {
            return UrlBuilder2.getApiHost();
        }
        return UrlBuilder2.getApiHost();
    }
}
