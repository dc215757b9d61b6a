/*
 * Sends a JSON request over OkHttp and delivers the decoded reply to Volley-style callbacks on the
 * main thread. postJson builds a header from the device's base parameters plus a timestamp and a
 * Convert.sign signature. It wraps any body in an outer object, encodes it with Convert.encode,
 * and enqueues the call on the shared client from getHttpClient. The OkHttp callback decodes the
 * reply with Convert.decode and reads an integer code: code 0 goes to the success callback, and
 * any other code, or any transport, empty-body or parse problem, goes to the error callback. Each
 * outcome is logged by logSuccess or logFailure just before its callback runs, and only when
 * LogHelper is enabled.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestSender {
    /**
     * Tag used for every verbose line written by the two logging helpers.
     */
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Created lazily by getHttpClient and then reused by every postJson call.
     */
    private static OkHttpClient httpClient;

    /**
     * Public entry to the failure logger; postJson calls it on the main thread just before
     * reporting an error.
     */
    public static void logFailure(Call call, String headerParams, JSONObject requestJson, Exception exception) {
        JsonRequestSender.logFailureDetails(call, headerParams, requestJson, exception);
    }

    /**
     * Returns at once; the result arrives later through one of the callbacks, posted to the main
     * thread. Either callback may be null, in which case that outcome is dropped along with its
     * log output. A null requestJsonBody sends no body, so the request keeps OkHttp's default GET
     * method.
     */
    public static void postJson(
            Context context,
            String urlString,
            final JSONObject requestJsonBody,
            final ApiCallbacks.SuccessCallback<JSONObject> successCallback,
            final ApiCallbacks.ErrorCallback errorCallback
    ) {
        JSONObject baseParams;
        // Base parameters come from UrlBuilder2 and are extended here with a timestamp and a
        // signature.
        baseParams = UrlBuilder2.buildBaseParams(context);
        try {
            baseParams.put(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    System.currentTimeMillis()
            );
            // The timestamp is put before signing, so the signature's input includes it; the
            // signature itself is added afterwards and is not part of its own input.
            String besticSign = Convert.sign(baseParams);
            baseParams.put(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    besticSign
            );
        } catch (JSONException e) {
            // Ignore exception.
        }
        // Serialized once and reused both as the header value and as the headerParams text in
        // every log call.
        String baseParamsString = baseParams.toString();

        Headers.Builder headerBuilder = new Headers.Builder();
        // addUnsafeNonAscii lets the header carry non-ASCII characters from the JSON, which
        // OkHttp's plain add would reject with an exception.
        headerBuilder.addUnsafeNonAscii(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                baseParamsString
        );

        Request.Builder requestBuilder = new Request.Builder()
                .url(urlString)
                .headers(headerBuilder.build());

        if (requestJsonBody != null) {
            // The caller's object is nested under a single key in a new wrapper rather than sent
            // as is.
            JSONObject postData = new JSONObject();
            try {
                postData.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        requestJsonBody
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole wrapper is encoded with Convert.encode, and that text becomes the request
            // body.
            String encrypt = Convert.encode(postData.toString());
            MediaType mediaType = MediaType.parse(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            RequestBody requestBody = RequestBody.create(mediaType, encrypt);
            requestBuilder.post(requestBody);
        }

        Request request = requestBuilder.build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both methods below run off the
        // main thread and hand their work to ThreadUtils2.postToMainThread.
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException exception) {
                // Network-level failures such as timeouts become a VolleyError carrying only the
                // exception message.
                if (errorCallback != null) {
                    ThreadUtils2.postToMainThread(() -> {
                        logFailure(call, baseParamsString, requestJsonBody, exception);
                        errorCallback.onError(new VolleyError(exception.getMessage()));
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                final JSONObject responseJson;
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the body fully and closes it, so it can only be called
                        // once per response.
                        String rawBody = body.string();
                        // Decoding happens before JSON parsing; if either step throws, the catch
                        // below reports a ParseError.
                        rawBody = Convert.decode(rawBody); // Decode the raw response
                        responseJson = new JSONObject(rawBody);
                        // optInt returns 0 when the field is missing or not numeric, so a reply
                        // without a code takes the success path.
                        int code = responseJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (code == 0) {
                            if (successCallback != null) {
                                ThreadUtils2.postToMainThread(() -> {
                                    logSuccess(call, baseParamsString, requestJsonBody, responseJson);
                                    // The callback receives only the nested object read by
                                    // optJSONObject, which is null if that field is absent or not
                                    // an object.
                                    successCallback.onSuccess(responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                });
                            }
                        } else {
                            // For a nonzero code, the server's message and code are packed into a
                            // YGServerError that goes to the error callback.
                            String message = responseJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            YGServerError ygServerError = new YGServerError();
                            ygServerError.setErrorCode(code);
                            ygServerError.setMessage(message);
                            if (errorCallback != null) {
                                ThreadUtils2.postToMainThread(() -> {
                                    logSuccess(call, baseParamsString, requestJsonBody, responseJson);
                                    errorCallback.onError(ygServerError);
                                });
                            }
                        }
                    } else {
                        // A response with no body is reported as a ParseError wrapping a
                        // NullPointerException, with the stack trace copied so the error points
                        // here.
                        NullPointerException e = new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        VolleyError volleyError = new ParseError(e);
                        volleyError.setStackTrace(e.getStackTrace());
                        if (errorCallback != null) {
                            ThreadUtils2.postToMainThread(() -> {
                                logFailure(call, baseParamsString, requestJsonBody, e);
                                errorCallback.onError(volleyError);
                            });
                        }
                    }
                } catch (Exception e) {
                    if (LogHelper.isEnabled()) {
                        e.printStackTrace();
                    }
                    VolleyError volleyError = new ParseError(e);
                    volleyError.setStackTrace(e.getStackTrace());
                    if (errorCallback != null) {
                        ThreadUtils2.postToMainThread(() -> {
                            logFailure(call, baseParamsString, requestJsonBody, e);
                            errorCallback.onError(volleyError);
                        });
                    }
                }
            }
        });
    }

    /**
     * Creates one client with a 30-second connect timeout, a NetworkEventLogger event listener
     * factory and retry on connection failure; later calls return the same instance.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkEventLogger.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return httpClient;
    }

    /**
     * Writes a block of verbose lines between fixed text lines: method, URL, the caller's
     * unwrapped request JSON (or nothing if null), the header parameters and the exception
     * message.
     */
    private static void logFailureDetails(@NonNull Call call, String headerParams, JSONObject requestJson, Exception exception) {
        if (LogHelper.isEnabled()) {
            String logTag = LOG_TAG;
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));

            Request request = call.request();
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.method());
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.url());
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + (requestJson != null ? requestJson.toString() : ""));
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + headerParams);
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + exception.getMessage());
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Used for every reply that parsed, including replies with a nonzero code.
     */
    public static void logSuccess(Call call, String headerParams, JSONObject requestJson, JSONObject responseJson) {
        JsonRequestSender.logSuccessDetails(call, headerParams, requestJson, responseJson);
    }

    /**
     * Same layout as logFailureDetails, but ends with the whole response JSON instead of an
     * exception message.
     */
    private static void logSuccessDetails(@NonNull Call call, String headerParams, JSONObject requestJson, JSONObject responseJson) {
        if (LogHelper.isEnabled()) {
            String logTag = LOG_TAG;
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));

            Request request = call.request();
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.method());
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.url());
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + (requestJson != null ? requestJson.toString() : ""));
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + headerParams);
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + responseJson);
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
