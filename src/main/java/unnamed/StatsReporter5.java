/*
 * Sends small JSON reports to server endpoints: an action code, an event type with a payload, or a
 * bundle of device and environment attributes. Each method gets its URL from buildKeyedUrl, which
 * combines the shared UrlBuilder2 instance, the key from getAppKey and an endpoint string. It then
 * fills a JSONObject and hands it to a request with a retry count of 1. The first two uploads only
 * log the response, and the event upload also records the outcome in AdDebugLog. uploadDeviceInfo
 * passes the caller's listeners straight to the request. An exception thrown while building a
 * request is caught and printed, so callers get no signal for it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsReporter5 extends BaseNetworkClient {
    public StatsReporter5(Context context) {
        super(context);
    }

    /**
     * Posts one action code as the only body field; success and failure are only written to the
     * debug log, so the caller learns nothing of the outcome.
     */
    public void uploadStat(int action) {
        String url = buildKeyedUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
            newRequest().setUrl(url).setBody(params)
                    .onSuccess(response -> LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .onError(error -> LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage()))
                    .setRetryCount(1)
                    .build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the event type and payload as two body fields; both are captured by the response
     * lambdas for the log text and for AdDebugLog.
     */
    public void uploadEvent(final int eventType, final String payload) {
        String url = buildKeyedUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventType);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
            newRequest().setUrl(url).setBody(params).onSuccess(response -> {
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + eventType
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + payload
                                + StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Records the delivered event with the fourth argument true; the error path below
                // passes false there, while the third argument is false on both paths.
                AdDebugLog.logAdResult(eventType, payload, false, true);
            }).onError(error -> {
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
                AdDebugLog.logAdResult(eventType, payload, false, false);
            }).setRetryCount(1).build().send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON body of device and environment attributes and posts it. If assembling the
     * body throws, the exception is only printed and neither listener is called.
     */
    public void uploadDeviceInfo(ApiCallbacks.SuccessCallback<JSONObject> responseListener, ApiCallbacks.ErrorCallback errorListener) {
        String url = buildKeyedUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject params = new JSONObject();
            String webUa = DeviceInfoUtils3.getWebUserAgent();
            String httpUa = DeviceInfoUtils3.getHttpAgent();
            // Each user-agent field is left out when empty; otherwise it is URL-encoded before
            // going into the JSON, so the server receives percent-escaped text.
            if (!TextUtils.isEmpty(webUa)) {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(webUa));
            }
            if (!TextUtils.isEmpty(httpUa)) {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(httpUa));
            }
            long installTime = DeviceInfoUtils3.getFirstInstallTime(context);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), installTime);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils3.isSecureIntSettingSet(context));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils3.isSecureSettingEnabled(context));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), NetworkUtils2.hasMatchingNetworkInterface());
            // The SIM-state field is added only when rangeChecker reports that it is not outside
            // its range.
            if (!EnvChecker.rangeChecker.isOutsideRange()) {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils3.isSimReady());
            }
            // Outside prod-or-staging mode, the remote config's selected URL is sent as a
            // one-element JSON array, and it is skipped when empty.
            if (!EnvChecker.rangeChecker.isProdOrStaging()) {
                String domain = RemoteConfigLoader.getInstance().getSelectedUrl();
                if (!TextUtils.isEmpty(domain)) {
                    JSONArray configurations = new JSONArray();
                    configurations.put(domain);
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), configurations);
                }
            }
            // Logs the whole body before sending, including the encoded user agents.
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + params.toString());

            // Unlike the other uploads, this one builds the request with JsonRequestFactory
            // directly rather than newRequest, attaching the caller's listeners.
            JsonRequestFactory keyedRequest = JsonRequestFactory.newBuilder(context).setUrl(url).setBody(params).onSuccess(responseListener).onError(errorListener).setRetryCount(1).build();
            keyedRequest.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every upload in this class routes its endpoint through here to combine it with the shared
     * UrlBuilder2 instance and the key from getAppKey.
     */
    @Override
    public String buildKeyedUrl(String endpoint) {
        return UrlBuilder2.build(UrlBuilder2.getInstance(), getAppKey(), endpoint);
    }

    /**
     * Supplies the key used by buildKeyedUrl, decoded from constant arrays on each call.
     */
    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
