/*
 * Requests a server-to-server bid for one ad position and returns the result to a LoadCallback as
 * a protobuf Resp. requestBid picks one of two transports on each call, based on a config flag.
 * One is a protobuf POST built on the base network client. The other is a JSON POST on the shared
 * Volley queue, whose reply is copied field by field into the same Resp shape, so callers handle
 * both paths alike. A single shared instance is held by a nested holder class.
 */
package unnamed;

import com.android.volley.Request;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBiddingSource extends BaseNetworkClient {

    /**
     * Takes the application context from SdkCore rather than from a caller, so the static holder
     * can build the instance with no arguments.
     */
    public KuaiShouBiddingSource() {
        super(SdkCore.getApplication());
    }

    /**
     * Delegates to SingletonHolder, so every call returns the same object.
     */
    public static KuaiShouBiddingSource getInstance() {
        return KuaiShouBiddingSource.SingletonHolder.getInstance();
    }

    @Override
    public String getBaseUrl() {
        // The protobuf request builds its URL from this same host, whereas the JSON request posts
        // to a full URL of its own.
        return UrlBuilder2.getServerHost();
    }

    @Override
    public String getAppKey() {
        // The key is produced at run time by StringDecoder rather than held as a literal.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The flag is read on every call, so changing it affects the next bid without rebuilding the
     * client. posId must be numeric when the protobuf path is taken, because it is parsed to a
     * long there.
     */
    public final void requestBid(String sdkToken, String posId, String
            configSource, LoadCallback<KuaiShouS2SBiddingBean.Resp> loadCallback) {
        // JSON request when enabled by config, otherwise the protobuf request
        if (AdConfigManager3.getInstance().isBiddingEnabled()) {
            // The caller's configSource is passed as the extra argument, while the config
            // manager's own config source fills the configSource argument.
            sendJsonBidRequest(sdkToken, posId, AdConfigManager3.getInstance().getConfigSource(), configSource, loadCallback);
        } else {
            // The caller's configSource is not used on this path; only the token and position go
            // into the request.
            sendProtoBidRequest(sdkToken, posId, loadCallback);
        }
    }

    /**
     * Builds a Req holding one AdImpInfo for posId and posts it. Long.parseLong runs before
     * anything is sent, so a non-numeric posId throws NumberFormatException to the caller instead
     * of reaching loadCallback.
     */
    private void sendProtoBidRequest(String sdkToken, String posId,
                                     LoadCallback<KuaiShouS2SBiddingBean.Resp> loadCallback) {
        ((ProtobufRequest) ProtobufRequest.newBuilder(context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .requestData(KuaiShouS2SBiddingBean.Req.newBuilder()
                        .setSdkToken(StringUtils2.nullToEmpty(sdkToken))
                        .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                .setPosId(Long.parseLong(posId))
                                .build())
                        .build())
                .url(UrlBuilder2.buildUrl(UrlBuilder2.getServerHost(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})))
                .requestMethod(1)
                .success(response -> {
                    // The whole response is formatted with JsonFormat only when debug logging is
                    // on, so that work is skipped otherwise.
                    if (LogHelper.isDebug()) {
                        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                + JsonFormat.printToString(response));
                    }
                    // Hands over the parsed message unchanged; any result or error code inside it
                    // is left for the callback to check.
                    loadCallback.onSuccess(response);
                })
                .fail(error -> loadCallback.onFailure(error.getMessage()))
                .build())
                .request();
    }

    /**
     * Posts a JSON body with the config source, extra value, token and a one-element impression
     * array, then rebuilds the JSON reply as a Resp so callers get the same type as from the
     * protobuf path. Unlike that path, posId is sent as a string and is never parsed.
     */
    private final void sendJsonBidRequest(String sdkToken, String posId, String configSource, String extra,
                                          LoadCallback<KuaiShouS2SBiddingBean.Resp> loadCallback) {
        // The endpoint is a complete URL that does not depend on getBaseUrl.
        String url = StringDecoder.decode(new byte[]{}, new byte[]{});

        try {
            JSONObject postData = new JSONObject();
            postData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), configSource);
            postData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
            postData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkToken);
            // The impression array holds exactly one entry, for this posId, with a second field
            // fixed at 1.
            JSONArray jSONArray = new JSONArray();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), posId);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            // Setting index 0 explicitly on a fresh array has the same effect as appending.
            jSONArray.put(0, jSONObject);
            postData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jSONArray);

            // The two info lines bracket the URL and body debug lines so each request logs as one
            // block; the response and error listeners use the same layout.
            LogHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + postData.toString());
            LogHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));

            // The request joins the application's default queue and runs asynchronously, so this
            // method returns before either listener fires.
            NetworkQueues.getDefaultQueue(SdkCore.getApplication()).add(
                    new BaseJsonRequest(Request.Method.POST, url, postData, response -> {
                        LogHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
                        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
                        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response.toString());
                        LogHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));

                        try {
                            // Missing numeric fields default to -1 and missing strings to empty,
                            // so a reply without llsid still produces a Resp rather than an
                            // exception.
                            final long result = response.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                            final String errorMsg = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            final long llsid = response.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                            // Only the fields named here are copied into KsOriginResponse; any
                            // other keys in the reply are dropped.
                            final KuaiShouS2SBiddingBean.KsOriginResponse.Builder ksOriginResponseBuilder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                    .setResult(result)
                                    .setErrorMsg(errorMsg)
                                    .setLlsid(llsid)
                                    .setEgid(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                    .setCookie(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                    .setImpAdInfo(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                    .setExtra(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));

                            final JSONArray adBidsArray = response.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // A missing or empty bids array leaves KsOriginResponse with no
                            // AdBids, and this is still reported as success.
                            if (null != adBidsArray && adBidsArray.length() > 0) {
                                for (int i = 0; i < adBidsArray.length(); i++) {
                                    final JSONObject jSONObject2 = adBidsArray.optJSONObject(i);
                                    // Entries that are not JSON objects are skipped, so a bids
                                    // array like [obj, 5, obj] yields two AdBids.
                                    if (null != jSONObject2) {
                                        // For each bid, a missing creative id becomes -1 and a
                                        // missing ecpm or bidEcpm becomes 0.
                                        ksOriginResponseBuilder.addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                .setCreativeId(jSONObject2.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1))
                                                .setEcpm(jSONObject2.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0))
                                                .setBidEcpm(jSONObject2.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0))
                                                .setWinNoticeUrl(jSONObject2.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                .setLossNoticeUrl(jSONObject2.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                .build());
                                    }
                                }
                            }

                            // The request id is llsid as text: 123 becomes "123", and a missing
                            // llsid gives "-1".
                            loadCallback.onSuccess(KuaiShouS2SBiddingBean.Resp.newBuilder()
                                    .setRequestId(llsid + "")
                                    .setKsOriginResponse(ksOriginResponseBuilder.build())
                                    .build());
                        } catch (Exception e) {
                            // Any exception raised while building the Resp, including one thrown
                            // from onSuccess itself, is reported as a failure with its message.
                            loadCallback.onFailure(e.getMessage());
                        }
                    }, error -> {
                        // Starts from a fixed fallback message so onFailure still receives text
                        // when the listener is given a null error.
                        String errorMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (null != error)
                            errorMsg = error.getMessage();

                        LogHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
                        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
                        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                        LogHelper.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));

                        loadCallback.onFailure(errorMsg);
                    }));
        } catch (Exception e) {
            // Catches only synchronous failures, such as a JSONException while building the body;
            // anything that goes wrong after queueing arrives through the error listener instead.
            loadCallback.onFailure(e.getMessage());
        }
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once, so
     * the object is built on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final KuaiShouBiddingSource INSTANCE = new KuaiShouBiddingSource();

        private SingletonHolder() {}

        public static KuaiShouBiddingSource getInstance() {
            return INSTANCE;
        }
    }

}
