/*
 * Loads ads through the ByteDance open ad SDK (TTAdSdk) as the shared base for its loaders, with
 * an optional server-side bidding path. loadBid either asks CsjBiddingClient for a bid using the
 * subclass's request token or falls back to loadWithoutBidding. Bid replies are moved to the main
 * thread and end in handleBidSuccess or handleBidFailure. A returned adm string is kept in bidAdm,
 * has the price filled in by onBiddingWin and is attached by buildAdSlot. Notice URL lists stored
 * as JSON array strings are sent as HTTP requests by the dispatch and preload methods, and
 * onFinish and reportExtras copy ad details into AdErrorReporter.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 穿山甲广告加载基类
 */
public abstract class AdLoaderBase extends AdBase {

    /**
     * Adm string from a successful server bid; buildAdSlot attaches it with withBid only when it
     * is non-empty.
     */
    public String bidAdm;

    /**
     * When true, buildAdSlot calls supportRenderControl on the slot builder.
     */
    public boolean renderControlEnabled;

    /** 穿山甲的 app id (AdSdkInitializer 交给 SDK 的), 服务端竞价用 */
    protected final String sourceAppId = SdkCore.getConfig() != null ? SdkCore.getConfig().getAppSecret() : null;
    /** 加载计数的代码位 id, 以及加载在广告位里的序号 */
    protected final String primeRit = codeId;
    /**
     * Starts at 0 and is passed unchanged to setAdloadSeq by applyBidParams when that feature is
     * on.
     */
    protected int adLoadSeq;
    /** 广告位配置给出的设备 ip, 带额外参数的竞价请求用 */
    protected final String bidExtraParam = positionConfigItem.getIp();

    // 穿山甲的加载器读取的加载器成员
    protected final String adTag = logTag;
    /**
     * Field initializers run after the super constructor returns, so these copies capture whatever
     * AdBase has set by then; later changes to the AdBase fields are not reflected here. The same
     * applies to sourceAppId, primeRit and bidExtraParam above, and positionConfigItem must
     * already be non-null or construction fails.
     */
    protected final Context appContext = context;
    protected final Application application = (Application) context.getApplicationContext();
    protected final String sourceName = getSourceName();
    protected final String adId = codeId;
    protected final String adName = getName();
    protected final AdPositionInfo adReport = getStatistics();
    protected final ContainerState adInfo = containerState;
    /**
     * Four names refer to the same containerState object, and callback and callbackListener below
     * both refer to adListener.
     */
    protected final ContainerState infoProvider = containerState;
    protected final ContainerState sourceInfo = containerState;
    protected final ContainerState state = containerState;
    protected final AdCallback callback = adListener;
    protected final AdCallback callbackListener = adListener;

    /**
     * Only forwards to AdBase; all the final fields above are filled in right after this call.
     */
    public AdLoaderBase(Context context, AdPlatformSdk adSourceEntry, PositionConfigBean.PositionConfigItem item,
            AdListener listener, ContainerState containerState, String adPositionId) {
        super(context, adSourceEntry, item, listener, containerState, adPositionId);
    }

    /**
     * Network callbacks for the notice, tracking and preload requests only write a debug log; the
     * response body and error are not otherwise used.
     */
    private void onLossNoticeSuccess(String response) {
        LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void onPreloadError(VolleyError error) {
        LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void onTrackingSuccess(String response) {
        LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Static hop into handleBidSuccess so the anonymous bid callback in loadBid can pass the
     * parsed bid to this loader.
     */
    public static void dispatchBidSuccess(AdLoaderBase loader, String adm, Double price, String winUrls, String lossUrls) {
        loader.handleBidSuccess(adm, price, winUrls, lossUrls);
    }

    private void onPreloadSuccess(String response) {
        LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void onTrackingError(VolleyError error) {
        LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void onLossNoticeError(VolleyError error) {
        LogHelper.debug(logTag,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 上报竞价失败结果
     */
    private void handleBidFailure(String code, String message) {
        // A destroyed loader ignores late bid failures, so nothing is reported after teardown.
        if (destroyed) {
            return;
        }
        // The order matters: the load is marked failed first, then the combined code and message
        // go to onLoadFailed, then onLossDispatch sends the notices.
        markLoadFailed();
        onLoadFailed(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
        onLossDispatch();
    }

    @Override
    public void onLossDispatch() {
        // Runs only for server bidding, and only when a notice URL list has been stored.
        if (winNoticeUrls == null || !isServerBidding()) {
            return;
        }
        String sourceName = "";
        // The competitor's source type picks one of five fixed labels; with no competitor, or an
        // unmatched type, the label stays empty.
        if (competitorLoader != null) {
            // 按对手加载器的广告源类型取对应的值
            String sourceType = competitorLoader.getAdSource().getSourceType();
            if (sourceType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                sourceName = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (sourceType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                sourceName = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (sourceType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                sourceName = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (sourceType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                sourceName = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (sourceType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                sourceName = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        // The stored value is a JSON array of strings, as written by JSON.toJSONString in loadBid;
        // a null parse result sends nothing.
        List<String> urlList = JSON.parseArray(winNoticeUrls, String.class);
        if (urlList != null) {
            for (String url : urlList) {
                url = url.replace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));

                String resultCode;
                resultCode = String.valueOf(biddingResultCode);
                // Placeholders in each URL are filled with the numeric biddingResultCode and the
                // competitor label before one request is sent per URL.
                url = url.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), resultCode)
                        .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), sourceName);
                LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                String.valueOf(biddingResultCode) + StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceName);
                ApiRequest.createBuilder(SdkCore.getApplication())
                        .url(url).success(this::onTrackingSuccess).fail(this::onTrackingError).build().request();
            }
        }
    }

    @Override
    public void onWinDispatch() {
        // Same guard as onLossDispatch; each URL in the parsed list is sent as is, with no
        // placeholder filling.
        if (lossNoticeUrls == null || !isServerBidding()) {
            return;
        }
        List<String> urlList = JSON.parseArray(lossNoticeUrls, String.class);
        if (urlList != null) {
            for (String url : urlList) {
                ApiRequest.createBuilder(SdkCore.getApplication())
                        .url(url).success(this::onLossNoticeSuccess).fail(this::onLossNoticeError).build().request();
            }
        }
    }

    @Override
    public void onFinish() {
        // Stays null unless the extra info holds the expected key, in which case nothing reaches
        // AdErrorReporter.
        JSONObject object = null;
        try {
            // A non-JSONObject extra makes this cast throw, which the Throwable catch below
            // absorbs.
            JSONObject extra = (JSONObject) getExtraInfo();
            if (extra != null && extra.has(StringDecoder.decode(
                    new byte[]{}, new byte[]{}))) {
                // The nested value is itself JSON text; two top-level fields from extra are then
                // copied into the parsed object.
                object = new JSONObject(extra.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}), StringDecoder.decode(
                        new byte[]{}, new byte[]{})));
                object.put(StringDecoder.decode(
                                new byte[]{}, new byte[]{}),
                        extra.optString(StringDecoder.decode(
                                new byte[]{}, new byte[]{}), null));
                object.put(StringDecoder.decode(
                                new byte[]{}, new byte[]{}),
                        extra.optString(StringDecoder.decode(
                                new byte[]{}, new byte[]{}), null));
            }
        } catch (Throwable t) {
            LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getAdObject returns null here unless a subclass overrides it, so only subclasses
            // report a class name.
            if (getAdObject() != null) {
                AdErrorReporter.setAdClassName(getAdObject().getClass().getName());
            }
        } finally {
            // The finally block runs after a failure too, so any object already parsed is still
            // reported field by field; missing keys give null.
            if (object != null) {
                AdErrorReporter.setAdId(object.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}), null));
                AdErrorReporter.setRequestId(object.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}), null));
                AdErrorReporter.setCreativeId(object.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}), null));
                AdErrorReporter.setAdTitle(object.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}), null));
                AdErrorReporter.setAdDescription(object.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}), null));
            }
        }
    }

    /**
     * Only String values are passed to AdErrorReporter; both entries are logged whatever their
     * type, and a null map is ignored.
     */
    public void reportExtras(Map<String, Object> extras) {
        if (extras != null) {
            Object impId = extras.get(StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            Object impType = extras.get(StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + impId);
            LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + impType);
            if (impId instanceof String) {
                AdErrorReporter.setImpressionId((String) impId);
            }
            if (impType instanceof String) {
                AdErrorReporter.setImpressionType((String) impType);
            }
        }
    }

    /**
     * 在主线程处理竞价失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public final void postBidFailure(String code, String message) {
        // Bid client callbacks may arrive off the main thread, so failure handling is always
        // posted to it.
        ThreadUtils2.postToMainThread(() -> handleBidFailure(code, message));
    }

    /**
     * 向穿山甲服务端竞价接口请求出价，未开启服务端竞价时走普通加载
     */
    @Override
    public void loadBid() {
        if (isServerBidding()) {
            // Server bidding cannot start without a token, so an empty token fails at once with
            // code 504 and no request is made.
            if (TextUtils.isEmpty(getRequestToken())) {
                postBidFailure(String.valueOf(504), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            CsjBiddingClient biddingClient = CsjBiddingClient.InstanceHolder.INSTANCE;
            String requestToken = getRequestToken();
            LoadCallback<CSJS2SBiddingBean.Resp> callback = new LoadCallback<CSJS2SBiddingBean.Resp>() {
                @Override
                public void onError(String message) {
                    // A client error becomes code 510, with a fixed text when the message is
                    // empty.
                    String desc = TextUtils.isEmpty(message) ? StringDecoder.decode(
                            new byte[]{}, new byte[]{}) : message;
                    postBidFailure(String.valueOf(510), desc);
                }

                @Override
                public void onSuccess(CSJS2SBiddingBean.Resp resp) {
                    // Parsing and dispatch both run on the main thread so bidAdm and the bid
                    // callbacks are touched from one thread.
                    ThreadUtils2.postToMainThread(() -> {
                        String desc;
                        String code = String.valueOf(resp.getStatusCode());
                        // The fallback 512 applies only when the string form of the status code is
                        // empty.
                        if (TextUtils.isEmpty(code)) {
                            code = String.valueOf(512);
                        }
                        bidAdm = resp.getAdm();
                        // A bid succeeds only when the status code equals one fixed value and the
                        // adm is non-empty; any other reply goes to postBidFailure with its own
                        // code.
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code) &&
                                !TextUtils.isEmpty(bidAdm)) {
                            try {
                                // The price goes through its string form and parseDouble; a parse
                                // failure, or one while building the URL lists, is reported as
                                // 512.
                                Double price = Double.parseDouble(String.valueOf(resp.getPrice()));
                                ProtocolStringList winUrls = resp.getWinNoticeUrlList();
                                ProtocolStringList lossUrls = resp.getLossNoticeUrlList();
                                // Both URL lists are serialized to JSON array strings, which the
                                // notice and preload methods later parse back.
                                dispatchBidSuccess(AdLoaderBase.this, bidAdm, price, JSON.toJSONString(winUrls), JSON.toJSONString(lossUrls));
                            } catch (Exception ex) {
                                postBidFailure(String.valueOf(512),
                                        TextUtils.isEmpty(desc = resp.getDesc()) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : desc);
                            }
                        } else {
                            postBidFailure(code, TextUtils.isEmpty(desc = resp.getDesc()) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : desc);
                        }
                    });
                }
            };
            // The extra-param variant also sends the IP from the position config.
            if (AdConfigManager3.getInstance().useBidExtraParam()) {
                biddingClient.requestCustomBid(requestToken, sourceAppId, codeId, bidExtraParam, callback);
            } else {
                biddingClient.requestBid(requestToken, sourceAppId, codeId, callback);
            }
        } else {
            loadWithoutBidding();
        }
    }

    /**
     * Subclasses supply the SDK bidding token; an empty value makes loadBid fail with 504.
     */
    public abstract String getRequestToken();

    public void applyBidParams(AdSlot.Builder builder) {
        // When the feature is on, primeRit (the codeId captured at construction) and adLoadSeq are
        // set on the builder; otherwise only a log line is written.
        if (AdConfigManager3.getInstance().isFeatureOn()) {
            LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + primeRit + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoadSeq);
            builder.setPrimeRit(primeRit).setAdloadSeq(adLoadSeq);
        } else {
            LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId +
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onBiddingWin() {
        // Two divisions turn the stored eCPM into the price put into the adm; for example a
        // winEcpm of 250000 gives 250000 / 1000 / 100 = 2.5.
        double cpmPrice = winEcpm / 1000.0 / 100.0;
        // The placeholder in bidAdm is replaced only when the forced switch is off; either way
        // super.onBiddingWin runs afterwards.
        if (!AdConfigManager3.getInstance().isForcedOn()) {
            bidAdm = bidAdm.replace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    String.valueOf(cpmPrice));
            LogHelper.debug(logTag,
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + getSourceName() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + cpmPrice +
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId() +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + getSourceName() +
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        super.onBiddingWin();
    }

    public AdSlot buildAdSlot() {
        // Image sizes are in pixels and express view sizes in dp, both from the app screen by
        // default; one vertical ad is requested with deep links on.
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        int appScreenHeight = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                .setAdCount(1).setImageAcceptedSize(appScreenWidth, appScreenHeight)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(appScreenWidth), SizeUtils.px2dp(appScreenHeight))
                .setUserID(getUserId()).setMediaExtra(getMediaExtra()).setOrientation(TTAdConstant.VERTICAL);
        applyBidParams(builder);
        if (renderControlEnabled) {
            builder.supportRenderControl();
        }
        // Adding the bid adm ties the slot to the server-side bid won in loadBid.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(this.bidAdm);
        }
        // Splash slots are sized to their container once it has been laid out; for example
        // 1080x1920 px at a density of 3 gives an express size of 360x640 dp. A zero width or
        // height falls back to the screen size, and a missing container keeps the defaults set
        // above.
        if (AdSourceType.SPLASH == getAdSourceType()) {
            ContainerState container = this.containerState;
            if (container != null) {
                ViewGroup containerView = container.getContainer();
                if (containerView != null) {
                    int containerWidth = containerView.getWidth();
                    int containerHeight = containerView.getHeight();
                    if (containerWidth > 0 && containerHeight > 0) {
                        builder.setImageAcceptedSize(containerWidth, containerHeight);
                        builder.setExpressViewAcceptedSize(SizeUtils.px2dp(containerWidth), SizeUtils.px2dp(containerHeight));
                    } else {
                        builder.setImageAcceptedSize(appScreenWidth, appScreenHeight);
                        builder.setExpressViewAcceptedSize(SizeUtils.px2dp(appScreenWidth), SizeUtils.px2dp(appScreenHeight));
                    }
                }
            }
        }
        return builder.build();
    }

    @Override
    public void requestPreloadUrls() {
        // The base preload runs first, then each URL in the parsed list is sent after one
        // placeholder substitution.
        super.requestPreloadUrls();
        List<String> urlList = JSON.parseArray(winNoticeUrls, String.class);
        if (urlList != null) {
            for (String url : urlList) {
                url = url.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
                ApiRequest.createBuilder(SdkCore.getApplication()).url(url).success(this::onPreloadSuccess).fail(this::onPreloadError).build().request();
            }
        }
    }

    public TTAdNative getAdNative() {
        // A new TTAdNative is created on every call, using the loader's context.
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * 获取广告加载对象
     */
    public Object getAdObject() {
        // Default is no ad object; onFinish relies on subclasses overriding this.
        return null;
    }

    @Override
    public boolean isExpressAd() {
        // Loaders built on this base always report express ads and bidding support.
        return true;
    }

    @Override
    public boolean isBidding() {
        return true;
    }
}
