/*
 * Sends the SDK's two configuration requests. One is a protobuf global-config request whose
 * response is converted into an AdConfig2; the other is a JSON device-info request whose raw
 * JSONObject goes to the caller. Both build their URL from UrlBuilder2's host, the app key and a
 * decoded path. Both carry the current report count and the supported group packages.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问管理类
 *
 */
public class ConfigRequest extends BaseNetworkClient {

    private static final String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public ConfigRequest(Context context) {
        super(context);
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String buildTertiaryUrl(String url) {
        // Joins the host, this client's app key and the given path; the exact layout is left to
        // UrlBuilder2.
        return UrlBuilder2.build(UrlBuilder2.getHost(), getAppKey(), url);
    }

    /**
     * 远程全局配置请求
     * @param listener 响应监听
     * @param responseError 错误监听
     */
    public void requestGlobalConfig(ApiCallbacks.SuccessCallback<AdConfig2> listener,
                                    ApiCallbacks.ErrorCallback responseError) {
        String url = buildTertiaryUrl(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        GlobalConfigBeanPb.Req req = GlobalConfigBeanPb.Req.newBuilder()
                .setOperationCount((int) ReportState.getInstance().getCount())
                .setSupportGroupPackages(SdkCore.getConfig().getSupportGroupPackages())
                .build();
        ((ProtobufRequest) ProtobufRequest.newBuilder(SdkCore.getApplication(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .setBody(req)
                .setUrl(url)
                .setMethod(1)
                .setListener(respConfigBean -> {
                            // A null listener is allowed; the response is then dropped without
                            // being converted.
                            if (listener != null) {
                                listener.onSuccess(AdConfigConverter
                                        .convertGlobalConfig(respConfigBean));
                            }
                        })
                .setErrorListener(responseError)
                .setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        1,
                        1.0F))
                .build()).send();

    }

    public void requestDeviceInfo(ApiCallbacks.SuccessCallback<JSONObject> successListener,
                                  ApiCallbacks.ErrorCallback errorListener) {
        String url = buildTertiaryUrl(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        JSONObject jsonBody = null;
        // A JSONException during a put is swallowed, and whatever keys were already added are
        // still sent as the body.
        try {
            jsonBody = new JSONObject();
            jsonBody.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    SdkCore.getConfig().getSupportGroupPackages()
            );
            jsonBody.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ReportState.getInstance().getCount()
            );
        } catch (JSONException e) {
            //编码错误
        }

        // Same method and retry settings as requestGlobalConfig, but the listener receives the raw
        // JSONObject with no conversion.
        JsonRequestFactory.newBuilder(SdkCore.getApplication()).setUrl(url)
                .setBody(jsonBody)
                .setListener(successListener).setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(10000,
                        1,
                        1.0F))
                .build().send();
    }
}
