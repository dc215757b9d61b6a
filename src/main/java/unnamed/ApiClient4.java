/*
 * Lazily created singleton bound to the application context. postFast builds a signed URL and a
 * wrapped body, queues the request on RequestQueue2 and returns an HttpTask for it.
 */
package unnamed;

import org.json.JSONObject;

/** PlaybackController 广告上报用的应用服务器客户端: 原样发送数据, 不加设备信息 */
public class ApiClient4 extends BaseClient {
    /**
     * The volatile modifier is needed for the double-checked locking in getInstance to publish a
     * fully built instance.
     */
    private static volatile ApiClient4 instance;

    private ApiClient4() {
        super(AppHelper.getApplication());
    }

    public static ApiClient4 getInstance() {
        if (instance == null) {
            synchronized (ApiClient4.class) {
                if (instance == null) {
                    instance = new ApiClient4();
                }
            }
        }
        return instance;
    }

    public HttpTask postFast(
            JSONObject data,
            ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
            ApiCallbacks.ErrorCallback onError
    ) {
        String url = DeviceInfoHelper.buildSignedParam(getServiceName(), getHost(), FeatureSwitch.isEnabled());
        JsonPostRequest2 request = new JsonPostRequest2(url, DeviceInfoHelper.wrapResponse(data, FeatureSwitch.isEnabled()), onSuccess, onError);
        // The request is marked to use the secure URL before it is queued, because after queuing
        // it may already be sent.
        request.setUseSecureUrl(true);

        RequestQueue2.add(request);
        return HttpTask.from(request);
    }
}
