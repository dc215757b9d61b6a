/*
 * Builds and sends POST requests to an ad configuration service: general config, per-slot position
 * config, an operation-count report, default config and an event report. Each method first picks
 * one of two paths by reading SdkCore.getConfig().shouldUseAltHost() at call time, then turns it
 * into a full URL with buildTertiaryUrl. JSON calls go through JsonRequestFactory and the position
 * call goes through ProtobufRequest, and every result reaches the caller only through the ok and
 * error callbacks. The position request and the event report fill the same fields from shared
 * state: the ReportState count, the network type, a cached stgId from AdCacheStore, and a bid flag
 * gated on a registered version code.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class AdConfigApi extends BaseNetworkClient {

    /**
     * Decoded once, when the class is loaded.
     */
    private static final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public AdConfigApi(Context context) {
        super(context);
    }

    /**
     * The app key is a decoded constant, and every URL built by buildTertiaryUrl includes it.
     */
    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    /**
     * Every request URL in this class is built here by joining the base host from UrlBuilder2, the
     * app key and the given path.
     */
    @Override
    public String buildTertiaryUrl(String path) {
        return UrlBuilder2.build(UrlBuilder2.getBaseHost(), getAppKey(), path);
    }

    /**
     * Sends an empty JSON object as the POST body. Volley's DefaultRetryPolicy adds timeout times
     * multiplier after each failure, so with 15000 ms, 3 retries and 1.0 the four attempts wait
     * 15000, 30000, 60000 and 120000 ms.
     */
    public void requestConfig(final ApiCallbacks.SuccessCallback<JSONObject> ok, ApiCallbacks.ErrorCallback error) {
        // The host flag is read on each call, so a config change affects only requests started
        // after it.
        String url = SdkCore.getConfig().shouldUseAltHost()
                ? buildTertiaryUrl(StringDecoder.decode(new byte[]{}, new byte[]{}))
                : buildTertiaryUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));

        JSONObject body = new JSONObject();
        JsonRequestFactory request = JsonRequestFactory.newBuilder(SdkCore.getApplication())
                .url(url)
                .body(body)
                .success(ok)
                .error(error)
                .method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                .build();

        request.send();
    }


    /***
     * 获取代码位配置
     */
    public void requestPositionConfig(AdResult result, ApiCallbacks.SuccessCallback<PositionConfigBean> ok, ApiCallbacks.ErrorCallback error) {
        // Same host choice as the other methods, but with the paths used for position config.
        String url = SdkCore.getConfig().shouldUseAltHost()
                ? buildTertiaryUrl(StringDecoder.decode(new byte[]{}, new byte[]{}))
                : buildTertiaryUrl(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Null slot id, request id and network type become empty strings, because generated
        // protobuf setters throw NullPointerException on null. Realtime bid is always set to true,
        // and the operation count is narrowed from the ReportState value to int.
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(StringUtils2.nullToEmpty(result.getSlotId()))
                .setSessionId(StringUtils2.nullToEmpty(result.getRequestId()))
                .setRealtimeBid(true)
                .setNetworkType(StringUtils2.nullToEmpty(DeviceInfoUtils3.getNetworkType(SdkCore.getApplication())))
                .setOperationCount((int) ReportState.getInstance().getCount())
                .setRealTimeBidType(result.getState());

        // A previous strategy id is sent only for a slot AdCacheStore already reports as handled.
        // The lookup can still give null, which becomes an empty string. Otherwise only a debug
        // line is logged.
        if (AdCacheStore.isPositionHandled(result.getSlotId())) {
            String stgId = AdCacheStore.getStgIdIfUnlimited(result.getSlotId());
            builder.setPreStgId(StringUtils2.nullToEmpty(stgId));
        } else {
            LogHelper.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + result.getSlotId(),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + result.getSlotId()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 版本号不低于 220 时开启 bid 支持
        AdVersionRegistry.VersionInfo versionInfo = AdVersionRegistry.loadVersionInfo(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // A null VersionInfo means nothing is registered, so bid support keeps its protobuf
        // default of false. For example, code 219 leaves it unset and code 220 sets it.
        if (versionInfo != null && versionInfo.code >= 220) {
            builder.setBidSupport(true);
        }

        // Only a positive error code is sent as the strategy type; zero or a negative value leaves
        // the field at its default.
        if (result.getErrorCode() > 0) {
            builder.setStgType(result.getErrorCode());
        }

        // Price fields are optional. Null skips them, and putAllMaxBidEcpmMap merges every entry
        // of the map into the request.
        if (null != result.getEcpm()) {
            builder.setCachePrice(result.getEcpm());
        }

        if (null != result.getPrices()) {
            builder.putAllMaxBidEcpmMap(result.getPrices());
        }

        AdConfigProto.AdConfigRequest body = builder.build();

        // The default AdConfigResp instance tells the request which message type to parse the
        // response into. The cast is needed because the builder returns a more general type.
        ProtobufRequest request = (ProtobufRequest) ProtobufRequest.newBuilder(SdkCore.getApplication(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .body(body)
                .url(url)
                .method(Request.Method.POST)
                .success(resp -> {
                    // Only this callback is null-checked. The protobuf response is converted to a
                    // PositionConfigBean before delivery, while errors go straight to the given
                    // error callback.
                    if (ok != null) {
                        ok.onSuccess(AdConfigConverter.convertAdConfig(resp));

                    }
                })
                .error(error)
                .build();

        request.send();
    }


    /***
     * 单独上报操作项
     */
    public void reportOperationCount(final ApiCallbacks.SuccessCallback<JSONObject> ok, ApiCallbacks.ErrorCallback error) {
        // Sends only the current ReportState count, separately from the position request.
        String url = SdkCore.getConfig().shouldUseAltHost()
                ? buildTertiaryUrl(StringDecoder.decode(new byte[]{},
                new byte[]{}))
                : buildTertiaryUrl(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        JSONObject body = new JSONObject();

        // put can throw JSONException. Any exception here is wrapped in a VolleyError and passed
        // to the error callback on the calling thread, so the caller gets it through the same path
        // as network failures.
        try {
            body.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), ReportState.getInstance().getCount());

            JsonRequestFactory request = JsonRequestFactory.newBuilder(SdkCore.getApplication())
                    .url(url)
                    .body(body)
                    .success(ok)
                    .error(error)
                    .method(Request.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                    .build();

            request.send();
        } catch (Exception e) {
            error.onError(new VolleyError(e));
        }
    }

    /**
     * Same request shape as requestConfig: an empty body with the same retry policy, sent to the
     * paths for default config.
     */
    public void requestDefaultConfig(final ApiCallbacks.SuccessCallback<JSONObject> ok, ApiCallbacks.ErrorCallback error) {
        String url = SdkCore.getConfig().shouldUseAltHost()
                ? buildTertiaryUrl(StringDecoder.decode(new byte[]{}, new byte[]{}))
                : buildTertiaryUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));

        JSONObject body = new JSONObject();

        JsonRequestFactory request = JsonRequestFactory.newBuilder(SdkCore.getApplication())
                .url(url)
                .body(body)
                .success(ok)
                .error(error)
                .method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                .build();

        request.send();
    }


    /**
     * JSON version of the fields in requestPositionConfig, keyed by slot and request id, without
     * the price and error-code fields.
     */
    public void reportEvent(String slotId, String requestId, final ApiCallbacks.SuccessCallback<JSONObject> ok, ApiCallbacks.ErrorCallback error) {
        String url = SdkCore.getConfig().shouldUseAltHost()
                ? buildTertiaryUrl(StringDecoder.decode(new byte[]{}, new byte[]{}))
                : buildTertiaryUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), slotId);
            body.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), requestId);
            body.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), DeviceInfoUtils3.getNetworkType(SdkCore.getApplication()));
            body.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), ReportState.getInstance().getCount());

            // With org.json, put with a null stgId removes the key, so a handled slot without a
            // strategy id sends no such field.
            if (AdCacheStore.isPositionHandled(slotId)) {
                String stgId = AdCacheStore.getStgIdIfUnlimited(slotId);
                body.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), stgId);
            } else {
                LogHelper.debug(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + slotId,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + slotId + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // 版本号不低于 220 时开启 bid 支持
            AdVersionRegistry.VersionInfo versionInfo = AdVersionRegistry.loadVersionInfo(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Same gate as the position request: the flag is added only when the registered code
            // is 220 or higher.
            if (versionInfo != null && versionInfo.code >= 220) {
                body.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), true);
            }

            JsonRequestFactory request = JsonRequestFactory.newBuilder(SdkCore.getApplication())
                    .url(url)
                    .body(body)
                    .success(ok)
                    .error(error)
                    .method(Request.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                    .build();

            request.send();
        } catch (Exception e) {
            error.onError(new VolleyError(e));
        }
    }


}
