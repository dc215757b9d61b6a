/*
 * Network client that fetches ad auto-strategy configuration by POST in three forms: JSON with an
 * empty body, a protobuf strategy and a protobuf file strategy. Each URL is assembled by
 * buildTertiaryUrl from the base URL, the decoded app key and a decoded path chosen by the old-SDK
 * flag. Results and failures reach the caller's success and error callbacks asynchronously after
 * send(), and the methods return nothing.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class AdStrategyRequester extends BaseNetworkClient {
    private String getProtoPath(boolean isOldSdk) {
        // The flag only selects between two decoded path strings.
        return isOldSdk ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    private String getJsonPath(boolean isOldSdk) {
         return isOldSdk ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public AdStrategyRequester(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        if(ModuleRegistry.getInstance(DeviceInfoProvider.class).getAppVersionCode() == 0) {
            return UrlBuilder2.getApiHost();
        }
        return UrlBuilder2.getApiHost();
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 拼装完整路径
     */
    @Override
    public String buildTertiaryUrl(String url) {
        // Joins host, app key and relative path through UrlBuilder2, so changing getBaseUrl or
        // getAppKey changes every request URL built here.
        return UrlBuilder2.build(getBaseUrl(), getAppKey(), url);
    }

    public void requestJsonStrategy(NetCallbacks.SuccessCallback<JSONObject> callback, NetCallbacks.ErrorCallback errorCallback) {
        String url = buildTertiaryUrl(getJsonPath(false));
        JSONObject json = new JSONObject();
        // Caching is off, and Volley's DefaultRetryPolicy(30000, 3, 1) allows up to three retries;
        // a backoff multiplier of 1 adds the current timeout on each retry, giving 30, 60, 120 and
        // 240 seconds.
        JsonRequestFactory request = JsonRequestFactory.newBuilder(SdkCore.getApplication())
                .setUrl(url)
                .setParams(json)
                .setSuccessListener(callback)
                .setShouldCache(false)
                .setErrorListener(errorCallback)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1))
                .build();
        request.send();
    }

    public void requestProtoStrategy(NetCallbacks.SuccessCallback<AdAutoStrategyProto.AdAutoStrategyResponse> callback, NetCallbacks.ErrorCallback errorCallback) {
        String url = buildTertiaryUrl(getProtoPath(true));
        // The request message is built with no fields set, so only the URL tells the server what
        // is asked for.
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder requestBuilder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        // The default response instance supplies the expected reply type; no retry policy or cache
        // setting is given here, so the builder's defaults apply.
        ProtobufRequest request = (ProtobufRequest) ProtobufRequest.newBuilder(SdkCore.getApplication(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setRequest(requestBuilder.build())
                .setUrl(url)
                .setMethod(Request.Method.POST)
                .setSuccessListener(callback)
                .setErrorListener(errorCallback)
                .build();
        request.send();
    }

    public void requestProtoFileStrategy(NetCallbacks.SuccessCallback<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> callback, NetCallbacks.ErrorCallback errorCallback) {
        String url = buildTertiaryUrl(getJsonPath(true));
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder requestBuilder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        // Same pattern as the strategy request, but parsed as the file-strategy response type.
        ProtobufRequest request = (ProtobufRequest) ProtobufRequest.newBuilder(SdkCore.getApplication(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setRequest(requestBuilder.build())
                .setUrl(url)
                .setMethod(Request.Method.POST)
                .setSuccessListener(callback)
                .setErrorListener(errorCallback)
                .build();
        request.send();
    }
}
