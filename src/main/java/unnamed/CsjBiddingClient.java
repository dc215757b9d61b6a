/*
 * Sends server-to-server bid requests as protobuf messages and hands each result to a
 * LoadCallback. requestBid sends a Req with the SDK token and a slot string joined from the app
 * key, slot id and adx name, and passes the Resp straight through. requestCustomBid sends a
 * BidRequest to a fixed URL by POST and converts the BidResponse into that same Resp type, so
 * callers handle both paths alike. Both retry once and pass only the Volley error message on
 * failure; InstanceHolder keeps one shared client.
 */
package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingCustomBean;

public final class CsjBiddingClient
        extends BaseNetworkClient {


    public CsjBiddingClient() {
        // The application context from SdkCore becomes the context each request builder uses.
        super(SdkCore.getApplication());
    }


    /**
     * A null token becomes an empty string, but adSlotId and adxName are concatenated as they are,
     * so a null there becomes the text "null" in the slot string.
     */
    public final void requestBid(String sdkToken, String adSlotId, String adxName,
                                 LoadCallback<CSJS2SBiddingBean.Resp> callback) {
        ProtobufRequest<CSJS2SBiddingBean.Resp> request =
                ProtobufRequest.newBuilder(context, CSJS2SBiddingBean.Resp.getDefaultInstance())
                        .setMessage(CSJS2SBiddingBean.Req.newBuilder()
                                .setToken(StringUtils2.nullToEmpty(sdkToken))
                                .addAdsLots(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + SdkCore.getAppKey() +
                                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adSlotId +
                                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adxName)
                                .build())
                        .setUrl(UrlBuilder2.buildUrl(UrlBuilder2.getBaseUrl(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})))
                        .setRetryCount(1)
                        .setSuccessListener(resp -> {
                            // Printing the whole response as JSON happens only when logging is
                            // enabled.
                            if (LogHelper.isEnabled()) {
                                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonFormat.printToString(resp));
                            }
                            callback.onSuccess(resp);
                        })
                        .setErrorListener(volleyError -> callback.onError(volleyError.getMessage()))
                        .build();
        // Sending returns at once; the callback fires later from the success or error listener.
        request.send();
    }


    /**
     * The request id comes from the current session id, and a null ip or token is sent as an empty
     * string.
     */
    public final void requestCustomBid(String sdkToken, String adSlotId, String adxName, String ip,
                                       LoadCallback<CSJS2SBiddingBean.Resp> callback) {
        ProtobufRequest<CSJS2SBiddingCustomBean.BidResponse> request =
                ProtobufRequest.newBuilder(context, CSJS2SBiddingCustomBean.BidResponse.getDefaultInstance())
                        .setPostMethod()
                        .setMessage(CSJS2SBiddingCustomBean.BidRequest.newBuilder()
                                .setRequestId(StringUtils2.nullToEmpty(EventReporter3.getSessionId()))
                                .setAdxName(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .setIp(StringUtils2.nullToEmpty(ip))
                                .addAdslots(CSJS2SBiddingCustomBean.BidRequest.AdSlot.newBuilder()
                                        .setId(StringDecoder.decode(new byte[]{}, new byte[]{}) + SdkCore.getAppKey()
                                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + adSlotId
                                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + adxName)
                                        .build())
                                .setSdkToken(StringUtils2.nullToEmpty(sdkToken))
                                .build())
                        .setUrl(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setRetryCount(1)
                        .setSuccessListener(response -> {
                            // Unlike requestBid, this logs every response whether or not logging
                            // is enabled.
                            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonFormat.printToString(response));

                            // Status code, reason and description are always copied; price and
                            // creative fields are added only when the response holds ads.
                            CSJS2SBiddingBean.Resp.Builder bidResp = CSJS2SBiddingBean.Resp.newBuilder()
                                    .setStatusCode(response.getStatusCode())
                                    .setReason(response.getReason())
                                    .setDesc(response.getDesc());

                            if (response.getAdsCount() > 0) {
                                // Only the first ad is read, and its price is divided by 100, so
                                // 1250 becomes 12.5.
                                bidResp.setPrice(response.getAds(0).getPrice() / 100.0);

                                CSJS2SBiddingCustomBean.BidResponse.Ad.MaterialMeta materialMeta = response.getAds(0).getCreative();
                                // Adm and notice URLs are copied only when at least one win or
                                // loss URL exists; otherwise the Resp has a price but no adm.
                                if (materialMeta.getWinNoticeUrlCount() > 0 || materialMeta.getLossNoticeUrlCount() > 0) {
                                    bidResp.setAdm(materialMeta.getAdm());
                                    materialMeta.getWinNoticeUrlList().forEach(bidResp::addWinNoticeUrl);
                                    materialMeta.getLossNoticeUrlList().forEach(bidResp::addLossNoticeUrl);
                                }
                            }

                            callback.onSuccess(bidResp.build());
                        })
                        .setErrorListener(volleyError -> callback.onError(volleyError.getMessage()))
                        .build();

        request.send();
    }


    /**
     * The instance is built when InstanceHolder is first used, and the JVM's class initialization
     * gives a single instance.
     */
    public static class InstanceHolder {
        public static final CsjBiddingClient INSTANCE = new CsjBiddingClient();
    }

    @Override
    public String getAppKey() {
        return null;
    }


}
