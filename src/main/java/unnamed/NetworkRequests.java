/*
 * Wraps BaseNetworkClient requests so that callers fill a JSONObject of parameters through a
 * callback and receive an ApiResult around a BaseModel subclass. requestModel builds the keyed URL
 * and the parameters, parses a successful JSON response into clz with Gson, and turns a
 * YGServerError into a model carrying the server's error code. Other errors produce
 * ApiResult.failure().
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yao.guang.base.net.BaseModel;
import com.yao.guang.base.net.YGServerError;

import org.json.JSONObject;

public class NetworkRequests {

    /**
     * A null callback gives an empty object. An exception while filling is printed and swallowed,
     * so the request still goes out with whatever keys were set before it was thrown.
     */
    private static JSONObject buildParams(@Nullable ResultCallback8<JSONObject> callback) {
        JSONObject params = new JSONObject();
        if (callback != null) {
            try {
                callback.accept(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public static <T extends BaseModel> void requestModel(
            BaseNetworkClient api,      // 接口地址
            Object tag,                 // 请求tag
            final int method,           // 请求方法
            String url, final Class<T> clz,
            @Nullable ResultCallback8<JSONObject> paramsCallback,
            @NonNull ResultCallback8<ApiResult<T>> resultCallback) {
        // 构建请求
        api.newRequest().
                url(api.buildKeyedUrl(url)). // 地址
                params(buildParams(paramsCallback)). // 参数
                onSuccess(new ApiCallbacks.SuccessCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // A Gson instance is built for each response. Parse failures land in
                            // the catch, and so does an exception thrown by resultCallback itself,
                            // in which case the callback then also receives a failure result.
                            Gson gson = new GsonBuilder().create();
                            T model = gson.fromJson(response.toString(), clz);
                            model.setSuccess(true);
                            resultCallback.accept(ApiResult.success(clz.cast(model)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultCallback.accept(ApiResult.failure());
                        }
                    }
                }).
                onError(new ApiCallbacks.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // 这里如果是被我们服务器拒绝的
                        if (error instanceof YGServerError) {
                            try {
                                YGServerError oh = (YGServerError) error;
                                // clz needs an accessible no-argument constructor. If construction
                                // fails this way, the code falls through to the plain failure
                                // below.
                                T model = clz.newInstance();
                                model.setCode(oh.getErrorCode());   // 状态码
                                model.setSuccess(false);            // 是否成功

                                resultCallback.accept(ApiResult.success(clz.cast(model)));
                                return;
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached for errors that are not YGServerError and when the model could
                        // not be instantiated.
                        resultCallback.accept(ApiResult.failure());
                    }
                }).method(method) // 请求方法
                .build()
                .send(); // 发送
    }

    // 空实现
    public static <T> void requestEmpty(Object tag,
                                        String url,
                                        final Class<T> clz,
                                        ResultCallback8<JSONObject> args,
                                        ResultCallback8<ApiResult<T>> callback) {
    }
}
