/*
 * Runs Alipay account authorization and Alipay payment for the host app, reporting each step as an
 * uploaded business event. Authorization starts at showRewardVideo: VIP users are answered at once
 * from stored user info; everyone else goes through requestAuthInfo, which fetches an auth string
 * with authRequester, then handleAuthInfo adjusts it and runAuthTask calls the blocking AuthTask
 * on a background thread. The result is handled back on the main thread, confirmed with the server
 * through submitReport, and ends in ResultCallback5. Payment starts at loadAd, runs PayTask the
 * same way and reports to RequestCallback, sending failed results to checkAuthResult.
 * initApplication must run first, because it creates authRequester.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPlugin extends BaseAdApplication implements AdSdkProvider {
    private static final String logTag = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    /**
     * Null until initApplication runs; every fetch, report and feedback call goes through it.
     */
    private ReportRequest authRequester;
    /**
     * Wall-clock milliseconds of the last accepted auth request; 0 means none has been accepted
     * yet.
     */
    private long lastClickTime;


    /**
     * The VolleyError is not inspected; the caller and the status event get only a fixed failure
     * message.
     */
    private void onRequestError(final ResultCallback5 callback, VolleyError error) {
        reportFailure(StringDecoder.decodeString(new byte[]{}, new byte[]{}), callback);
    }

    /**
     * Forwards its arguments unchanged to postAuthResult.
     */
    public static void sendAuthResult(AlipayPlugin alipayPlugin, boolean b, String s, String string, String string1) {
        alipayPlugin.postAuthResult(b, s, string, string1);
    }

    /**
     * Status code 3 marks failure in the status events; startAuthTask uses 1 for start and 2 for
     * auth granted but not yet confirmed by the server.
     */
    private void reportFailure(String msg, final ResultCallback5 callback) {
        callback.onText(msg);
        postStatusResult(3, msg, null, null);
    }

    /**
     * A null response or one lacking the expected field fails without launching auth. An
     * IllegalArgumentException from StringCodec.decode is caught together with JSON errors, and
     * both end in reportFailure.
     */
    private void handleAuthInfo(boolean isLandscape, final Activity activity, final ResultCallback5 callback, JSONObject response) {
        try {
            if (response != null && response.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String s = response.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                s = StringCodec.decode(s);
                // A suffix is appended only when the decoded string does not already contain the
                // marker; orientation picks which of the two suffixes.
                if (!s.contains(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                    if (isLandscape) {
                        s += StringDecoder.decodeString(new byte[]{}, new byte[]{});
                    } else {
                        s += StringDecoder.decodeString(new byte[]{}, new byte[]{});
                    }
                }
                runAuthTask(activity, s, callback);
            } else {
                reportFailure(StringDecoder.decodeString(new byte[]{}, new byte[]{}), callback);
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            reportFailure(StringDecoder.decodeString(new byte[]{}, new byte[]{}), callback);
        }
    }

    /**
     * The id and token keys are left out when empty or null. If a put throws, the exception is
     * printed and the partly built object is still uploaded.
     */
    private void postAuthResult(boolean success, String code, String id, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), success);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), code);
            if (!TextUtils.isEmpty(id)) {
                json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), id);
            }
            if (!TextUtils.isEmpty(token)) {
                json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCore.uploadBusinessEvent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), json);
    }

    public static ReportRequest getAuthRequester(AlipayPlugin alipayPlugin) {
        return alipayPlugin.authRequester;
    }

    public static void notifyStatus(AlipayPlugin alipayPlugin, int i, String string, String string1, String string2) {
        alipayPlugin.postStatusResult(i, string, string1, string2);
    }

    public static void verifyAuthResult(AlipayPlugin alipayPlugin, String string, String string1) {
        alipayPlugin.checkAuthResult(string, string1);
    }

    /**
     * Example: a request accepted at 10,000 ms and another at 10,600 ms gives a difference of 600,
     * below 1000, so the second is only logged and its callback never fires.
     */
    private void requestAuthInfo(final Activity activity, final boolean landscape, final ResultCallback5 callback) {
        // Ignore repeated requests within one second
        if (lastClickTime != 0L && System.currentTimeMillis() - lastClickTime < 1000) {
            LogHelper.info(logTag, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            return;
        }
        // Set before the fetch, so a failed fetch still blocks retries for one second.
        lastClickTime = System.currentTimeMillis();
        authRequester.fetchConfig(response -> {
            handleAuthInfo(landscape, activity, callback, response);
        }, error -> {
            onRequestError(callback, error);
        });
    }

    /**
     * Only a non-empty result is parsed. A missing nested object or code field throws
     * JSONException, which is printed, so nothing is submitted; feedback goes out only when the
     * code differs from the fixed value.
     */
    private void checkAuthResult(String result, String failInfo) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject response = jsonObject.getJSONObject(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String code = response.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (!StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(code)) {
                    authRequester.submitFeedback(result, failInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a background thread because authV2 blocks until the user finishes in Alipay.
     * Class.forName checks that the SDK class is present; when it is missing, the failure is
     * posted to the main thread.
     */
    private void startAuthTask(final Activity activity, String authInfo, final ResultCallback5 callback) {
        try {
            Class.forName(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            // Both branches report status 1; only the message differs, depending on whether a
            // browser is available.
            if (AppUtils3.isBrowserAvailable(activity.getApplicationContext())) {
                postStatusResult(1, StringDecoder.decodeString(new byte[]{}, new byte[]{}), null, null);
            } else {
                postStatusResult(1, StringDecoder.decodeString(new byte[]{}, new byte[]{}), null, null);
            }
            AuthTask authTask = new AuthTask(activity);
            final Map<String, String> result = authTask.authV2(authInfo, true);
            // Callbacks and events after auth are posted to the main thread, so callers receive
            // results there.
            ThreadUtils2.postToMainThread(new Runnable() {
                // Passes appId1 to UserService.setToken and returns it as the NamedItem name, then
                // uploads a success auth event carrying appId1 and token1.
                private void onAuthSuccess(final String appId1, final ResultCallback5 callback, final String token1, JSONObject response) {
                    ModuleRegistry.getInstance(UserService.class).setToken(appId1);
                    NamedItem namedItem = new NamedItem();
                    namedItem.setName(appId1);
                    callback.onResult(namedItem);

                    String info = StringDecoder.decodeString(new byte[]{}, new byte[]{});

                    LogHelper.info(StringDecoder.decodeString(new byte[]{}, new byte[]{}), info);
                    sendAuthResult(AlipayPlugin.this, true, info, appId1, token1);
                }

                // The error text combines a fixed prefix with the VolleyError string; the same
                // text goes to the callback and to a failed auth event.
                private void onAuthError(final ResultCallback5 callback, final String appId, final String token, VolleyError error) {
                    String info = StringDecoder.decodeString(new byte[]{}, new byte[]{}) + error.toString();
                    LogHelper.info(StringDecoder.decodeString(new byte[]{}, new byte[]{}), info);
                    callback.onText(info);
                    sendAuthResult(AlipayPlugin.this, false, info, appId, token);

                }

                @Override
                public void run() {
                    // ConnectionParams wraps the raw result map; token1 is the value compared
                    // against the fixed success status below.
                    ConnectionParams params = new ConnectionParams(result, true);
                    String token1 = params.getToken();
                    LogHelper.info(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}) + token1);
                    if (StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(token1)){
                        // getHost supplies the value used as the token and getPath the app id;
                        // both go into the status 2 event and the server report.
                        String token = params.getHost();
                        String appId = params.getPath();
                        notifyStatus(AlipayPlugin.this, 2, StringDecoder.decodeString(new byte[]{}, new byte[]{}), appId, token);
                        getAuthRequester(AlipayPlugin.this).submitReport(token, appId, response -> {
                            onAuthSuccess(appId, callback, token, response);
                        }, error -> {
                            onAuthError(callback, appId, token, error);
                        });
                    } else {
                        // On a non-matching status, the status event gets a formatted message with
                        // the status and session id, while the callback gets a prefix plus the
                        // status only.
                        String errorInfo = String.format(StringDecoder.decodeString(new byte[]{}, new byte[]{}), token1, params.getSessionId());
                        callback.onText(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + token1);
                        notifyStatus(AlipayPlugin.this, 3, errorInfo, null, null);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            ThreadUtils2.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    String msg = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                    callback.onText(msg);
                    notifyStatus(AlipayPlugin.this, 3, msg, null, null);
                }
            });
        }
    }

    /**
     * On a missing SDK class, onError(501) is called directly on the background thread, not posted
     * to the main thread.
     */
    private void startPayTask(final Activity activity, String authInfo, final RequestCallback callback, final String failInfo) {
        try {
            Class.forName(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

            PayTask payTask = new PayTask(activity);
            final Map<String, String> result = payTask.payV2(authInfo, true);
            ThreadUtils2.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    String status;
                    // A null result map gives code 502. A status other than the success value is
                    // parsed as an int; example: "6001" gives onError(6001, resultInfo), while a
                    // non-numeric or null status throws and gives onError(500).
                    if (result != null) {
                        status = result.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        String resultInfo = result.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        if (StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(status)) {
                            callback.onSuccess();
                        } else {
                            try {
                                int icode = Integer.parseInt(status);
                                callback.onError(icode, resultInfo);
                            } catch (Exception e) {
                                callback.onError(500, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                            }
                            // Any exception while reading the field or submitting feedback is
                            // swallowed, so the callback result above stands.
                            try {
                                String encryptInfo = result.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                verifyAuthResult(AlipayPlugin.this, encryptInfo, failInfo);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        callback.onError(502, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            callback.onError(501, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Moves the blocking auth call off the calling thread.
     */
    private void runAuthTask(final Activity activity, final String authInfo, final ResultCallback5 callback) {
        BackgroundExecutor.executeInBackground(() -> {
            startAuthTask(activity, authInfo, callback);
        });
    }

    /**
     * Every status event carries the code, its message and a fixed third field; appId and appToken
     * are added only when non-empty.
     */
    private void postStatusResult(final int code, final String codeInfo, final String appId, final String appToken) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), code);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), codeInfo);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(appId)) {
                json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), appId);
            }
            if (!TextUtils.isEmpty(appToken)) {
                json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), appToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCore.uploadBusinessEvent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), json);
    }

    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
        // Must run before showRewardVideo or loadAd, which use authRequester.
        authRequester = new ReportRequest(application);
    }

    @Override
    public void showRewardVideo(Activity mActivity, boolean landscape, ResultCallback5 callback) {
        UserService userModel = ModuleRegistry.getInstance(UserService.class);
        // VIP users skip Alipay entirely: a success auth event with the stored Ali user id and no
        // token is uploaded, and that id is returned.
        if (userModel.isVip()) {
            postAuthResult(true, StringDecoder.decodeString(new byte[]{}, new byte[]{}), userModel.getUserInfo().getAliUserId(), null);
            NamedItem namedItem = new NamedItem();
            namedItem.setName(userModel.getUserInfo().getAliUserId());
            callback.onResult(namedItem);
        } else {
            requestAuthInfo(mActivity, landscape, callback);
        }
    }

    @Override
    public void initSdk(Context context, String appId) {
        // appId is parsed as a URI and opened with a fixed intent action; FLAG_ACTIVITY_NEW_TASK
        // is needed when context is not an Activity.
        Uri uri = Uri.parse(appId);
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void loadAd(Activity mActivity, String dialogContent, String failInfo, RequestCallback callback) {
        // dialogContent is the order string given to payV2, and failInfo is passed through to
        // feedback on failure.
        BackgroundExecutor.executeInBackground(() -> {
            startPayTask(mActivity, dialogContent, callback, failInfo);
        });
    }
}
