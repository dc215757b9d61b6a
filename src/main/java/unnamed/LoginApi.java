/*
 * Sends login-related JSON POST requests and returns a handle to each one. Every request method
 * follows the same path. First it builds a signed URL, either from the resolved oaid and
 * getDeviceIdentifier() through buildSignedString, or from getEndpoint() through buildSignedParam.
 * Then it takes a fresh device-info JSONObject for the context and adds its own fields. It wraps
 * that object under the FeatureSwitch flag, marks the request for the secure URL, adds it to
 * RequestQueue2 and returns HttpTask.execute on it. The calls share a lazily created instance, and
 * the callers' callbacks receive the parsed JSON response or the error.
 */
package unnamed;

import android.text.TextUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends BaseClient {

    /**
     * Created on the first getInstance call and reused afterwards. The constructor is public, so
     * other LoginApi objects can still exist alongside this one.
     */
    private static LoginApi instance;

    /**
     * Hands the application object to BaseClient; the context later passed to getWrappedDeviceInfo
     * is the inherited value set from it.
     */
    public LoginApi() {
        super(AppHelper.getApplication());
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two shared
     * instances.
     */
    public static synchronized LoginApi getInstance() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    @Override
    public String getServiceName() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * Supplies the second argument to buildSignedParam in every token or account request below, so
     * changing it moves all of those calls together.
     */
    public String getEndpoint() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * Sends only the device-info body, with the URL signed from the oaid and the device identifier
     * rather than from getEndpoint().
     */
    public HttpTask requestDefault(ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                   ApiCallbacks.ErrorCallback onError) throws Exception {
        // FeatureSwitch.isEnabled() is read separately for the oaid, the signature and the body
        // wrapper. Each read reflects the switch at that moment.
        String url = DeviceInfoHelper.buildSignedString(
                DeviceInfoHelper.resolveOaid(FeatureSwitch.isEnabled()),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                getDeviceIdentifier(), FeatureSwitch.isEnabled());
        JSONObject params = DeviceInfoHelper.getWrappedDeviceInfo(context);

        JsonPostRequest2 request = new JsonPostRequest2(url,
                DeviceInfoHelper.wrapResponse(params, FeatureSwitch.isEnabled()),
                onSuccess, onError);
        // Every request in this class sets this before it is queued, so a new method should keep
        // the same step.
        request.setUseSecureUrl(true);
        // The request is enqueued first and then passed to HttpTask.execute. The returned task is
        // the caller's only handle on it.
        RequestQueue2.add(request);

        return HttpTask.execute(request);
    }

    /**
     * Same URL and body as requestDefault plus one integer field. For example, loginType 2 is
     * stored as the number 2, not as a string.
     */
    public HttpTask requestByType(int loginType, ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                  ApiCallbacks.ErrorCallback onError) throws Exception {
        String url = DeviceInfoHelper.buildSignedString(
                DeviceInfoHelper.resolveOaid(FeatureSwitch.isEnabled()),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                getDeviceIdentifier(), FeatureSwitch.isEnabled());
        JSONObject params = DeviceInfoHelper.getWrappedDeviceInfo(context);

        String paramName = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // JSONObject.put can throw JSONException, which propagates through the method's throws
        // clause before any request is built.
        params.put(paramName, loginType);

        JsonPostRequest2 request = new JsonPostRequest2(url,
                DeviceInfoHelper.wrapResponse(params, FeatureSwitch.isEnabled()),
                onSuccess, onError);
        request.setUseSecureUrl(true);
        RequestQueue2.add(request);

        return HttpTask.execute(request);
    }

    /**
     * Signs the URL with buildSignedParam and getEndpoint() instead of the oaid, and adds no
     * fields beyond the device info.
     */
    public HttpTask requestWithToken(ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                     ApiCallbacks.ErrorCallback onError) throws Exception {
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                getEndpoint(), FeatureSwitch.isEnabled());
        JSONObject params = DeviceInfoHelper.getWrappedDeviceInfo(context);

        JsonPostRequest2 request = new JsonPostRequest2(url,
                DeviceInfoHelper.wrapResponse(params, FeatureSwitch.isEnabled()),
                onSuccess, onError);
        request.setUseSecureUrl(true);
        RequestQueue2.add(request);

        return HttpTask.execute(request);
    }

    /**
     * Adds the Alipay open id and user id to the device info. Either one being null is simply left
     * out, because org.json's put removes the key for a null value.
     */
    public HttpTask loginWithAlipay(AlipayAuthBean authBean, ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                    ApiCallbacks.ErrorCallback onError) throws Exception {
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                getEndpoint(), FeatureSwitch.isEnabled());
        JSONObject params = DeviceInfoHelper.getWrappedDeviceInfo(context);

        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                authBean.aliOpenId);
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                authBean.aliUserId);

        JsonPostRequest2 request = new JsonPostRequest2(url,
                DeviceInfoHelper.wrapResponse(params, FeatureSwitch.isEnabled()),
                onSuccess, onError);
        request.setUseSecureUrl(true);
        RequestQueue2.add(request);

        return HttpTask.execute(request);
    }

    /**
     * Sends only the union id from the auth result on top of the device info. A null union id
     * leaves the key absent.
     */
    public HttpTask requestWithBean(AuthResult authResult, ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                    ApiCallbacks.ErrorCallback onError) throws Exception {
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                getEndpoint(), FeatureSwitch.isEnabled());
        JSONObject params = DeviceInfoHelper.getWrappedDeviceInfo(context);

        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), authResult.unionId);

        JsonPostRequest2 request = new JsonPostRequest2(url,
                DeviceInfoHelper.wrapResponse(params, FeatureSwitch.isEnabled()),
                onSuccess, onError);
        request.setUseSecureUrl(true);
        RequestQueue2.add(request);

        return HttpTask.execute(request);
    }

    /**
     * Copies seven profile fields from the auth result into the body, each under its own decoded
     * key.
     */
    public HttpTask requestWithUserInfo(AuthResult authResult, ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                        ApiCallbacks.ErrorCallback onError) throws Exception {
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                getEndpoint(), FeatureSwitch.isEnabled());
        JSONObject params = DeviceInfoHelper.getWrappedDeviceInfo(context);

        // Fields are put in this order, but the JSON key order on the wire is not guaranteed by
        // JSONObject. Null values drop their keys rather than sending null.
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), authResult.openId);
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), authResult.nickname);
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), authResult.avatar);
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), authResult.unionId);
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), authResult.sex);
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), authResult.city);
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), authResult.province);

        JsonPostRequest2 request = new JsonPostRequest2(url,
                DeviceInfoHelper.wrapResponse(params, FeatureSwitch.isEnabled()),
                onSuccess, onError);
        request.setUseSecureUrl(true);
        RequestQueue2.add(request);

        return HttpTask.execute(request);
    }

    /**
     * Builds the URL and body just as requestWithToken does: endpoint-signed URL, device info
     * only.
     */
    public HttpTask requestWithoutParams(ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                         ApiCallbacks.ErrorCallback onError) throws Exception {
        String url = DeviceInfoHelper.buildSignedParam(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                getEndpoint(), FeatureSwitch.isEnabled());
        JSONObject params = DeviceInfoHelper.getWrappedDeviceInfo(context);

        JsonPostRequest2 request = new JsonPostRequest2(url,
                DeviceInfoHelper.wrapResponse(params, FeatureSwitch.isEnabled()),
                onSuccess, onError);
        request.setUseSecureUrl(true);
        RequestQueue2.add(request);

        return HttpTask.execute(request);
    }

    public HttpTask requestWithDeviceInfo(ApiCallbacks.SuccessCallback<JSONObject> onSuccess,
                                          ApiCallbacks.ErrorCallback onError) throws Exception {
        // Resolved once into a local, so the same value feeds both the URL signature and the
        // response callback below.
        String oaid = DeviceInfoHelper.resolveOaid(FeatureSwitch.isEnabled());
        String url = DeviceInfoHelper.buildSignedString(oaid,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                getDeviceIdentifier(), FeatureSwitch.isEnabled());
        JSONObject params = DeviceInfoHelper.getWrappedDeviceInfo(context);

        int userId = AppPrefs.getInstance().getSpInt();
        // Only positive ids are sent. A stored 0 or a negative value leaves the key out, while 57
        // is sent as 57.
        if (userId > 0) {
            params.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), userId);
        }

        // Read from the account component at call time. TextUtils.isEmpty skips both null and ""
        // so no blank id is posted.
        String accountId = ComponentManager.Companion.getInstance().getByIdentifier().getAccountId();
        if (!TextUtils.isEmpty(accountId)) {
            params.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), accountId);
        }

        // Sent on every call, whether the stored flag is true or false, unlike the two optional
        // fields above.
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), AppPrefs.getInstance().isSpFlagSet());

        // The resolved oaid is added to the response before it is handed to the caller
        JsonPostRequest2 request = new JsonPostRequest2(url, DeviceInfoHelper.wrapResponse(params,
                FeatureSwitch.isEnabled()),
                response -> {
                    String oaidKey = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{});
                    // A failure to add the key is swallowed so the caller's onSuccess still runs,
                    // receiving the response without that entry.
                    try {
                        response.put(oaidKey, oaid);
                    } catch (JSONException ignore) {}
                    // Runs on whatever thread JsonPostRequest2 delivers responses on; this lambda
                    // does not switch threads.
                    onSuccess.onSuccess(response);
                }, onError);
        request.setUseSecureUrl(true);
        RequestQueue2.add(request);

        return HttpTask.execute(request);
    }
}
