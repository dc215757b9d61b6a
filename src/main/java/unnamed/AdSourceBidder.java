/*
 * Builds a server-to-server ad bid request from app, screen, network and device identifiers, and
 * hands the result to a LoadCallback as a protobuf Resp. requestBid picks one of two transports
 * from a config switch. sendProtoBidRequest builds nested protobuf messages and posts them through
 * ProtobufRequest. sendJsonBidRequest fills a BidRequest object, serializes it with fastjson,
 * posts it through a Volley queue and maps the JSON reply field by field back into Resp builders.
 * Both paths turn the network type into the same connection code. The single instance is created
 * by SingletonHolder and takes its application context from SdkCore at that moment.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告竞价客户端
 */
public final class AdSourceBidder extends BaseNetworkClient {
    /**
     * Returns the shared client; the first call triggers SingletonHolder's static initialization,
     * which runs the private constructor once.
     */
    public static AdSourceBidder getInstance() {
        return AdSourceBidder.SingletonHolder.getInstance();
    }

    /**
     * The callback gets a built Resp through onSuccess, or a message through onError. The ip
     * argument is only forwarded by the JSON path; the protobuf request has no field for it.
     */
    public void requestBid(String appId,
                           String posId,
                           String buyerId,
                           String ip,
                           LoadCallback<GDTS2SBiddingBean.Resp> callback
    ) {
        // 是否开启广点通竞价
        boolean open = AdConfigManager3.getInstance().isBiddingEnabled();
        // A true switch selects the JSON POST, which carries the ip. A false switch selects the
        // protobuf request, which does not.
        if (open) {
            sendJsonBidRequest(appId, posId, buyerId, ip, callback);
        } else {
            sendProtoBidRequest(appId, posId, buyerId, callback);
        }
    }

    /**
     * Builds the Ext, App, Imp and Device messages first, then wraps them in a Req with a single
     * impression and sends it with one retry. On success the response is logged as JSON text when
     * logging is on, then forwarded; on error only the error's message is forwarded.
     */
    private void sendProtoBidRequest(final String appId,
                                     final String posId,
                                     final String buyerId,
                                     final LoadCallback<GDTS2SBiddingBean.Resp> callback
    ) {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Any network type not listed below keeps code 0, for example no network or an unknown
        // type. Listed types map as ethernet 1, wifi 2, 2G 4, 3G 5 and 4G 6, so a phone on wifi
        // sends 2. Code 3 is never produced.
        int connectionType = 0;
        if(networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET){
            connectionType = 1;
        }else if(networkType == NetworkUtils.NetworkType.NETWORK_WIFI){
            connectionType = 2;
        }else if(networkType == NetworkUtils.NetworkType.NETWORK_2G){
            connectionType = 4;
        }else if(networkType == NetworkUtils.NetworkType.NETWORK_3G){
            connectionType = 5;
        }else if(networkType == NetworkUtils.NetworkType.NETWORK_4G){
            connectionType = 6;
        }

        // Each string that may be null is passed through nullToEmpty, because generated protobuf
        // setters throw NullPointerException on null.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(StringUtils2.nullToEmpty(buyerId))
                .build();

        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(StringUtils2.nullToEmpty(appId))
                .setBundle(StringUtils2.nullToEmpty(AppUtils.getAppPackageName()))
                .setName(StringUtils2.nullToEmpty(AppUtils.getAppName()))
                .build();

        // The single impression is tagged with posId, and its video size is the app's usable
        // screen area as reported by ScreenUtils.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setTagid(StringUtils2.nullToEmpty(posId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();

        // Device height is the full screen height, while width is the app screen width. The ifa
        // field carries the value from DeviceInfoUtils3.getImei, and the nested ext carries the
        // OAID and Android ID.
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(StringUtils2.nullToEmpty(DeviceInfoUtils3.getWebUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(StringUtils2.nullToEmpty(DeviceInfoUtils3.getImei(SdkCore.getApplication())))
                .setMake(StringUtils2.nullToEmpty(android.os.Build.MANUFACTURER))
                .setModel(StringUtils2.nullToEmpty(android.os.Build.MODEL))
                .setOsv(StringUtils2.nullToEmpty(android.os.Build.VERSION.RELEASE))
                .setOs(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setDevicetype(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setLanguage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder()
                        .setCountry(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(StringUtils2.nullToEmpty(SdkCore.getParamsBuilder().getOaid()))
                        .setAndroidId(StringUtils2.nullToEmpty(UrlBuilder2.getAndroidId(SdkCore.getApplication())))
                        .build())
                .build();

        // addImp appends to the repeated imp field, so each request holds exactly one impression.
        GDTS2SBiddingBean.Req requestMsg = GDTS2SBiddingBean.Req.newBuilder()
                .setExt(ext)
                .setApp(app)
                .addImp(imp)
                .setDevice(device)
                .build();

        // The endpoint is the base URL from UrlBuilder2 joined with two decoded path parts, so it
        // follows any change to getBaseUrl.
        String url = UrlBuilder2.buildUrl(UrlBuilder2.getBaseUrl(),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // The Resp default instance tells ProtobufRequest which message type to parse the reply
        // into. A retry count of 1 allows one extra attempt after a failure.
        ProtobufRequest<GDTS2SBiddingBean.Resp> request = ProtobufRequest.newBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setMessage(requestMsg)
                .setUrl(url)
                .setRetryCount(1)
                .setListener(response -> {
                    // The response is only formatted with JsonFormat when logging is enabled, so
                    // the conversion costs nothing otherwise.
                    if (LogHelper.isEnabled()) {
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonFormat.printToString(response));
                    }
                    callback.onSuccess(response);
                })
                .setErrorListener(error -> {
                    // A Throwable's message can be null, so onError may receive null here.
                    callback.onError(error.getMessage());
                })
                .build();
        // Nothing goes out until send is called; the listeners above run when the request
        // completes or fails.
        request.send();
    }

    /**
     * Fills the BidRequest object without null-to-empty guards, because fastjson leaves null
     * fields out of its output by default. The JSON text is then reparsed into an org.json object
     * for Volley. Fields of the reply are copied into Resp builders by name, with empty-string
     * defaults.
     */
    private void sendJsonBidRequest(final String appId,
                                    final String posId,
                                    final String buyerId,
                                    final String ip,
                                    final LoadCallback<GDTS2SBiddingBean.Resp> callback
    ) {
        BidRequest bidRequest = new BidRequest();
        // The request id and the impression id both take the same session id from EventReporter3.
        bidRequest.requestId = EventReporter3.getSessionId();
        BidRequest.Impression impression = new BidRequest.Impression();
        impression.impressionId = EventReporter3.getSessionId();
        impression.bidFloorCurrency = StringDecoder.decode(new byte[]{}, new byte[]{});
        BidRequest.Impression.Video video = new BidRequest.Impression.Video();
        video.videoHeight = ScreenUtils.getAppScreenHeight();
        video.videoWidth = ScreenUtils.getAppScreenWidth();
        impression.video = video;
        impression.tagId = posId;
        List<BidRequest.Impression> impressions = new ArrayList<>();
        impressions.add(impression);
        bidRequest.impressions = impressions;

        BidRequest.App app = new BidRequest.App();
        app.appId = appId;
        app.appBundle = AppUtils.getAppPackageName();
        app.appName = AppUtils.getAppName();
        bidRequest.app = app;

        BidRequest.Device device = new BidRequest.Device();
        device.userAgent = DeviceInfoUtils3.getWebUserAgent();
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // This is the same mapping as in the protobuf path, with an explicit else that sets 0 for
        // every other type.
        if(networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET){
            device.connectionType = 1;
        }else if(networkType == NetworkUtils.NetworkType.NETWORK_WIFI){
            device.connectionType = 2;
        }else if(networkType == NetworkUtils.NetworkType.NETWORK_2G){
            device.connectionType = 4;
        }else if(networkType == NetworkUtils.NetworkType.NETWORK_3G){
            device.connectionType = 5;
        }else if(networkType == NetworkUtils.NetworkType.NETWORK_4G){
            device.connectionType = 6;
        }else{
            device.connectionType = 0;
        }
        device.advertisingId = DeviceInfoUtils3.getImei(SdkCore.getApplication());
        // didMd5 is the MD5 of the same identifier sent as advertisingId, so both fields describe
        // one device id.
        device.didMd5 = HashUtils2.md5(device.advertisingId);
        // This is the only place the caller's ip enters either request.
        device.ip = ip;
        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringDecoder.decode(new byte[]{}, new byte[]{});
        device.geo = geo;
        device.make = android.os.Build.MANUFACTURER;
        device.model = android.os.Build.MODEL;
        device.os = StringDecoder.decode(new byte[]{}, new byte[]{});
        device.osVersion = android.os.Build.VERSION.RELEASE;
        device.deviceType = StringDecoder.decode(new byte[]{}, new byte[]{});
        device.language = StringDecoder.decode(new byte[]{}, new byte[]{});
        BidRequest.Device.DeviceExt deviceExt = new BidRequest.Device.DeviceExt();
        deviceExt.oaid = SdkCore.getParamsBuilder().getOaid();
        deviceExt.androidId = UrlBuilder2.getAndroidId(SdkCore.getApplication());
        device.ext = deviceExt;
        bidRequest.device = device;
        BidRequest.BidExt bidExt =  new BidRequest.BidExt();
        bidExt.buyerId = buyerId;
        bidRequest.extension = bidExt;

        // The JSON endpoint is a fixed decoded string, not built from UrlBuilder2's base URL.
        String url = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // The round trip is needed because fastjson produces a String, while BaseJsonRequest
            // takes an org.json JSONObject. A JSONException here falls to the outer catch and is
            // reported through onError.
            JSONObject requestJson = new JSONObject(JSON.toJSONString(bidRequest));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + requestJson.toString());
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The POST is queued on the shared Volley queue. The outer try covers only building
            // and queuing the request; failures inside the listeners are handled by their own
            // code.
            NetworkQueues.getDefaultQueue(SdkCore.getApplication()).add(new BaseJsonRequest(Request.Method.POST, url, requestJson, response -> {
                        LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response.toString());
                        LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        try {
                            // Each optString default of "" turns a missing field into an empty
                            // string rather than null, which the protobuf setters need.
                            GDTS2SBiddingBean.Resp.Builder respBuilder = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                    .setBidid(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                    .setCur(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                    .setToken(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                    .setNbr(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                            // A missing or empty seat-bid array still ends in onSuccess, with a
                            // Resp that has no seatbid entries.
                            JSONArray seatBidArray = response.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (null != seatBidArray && seatBidArray.length() > 0) {
                                for (int index = 0; index < seatBidArray.length(); index++) {
                                    JSONObject seatBidObject = seatBidArray.optJSONObject(index);
                                    // Array entries that are not JSON objects are skipped without
                                    // failing the whole response.
                                    if (null != seatBidObject) {
                                        GDTS2SBiddingBean.SeatBid.Builder seatBidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                                .setSeat(seatBidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                                        JSONArray bidArray = seatBidObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        if (null != bidArray && bidArray.length() > 0) {
                                            for (int bidIndex = 0; bidIndex < bidArray.length(); bidIndex++) {
                                                JSONObject bidObject = bidArray.optJSONObject(bidIndex);
                                                if (null != bidObject) {
                                                    // The price arrives as a string and is parsed with
                                                    // Double.parseDouble. A non-numeric value throws
                                                    // NumberFormatException, which makes the whole reply
                                                    // go to onError. A missing h or w falls back to the
                                                    // size sent in the request; for example, a bid
                                                    // without h gets the ScreenUtils.getScreenHeight
                                                    // value recorded on the request device.
                                                    GDTS2SBiddingBean.Bid.Builder bidBuilder = GDTS2SBiddingBean.Bid.newBuilder()
                                                            .setPrice(Double.parseDouble(bidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))))
                                                            .setLurl(bidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                            .setNurl(bidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                            .setId(bidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                            .setImpid(bidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                            .setCid(bidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                            .setCrid(bidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                            .setBundle(bidObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                                                            .setH(bidObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), bidRequest.device.height))
                                                            .setW(bidObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), bidRequest.device.width));
                                                    seatBidBuilder.addBid(bidBuilder.build());
                                                }
                                            }
                                        }
                                        // A seat is added even when none of its bids were usable,
                                        // so seat entries can have zero bids.
                                        respBuilder.addSeatbid(seatBidBuilder.build());
                                    }
                                }
                            }
                            callback.onSuccess(respBuilder.build());
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    }, error -> {
                        // The decoded fallback message is kept only when Volley passes a null
                        // error; otherwise the error's message is used, which may itself be null.
                        String errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (error != null) {
                            errMsg = error.getMessage();
                        }
                        LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + errMsg);
                        LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        callback.onError(errMsg);
                    }
            ));
        } catch (Exception e) {
            // Reached synchronously, before requestBid returns, when building the JSON body or
            // queuing the request throws.
            callback.onError(e.getMessage());
        }
    }

    /**
     * This client returns null from this base-class hook, so it supplies no app key.
     */
    @Override
    public String getAppKey() {
        return null;
    }

    /**
     * Whatever SdkCore.getApplication returns when the holder class is initialized is passed to
     * BaseNetworkClient and kept for the life of the instance.
     */
    private AdSourceBidder() {
        super(SdkCore.getApplication());
    }

    /**
     * Uses JVM class initialization to build INSTANCE exactly once and thread-safely, on first
     * access to the holder.
     */
    public static class SingletonHolder {
        private static final AdSourceBidder INSTANCE = new AdSourceBidder();

        private SingletonHolder() {}

        public static AdSourceBidder getInstance() {
            return INSTANCE;
        }
    }
}
