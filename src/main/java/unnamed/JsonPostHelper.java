/*
 * Sends JSON over HTTP through one shared OkHttp client and hands the outcome to caller-supplied
 * success and error callbacks. executePost builds the request, optionally encodes the body with
 * GZEncodeUtils.aEn3, enqueues it, then reads the response as JSON (decoding with aDe3 when
 * encoding is on) and pulls a status object out of it. The success callback fires only when the
 * status value equals ENABLED_FLAG and the error code is 0. Network errors, parse errors, an empty
 * body and a non-success status all become CommonServerError objects for the error callback.
 * postJson is the encoded entry point, and reportFailure and reportSuccess lead to logging helpers
 * that do nothing outside debug mode.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.encode.encode24.GZEncodeUtils;
import com.syvetor.basis.net.CommonServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POST请求助手类
 * <p>
 * 基于OkHttp异步发送JSON请求，可选对请求体编码、对响应解码，
 * 解析响应中的状态信息，并通过成功或失败回调返回结果
 * <p>
 * 注意事项：
 * - 所有网络操作都是异步的，需要通过回调获取结果
 * - 该类使用静态方法，不需要实例化
 */
public class JsonPostHelper {

    /**
     * Status value that marks a successful response; any other value sends even a cleanly parsed
     * response to the error callback.
     */
    public static final int ENABLED_FLAG = 1;

    public static final String DEFAULT_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * HTTP客户端单例实例
     */
    private static OkHttpClient sharedHttpClient;
    /**
     * 统一处理POST请求失败的情况
     * <p>
     * 委托给私有方法处理失败信息
     *
     * @param call OkHttp请求调用对象
     * @param payload 请求的JSON数据
     * @param ex 导致失败的异常信息
     */
    public static void reportFailure(Call call, JSONObject payload, Exception ex) {
        // One failure path shared by the anonymous Callback in executePost and by outside callers;
        // it reaches logFailure, which returns at once outside debug mode.
        logFailure(call, payload, ex);
    }
    /**
     * 在调试模式下拼接请求方法、URL、请求数据和异常信息，拼接结果未被输出
     *
     * @param call OkHttp请求调用对象
     * @param payload 请求的JSON数据
     * @param ex 导致失败的异常信息
     */
    private static void logFailure(@NonNull Call call, JSONObject payload, Exception ex) {
        // Nothing below runs in release builds; payload may be null, but ex must not be, because
        // ex.getMessage() is called on it.
        if (!DebugConfig.isDebug()) {
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String methodInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + call.request().method();
        String urlInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + call.request().url();
        String requestInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + (payload == null ? "" : payload.toString());
        String errorInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage();
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    /**
     * 该方法是JSON请求的公共入口，以编码方式发送请求
     *
     * @param targetUrl 请求的目标URL地址
     * @param payload 要发送的JSON数据对象
     * @param successCallback 请求成功后的回调接口
     * @param errorCallback 请求失败后的回调接口
     * @return Call 返回OkHttp请求调用对象，可用于取消请求
     */
    public static Call postJson(String targetUrl,
                                JSONObject payload,
                                final ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                                final ApiCallbacks.ErrorCallback errorCallback) {
        // Passes shouldCompress = true, so the body is encoded with aEn3 and the response is
        // decoded unless it already passes the plain-text prefix and suffix test.
        return executePost(true, targetUrl, payload, successCallback, errorCallback);
    }
    /**
     * 在调试模式下拼接请求和响应信息，拼接结果未被输出
     *
     * @param call OkHttp请求调用对象
     * @param payload 请求的JSON数据
     * @param response 服务器返回的响应数据
     */
    private static void logSuccess(@NonNull Call call, JSONObject payload, JSONObject response) {
        // Same debug-only guard as logFailure; a null response just becomes the text "null" when
        // it is concatenated.
        if (!DebugConfig.isDebug()) {
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String methodInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + call.request().method();
        String urlInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + call.request().url();
        String requestInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + (payload == null ? "" : payload.toString());
        String responseInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + response;
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    /**
     * 构建服务器错误对象
     *
     * @param errorInfo 响应中的状态信息JSON对象
     * @param message 原始响应内容
     * @param errorCode 状态值
     * @return CommonServerError 封装后的服务器错误对象
     */
    public static CommonServerError buildServerError(JSONObject errorInfo, String message, int errorCode) {
        // The int argument is stored as the error's status, while the error code itself is read
        // again from errorInfo inside parseServerError.
        return parseServerError(errorInfo, message, errorCode);
    }
    /**
     * 执行HTTP POST请求的核心方法
     * <p>
     * 构建请求、可选编码请求体、异步调用、解析响应，并回调成功或失败
     *
     * @param shouldCompress 是否对请求数据编码并对响应解码
     * @param targetUrl 请求的目标URL地址
     * @param payload 要发送的JSON数据对象，为null时不设置请求体
     * @param successCallback 请求成功后的回调接口
     * @param errorCallback 请求失败后的回调接口
     * @return Call 返回OkHttp请求调用对象，可用于取消请求
     */
    public static Call executePost(boolean shouldCompress,
                                   String targetUrl,
                                   JSONObject payload,
                                   final ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                                   final ApiCallbacks.ErrorCallback errorCallback) {
        // Request.Builder.url rejects a malformed URL by throwing here, synchronously, before any
        // callback is registered.
        Request.Builder requestBuilder = new Request.Builder().url(targetUrl);

        // With a null payload no body is attached, so OkHttp sends its default method, GET.
        if (payload != null) {
            MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // The encoded text from aEn3 replaces the raw JSON as the body; the same media type is
            // used in both branches.
            if (shouldCompress) {
                requestBuilder.post(RequestBody.create(
                        GZEncodeUtils.aEn3(payload.toString()),
                        mediaType));
            } else {
                requestBuilder.post(RequestBody.create(
                        payload.toString(),
                        mediaType));
            }
        }

        Request request = requestBuilder.build();
        // getClient creates the shared client on first use, so every request shares its connection
        // pool and timeouts.
        Call call = getClient().newCall(request);
        // enqueue returns at once; both handlers run later on an OkHttp worker thread, so
        // callbacks that touch views must switch threads themselves.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Transport-level failures such as timeouts, refused connections and cancellation
                // land here; e.toString() goes into the error's response field, and with a null
                // errorCallback the failure is only logged.
                reportFailure(call, payload, e);
                if (errorCallback != null) {
                    CommonServerError commonServerError = new CommonServerError();
                    commonServerError.setResponse(e.toString());
                    errorCallback.onError(commonServerError);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                Exception error = null;
                CommonServerError errorMessage = null;
                JSONObject responseMessage = null;
                JSONObject status = null;
                int statusCode = 0;
                // statusCode and errorCode start at 0, so a response whose status fields are
                // missing can never match ENABLED_FLAG.
                int errorCode = 0;
                if (body != null) {
                    try {
                        // body.string() reads the whole body and closes it, so it can be read only
                        // once.
                        String responseStr = body.string();
                        if (shouldCompress) {
                            // 未编码的响应直接解析，否则先解码，解码失败再按原文解析
                            if (responseStr.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && responseStr.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                responseMessage = new JSONObject(responseStr);
                            } else {
                                try {
                                    // Only a JSONException from parsing the decoded text falls
                                    // back to the raw text; any other exception from aDe3, or a
                                    // second parse failure, goes to the outer catch.
                                    responseMessage = new JSONObject(GZEncodeUtils.aDe3(responseStr));
                                } catch (JSONException e) {
                                    responseMessage = new JSONObject(responseStr);
                                }
                            }
                        } else {
                            responseMessage = new JSONObject(responseStr);
                        }

                        // getJSONObject throws when the status key is missing or is not an object,
                        // so such a response counts as a parse failure; optInt returns 0 for
                        // missing fields.
                        status = responseMessage.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        statusCode = status.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        errorCode = status.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

                    } catch (Exception e) {
                        error = e;
                    }
                    // If the JSON parsed but the status lookup failed, the message carries the
                    // whole response text, so the caller still sees what came back; otherwise it
                    // carries the exception's message.
                    if (error != null) {
                        errorMessage = new CommonServerError();
                        if (responseMessage != null) {
                            errorMessage.setMessage(responseMessage.toString());
                        } else {
                            errorMessage.setMessage(error.getMessage());
                        }

                    }
                    if (errorMessage != null) {
                        reportFailure(call, payload, errorMessage);

                        if (errorCallback != null) {
                            errorCallback.onError(errorMessage);
                        }
                    } else {
                        // For example, status value 1 with error code 0 goes to onSuccess; status
                        // value 1 with error code 5, or status value 2 with error code 0, goes to
                        // onError.
                        if (statusCode == ENABLED_FLAG && errorCode == 0) {
                            reportSuccess(call, payload, responseMessage);
                            if (successCallback != null) {
                                successCallback.onSuccess(responseMessage);
                            }
                        } else {
                            // A non-success status is still logged as a success, because the
                            // exchange and the parsing both worked; the error object carries the
                            // status value and the full response text.
                            reportSuccess(call, payload, responseMessage);
                            if (errorCallback != null) {
                                CommonServerError serverError = buildServerError(status, responseMessage.toString(), statusCode);
                                errorCallback.onError(serverError);
                            }
                        }
                    }

                } else {
                    // A response without a body is reported like a parse failure, with a fixed
                    // message.
                    errorMessage = new CommonServerError();
                    errorMessage.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    reportFailure(call, payload, errorMessage);

                    if (errorCallback != null) {
                        errorCallback.onError(errorMessage);
                    }
                }

            }

        });
        // Cancelling the returned call makes OkHttp invoke onFailure with an IOException, so
        // errorCallback still fires.
        return call;
    }
    /**
     * 解析服务器返回的错误信息
     * <p>
     * 从状态信息中提取错误代码和消息，构建统一的错误对象
     *
     * @param status 响应中的状态信息JSON对象
     * @param message 原始响应内容
     * @param response 状态值
     * @return CommonServerError 构建好的服务器错误对象
     */
    private static CommonServerError parseServerError(JSONObject status, String message, int response) {
        // status is non-null on every path through executePost, because this runs only after
        // getJSONObject succeeded; optInt and optString return 0 and an empty string for missing
        // fields instead of throwing.
        int errorCode = status.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String errorMessage = status.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));


        // For example, a statusCode of 2 is stored with setStatus(2), and the full response text
        // goes into the response field.
        CommonServerError serverError = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
        serverError.setStatus(response);
        serverError.setErrorCode(errorCode);
        serverError.setMessage(errorMessage);
        serverError.setResponse(message);

        return serverError;
    }
    /**
     * 记录POST请求成功的信息
     * <p>
     * 公共接口方法，委托给私有方法处理
     *
     * @param call OkHttp请求调用对象
     * @param payload 请求的JSON数据
     * @param response 服务器返回的响应数据
     */
    public static void reportSuccess(Call call, JSONObject payload, JSONObject response) {
        logSuccess(call, payload, response);
    }
    /**
     * 获取OkHttp客户端实例
     * <p>
     * 首次调用时创建客户端实例，之后复用
     *
     * @return OkHttp客户端实例
     */
    private static OkHttpClient getClient() {
        // The client is created once and reused: 10-second connect timeout, retries on connection
        // failure, and OkHttp's defaults for everything else.
        if (sharedHttpClient == null) {
            sharedHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return sharedHttpClient;
    }
}
