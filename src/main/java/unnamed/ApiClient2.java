/*
 * Sends JSON POST requests to the host supplied by the base client through one lazily created,
 * shared instance. Each request method builds a signed URL from a decoded path, the host and the
 * current FeatureSwitch state. It then assembles a body, usually from common or device info plus
 * its own fields, and passes it through wrapResponse with that same switch state. Finally it marks
 * the request for the secure URL and adds it to RequestQueue2. Results reach the caller through
 * the success and error callbacks, while the returned HttpTask wraps the queued request.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.syvetor.basis.componentprovider.ComponentManager;

import org.json.JSONObject;

public class ApiClient2 extends BaseClient {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed client.
     */
    private static volatile ApiClient2 instance;

    private ApiClient2() {
        super(AppHelper.getApplication());
    }

    public static ApiClient2 getInstance() {
        if (instance == null) {
            synchronized (ApiClient2.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a client.
                if (instance == null) {
                    instance = new ApiClient2();
                }
            }
        }
        return instance;
    }

    /**
     * Puts the caller's body string under a decoded key next to the common info; any failure
     * building the URL or JSON is thrown to the caller and nothing is queued.
     */
    public HttpTask requestWithBody(
            String body,
            ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
            ApiCallbacks.ErrorCallback onError
    ) throws Exception {
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(),
                FeatureSwitch.isEnabled()
        );

        JSONObject obj = DeviceInfoHelper.wrapCommonInfo(context);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), body);

        JSONObject json = DeviceInfoHelper.wrapResponse(obj, FeatureSwitch.isEnabled());
        JsonPostRequest2 request = new JsonPostRequest2(url, json, onSuccess, onError);
        request.setUseSecureUrl(true);

        RequestQueue2.add(request);
        // The HttpTask wraps the same request object that was just queued, so it refers to the
        // request whose outcome the callbacks report.
        return HttpTask.from(request);
    }


    public HttpTask requestWithType(
            int type,
            ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
            ApiCallbacks.ErrorCallback onError
    ) throws Exception {
        // The persistent id and the int type go under two decoded keys on top of the device info;
        // the false flag passed to wrapDeviceInfo is the same one requestBasic uses.
        String persistentId = AppHelper.getPersistentId();
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(),
                FeatureSwitch.isEnabled()
        );

        JSONObject obj = DeviceInfoHelper.wrapDeviceInfo(context, false);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), persistentId);
        obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);

        JSONObject json = DeviceInfoHelper.wrapResponse(obj, FeatureSwitch.isEnabled());
        JsonPostRequest2 request = new JsonPostRequest2(url, json, onSuccess, onError);
        request.setUseSecureUrl(true);

        RequestQueue2.add(request);
        return HttpTask.from(request);
    }


    public HttpTask requestWithDeviceInfo(
            ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
            ApiCallbacks.ErrorCallback onError
    ) throws Exception {
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(),
                FeatureSwitch.isEnabled()
        );

        JSONObject obj = DeviceInfoHelper.wrapCommonInfo(context);
        // Any exception in this block is printed and the remaining fields are skipped, but the
        // request is still sent with whatever was already put, so field order decides what
        // survives a failure part-way.
        try {
            String imei = DeviceUtils.getDeviceId(context);
            // A null or empty device id adds no field; otherwise its bytes are encoded with mode
            // 3, Base64-encoded without line breaks and turned into a string using a decoded
            // charset name.
            if (!TextUtils.isEmpty(imei)) {
                byte[] encrypted = AuthInfoDecryptor.encode(imei.getBytes(), 3);
                String imeiEncrypted = new String(Base64.encode(encrypted, Base64.NO_WRAP),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                obj.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        imeiEncrypted
                );
            }

            ComponentManager componentManager = ComponentManager.Companion.getInstance();
            String oaid = componentManager.getDeviceService().getOaid();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaid);

            obj.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    AppPrefs.getInstance().getChannel()
            );

            // Runs before the user id, version and token are read, so if refresh updates the
            // stored values, those reads see the updated ones.
            ComponentManager.Companion.getInstance().getUserService().refresh();

            obj.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    AppPrefs.getInstance().getUserId()
            );

            obj.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    AppPrefs.getInstance().getVersion()
            );

            obj.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    AppPrefs.getInstance().getToken()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject json = DeviceInfoHelper.wrapResponse(obj, FeatureSwitch.isEnabled());
        JsonPostRequest2 request = new JsonPostRequest2(url, json, onSuccess, onError);
        request.setUseSecureUrl(true);

        RequestQueue2.add(request);
        return HttpTask.from(request);
    }


    public HttpTask requestWithAppId(
            ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
            ApiCallbacks.ErrorCallback onError
    ) throws Exception {
        // The URL path here is a decoded prefix, the OAID and a decoded suffix joined together,
        // and the body is an empty JSON object that is not passed through wrapResponse.
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceInfoHelper.getOaidSafe(AppHelper.getApplication()) + StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(),
                FeatureSwitch.isEnabled()
        );

        JsonPostRequest2 request = new JsonPostRequest2(url, new JSONObject(), onSuccess, onError);
        request.setUseSecureUrl(true);

        RequestQueue2.add(request);
        return HttpTask.from(request);
    }


    public HttpTask requestBasic(
            ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
            ApiCallbacks.ErrorCallback onError
    ) throws Exception {
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(),
                FeatureSwitch.isEnabled()
        );

        // Sends only the device info, wrapped the same way as the other requests, with no extra
        // fields.
        JSONObject obj = DeviceInfoHelper.wrapDeviceInfo(context, false);
        JSONObject json = DeviceInfoHelper.wrapResponse(obj, FeatureSwitch.isEnabled());
        JsonPostRequest2 request = new JsonPostRequest2(url, json, onSuccess, onError);
        request.setUseSecureUrl(true);

        RequestQueue2.add(request);
        return HttpTask.from(request);
    }

    @Override
    public String getBaseUrl() {
        // Supplies the base URL for the base client from a decoded string.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
