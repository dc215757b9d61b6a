/*
 * Lazily created, process-wide client that sends JSON POST requests. postJson builds a URL with
 * DeviceInfoHelper, takes the device-info JSON and adds the command, parameter and channel id
 * under decoded keys. It then wraps the body, queues the request and returns the HttpTask that
 * executes it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * JsonRequestClient
 * desc 接口请求客户端
 */
public class JsonRequestClient extends BaseClient {
    //volatile保证即使在发生A线程修改instance引用对象后，其他线程中能够看到最新的值
    private static volatile JsonRequestClient instance = null;

    /**
     * The private constructor binds the client to the application context, so only getInstance
     * creates it.
     */
    private JsonRequestClient() {
        super(AppHelper.getApplication());
    }

    /**
     * 单例获取实例，使用synchronized的原因：
     * 拿两个线程A线程和B线程，首先访问instance的时候都会发现为空，都会走到下一步等待加锁，
     * 假设：A线程拿到锁并且进去new出了一个实例，然后释放锁，之后如果B线程拿到锁，如果没有instance == null的判断，
     * 就会执行new，就会有又一个instance实例出现，也就不再是单例模式。
     */
    public static JsonRequestClient getInstance() {
        if (instance == null) {
            synchronized (JsonRequestClient.class) {
                if (instance == null) {
                    instance = new JsonRequestClient();
                }
            }
        }
        return instance;
    }

    /**
     * 请求标签
     */
    @Override
    public String getRequestTag() {
        return StringDecoder.decode(new byte[]{},new byte[]{});
    }

    /**
     * 发起 Json Post 请求
     */
    public HttpTask postJson(String cmd, String param, int channelId,
        RequestCallbacks.SuccessCallback<JSONObject> callback, RequestCallbacks.ErrorCallback errorCallback)
        throws Exception {

        String urlHost = DeviceInfoHelper.buildSignedParam(StringDecoder.decode(new byte[]{},new byte[]{}),
            getAppKey(), FeatureSwitch.isEnabled());

        JSONObject deviceData = DeviceInfoHelper.getWrappedDeviceInfo(context);
        // JSONObject.put can throw JSONException, which leaves through the throws clause before
        // any request is queued.
        deviceData.put(StringDecoder.decode(new byte[]{},new byte[]{}), cmd);
        deviceData.put(StringDecoder.decode(new byte[]{},
            new byte[]{}), param);
        deviceData.put(StringDecoder.decode(new byte[]{},new byte[]{}), channelId);

        // FeatureSwitch.isEnabled() is read separately for the URL and for the body wrapping.
        JsonPostRequest2 request = new JsonPostRequest2(urlHost,
            DeviceInfoHelper.wrapResponse(deviceData, FeatureSwitch.isEnabled()), callback, errorCallback);

        request.setUseSecureUrl(true);
        // The same request goes to RequestQueue2.add and to HttpTask.execute; the caller receives
        // the task returned by execute.
        RequestQueue2.add(request);
        return HttpTask.execute(request);
    }
}
