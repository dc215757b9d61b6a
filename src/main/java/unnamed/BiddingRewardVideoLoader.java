/*
 * Loads GDT rewarded video ads for an ad position and takes part in bidding, which is either
 * server-side (biddingMode 1) or client-side against other loaders. For server bidding,
 * requestBidding gets a buyer id and asks AdSourceBidder for a bid. On the main thread it then
 * either reports the first bid's price through handleBidSuccess or fails with a no-bid code. Win
 * and loss are reported by filling placeholders in the bidUrl and noticeUrl templates and sending
 * the result. For client bidding, onBiddingWin and onBiddingLoss hand off to the subclass hooks
 * onLoadSuccess and sendUrl. Subclasses create the SDK ad with createRewardVideoAd, which attaches
 * server-side reward verification data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支持竞价的激励视频广告加载器。
 * <p>
 * 该类负责广告加载流程控制，包括竞价流程。
 * <p>
 * 适配腾讯GDT竞价渠道
 */
public abstract class BiddingRewardVideoLoader extends AdBase {

    /**
     * Read once in the constructor from AdConfigManager3, so a later change to the global bid type
     * does not affect an existing loader; 1 selects server-side bidding throughout this class.
     */
    public final int biddingMode;
    /**
     * Tokens that sendBidUrl and onLossDispatch replace inside the notice URLs: the send count, a
     * unique device key and a result type, in that order.
     */
    private static final String countPlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String urlPlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String typePlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 用于缓存当前Activity。
     */
    public WeakReference<Activity> activityRef;

    /**
     * Field initializers run after the AdBase constructor returns, so this holds the statistics
     * object from getStatistics(); onFinish and saveExtra write their extracted values into it.
     */
    protected final AdPositionInfo positionInfo = getStatistics();
    /** 最近一次服务端竞价的结果 */
    protected GDTS2SBiddingBean.Resp cachedResult;
    /** 竞价通知带的次数 */
    protected int sendCount;
    /** 广告源的广告位id (NativeUnifiedAD 按它请求) */
    protected final String appId = codeId;
    protected final String adId = codeId;
    /** 平台的视频已缓存 */
    protected boolean adReady;
    protected boolean requesting;

    public BiddingRewardVideoLoader(Context context, AdPlatformSdk module, PositionConfigBean.PositionConfigItem configItem,
                                    AdListener listener, ContainerState containerState,
                                    String positionId) {
        super(context, module, configItem, listener, containerState, positionId);
        // getActivity() is called here so the weak activity reference is cached before any ad is
        // created.
        biddingMode = AdConfigManager3.getInstance().getBidType();
        getActivity();
    }

    @Override
    public boolean isActivityAvailable() {
        return getActivity() != null;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceMapping.getSourceType(this);
    }

    @Override
    public void requestBidding() {
        // Outside the bidding state, or when not in server mode, the leftovers of an earlier
        // server bid (cached response and price) are cleared so that updatePrice cannot reuse a
        // stale price.
        if (bidStatus != BidStatus.STATE_BIDDING) {
            cachedResult = null;
            price = null;
            clearBidState();
            return;
        }
        if (biddingMode != 1) {
            cachedResult = null;
            price = null;
            clearBidState();
            return;
        }
        // The GDT SDK's buyer id is required by the bid request; an empty id ends the attempt as a
        // load failure without any network call.
        String buyId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        if (TextUtils.isEmpty(buyId)) {
            setFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
            notifyFailed();
            return;
        }
        // The bid is requested with the platform app id from getAdId(), the placement and slot
        // ids, and the buyer id; both outcomes are posted to the main thread before the loader's
        // state is touched.
        AdSourceBidder.getInstance().requestBid(getAdId(), placementId, buyId, slotId, new LoadCallback<GDTS2SBiddingBean.Resp>() {

            @Override
            public void onError(String message) {
                // Transport or server errors are reported with the fixed code 510.
                postFailure(String.valueOf(510), message);
            }

            @Override
            public void onSuccess(GDTS2SBiddingBean.Resp resp) {
                ThreadUtils2.postToMainThread(() -> handleResponse(resp));
            }

            private void postFailure(String code, String message) {
               ThreadUtils2.postToMainThread(() -> onFailure(code, message));
            }

            // Marks the load failed, records the code and message as the failure reason, and sends
            // the bid URL with an empty key, a count of 0 and result type 4.
            private void onFailure(String code, String message) {
                loadFailed(BiddingRewardVideoLoader.this);
                failWithMessage(BiddingRewardVideoLoader.this, code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                sendBidUrl("", 0, 4);
            }

            // Only the first bid of the first seat is considered. Its price is in cents, so a bid
            // of 1250 is reported as 12.5 together with the response token and the win and loss
            // URLs.
            private void handleResponse(GDTS2SBiddingBean.Resp resp) {
                String token = resp.getToken();
                List<GDTS2SBiddingBean.SeatBid> seatbid = resp.getSeatbidList();
                if (!seatbid.isEmpty()) {
                    GDTS2SBiddingBean.SeatBid seatbid0 = seatbid.get(0);
                    List<GDTS2SBiddingBean.Bid> bid = seatbid0.getBidList();
                    if (!bid.isEmpty()) {
                        GDTS2SBiddingBean.Bid bid0 = bid.get(0);
                        String price = String.valueOf(bid0.getPrice());
                        if (price != null) {
                            try {
                                Double p = bid0.getPrice() / 100.0;
                                reportBidWin(BiddingRewardVideoLoader.this, token, p, bid0.getNurl(), bid0.getLurl());
                                return;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // When no usable bid is found, the failure code defaults to 512 unless the
                // response carries a non-empty no-bid reason. In that case the reason itself
                // becomes the code and a matching description is appended to the message.
                String nbr = String.valueOf(512);
                String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (!TextUtils.isEmpty(resp.getNbr())) {
                    nbr = resp.getNbr();

                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(nbr)) {
                        msg = msg + StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
                postFailure(nbr, msg);
            }
        });
    }

    @Override
    public void onWinDispatch() {
        // The unique key placed in the win URL is the MD5 hash of the device id, sent together
        // with the current sendCount and result type 1.
        String uniqueId = HashUtils2.md5(ModuleRegistry.getInstance(DeviceInfoProvider.class).getDeviceId());
        sendBidUrl(uniqueId, sendCount, 1);
    }

    @Override
    public void onFinish() {
        // Copies three fields from the extra info and two from the JSON string nested inside it
        // into a new object. If parsing the nested string throws, the object already holds the
        // first three fields, and the finally block still copies them into positionInfo. A missing
        // key becomes null through optString.
        JSONObject jsonObject = null;
        try {
            // A non-JSONObject extra info throws ClassCastException here; the catch below absorbs
            // it and jsonObject stays null, so positionInfo is left unchanged.
            JSONObject resultJson = (JSONObject) getExtraInfo();
            if (resultJson != null) {
                jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resultJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resultJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resultJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                JSONObject extStrJson = new JSONObject(resultJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extStrJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extStrJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
            }
            if (SdkCore.isDebug())
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + (jsonObject != null ? jsonObject.toString() : StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } finally {
            if (jsonObject != null) {
                positionInfo.setCrowdId(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                positionInfo.setCrowdName(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                positionInfo.setExtraData(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                positionInfo.setUseLocalStgReason(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                positionInfo.setExtraJson(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
            }
        }
    }

    @Override
    public TextViewHost wrapBidResult(TextViewHost element) {
        return new DelegatingViewHolder(element);
    }

    @Override
    public NativeAdLayout wrapAd(NativeAdLayout delegate) {
        return new NativeAdWrapper(delegate);
    }

    public abstract void sendUrl(String urlApi, int count);

    /** 广点通随奖励回传的数据 (ServerSideVerificationOptions) */
    public String getCustomData() {
        return getMediaExtra();
    }

    public void notifyError(String reason) {
        loadFailed(reason);
    }

    public void onClose() {
        loadFailed();
    }

    public String getAdId() {
        // Assumes the platform module is a TencentAdPlatform; any other module type throws
        // ClassCastException.
        return ((TencentAdPlatform) getPlatform()).getAppId();
    }

    /**
     * Returns the cached activity while it is still alive. Otherwise it resolves one from the
     * context, falling back to the top activity, and caches it. The reference is stored even when
     * both lookups return null, so the lookup runs again on the next call.
     */
    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        activityRef = new WeakReference<>(activity);
        return activityRef.get();
    }

    @Override
    public boolean isServerBidding() {
        return biddingMode == 1;
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    /**
     * soundMode 0 leaves sound to the SDK default, 1 mutes it, and any other value turns it on.
     * With a non-empty adm (server-bid ad markup) and no sound preference, sound is passed as true
     * because that constructor needs an explicit value.
     */
    public RewardVideoAD createRewardVideoAd(Context context, final String posId, final RewardVideoADListener listener, String adm) {
        RewardVideoAD rewardVideoAD = null;
        Boolean openSound = null;
        if (soundMode != 0) {
            openSound = soundMode != 1;
        }
        if (TextUtils.isEmpty(adm)) {
            if (openSound == null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, openSound);
            }
        } else {
            if (openSound != null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, openSound, adm);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, true, adm);
            }
        }
        // The user id and custom data attached here reach the platform's server-side reward
        // verification.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getCustomData()).build());
        return rewardVideoAD;
    }

    @Override
    public void onBiddingLoss(AdLoader adLoader) {
        super.onBiddingLoss(adLoader);
        // Loss notices are sent here only in client-side bidding. The notice URL is chosen by the
        // winning loader's source type and passed, with sendCount, to the subclass.
        if (isBiddingEnabled() && !isServerBidding()) {
            String noticeUrl = "";
            if (adLoader.getSourceConfig().getSourceType().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                noticeUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                noticeUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            sendUrl(noticeUrl, sendCount);
        }
    }

    public static void loadFailed(BiddingRewardVideoLoader rewardVideoLoader) {
        rewardVideoLoader.notifyFailed();
    }

    public abstract void onLoadSuccess();

    @Override
    public void onBiddingWin(AdLoader adLoader) {
        super.onBiddingWin(adLoader);
        // In client-side bidding a win means the already loaded ad can be delivered, so the
        // subclass success hook runs.
        if (isBiddingEnabled() && !isServerBidding()) {
            onLoadSuccess();
        }
    }

    public static void failWithMessage(BiddingRewardVideoLoader rewardVideoLoader, String message) {
        rewardVideoLoader.setFailure(message);
    }

    /**
     * Static helpers let the anonymous bid callback reach the loader's own methods through an
     * explicit instance.
     */
    public static void reportBidWin(BiddingRewardVideoLoader rewardVideoLoader, String token, Double price, String nurl, String lurl) {
        rewardVideoLoader.handleBidSuccess(token, price, nurl, lurl);
    }

    private void logBidSuccess(String s) {
        LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void logBidMessage(String s) {
        LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void onBidRequestError(VolleyError volleyError) {
        LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void logBidError(VolleyError volleyError) {
        LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Load and bid states compared against bidStatus; only STATE_BIDDING changes behaviour in this
     * class.
     */
    public interface BidStatus {
        int STATE_UNKNOWN = -1;
        int STATE_READY = 1;
        int STATE_LOADING = 2;
        int STATE_FAILED = 3;
        int STATE_TIMEOUT = 4;
        int STATE_BIDDING = 5;
    }

    /**
     * While bidding in server mode, the price already set from the bid response is applied again.
     * In client mode the platform price is converted from cents, so 850 becomes 8.5, and -1 means
     * no price. Outside bidding the SDK's string price is parsed.
     */
    public void updatePrice(int platformPriceCent, String sdkPrice) {
        if (bidStatus == BidStatus.STATE_BIDDING) {
            if (biddingMode == 1) {
                Double currentPrice = this.price;
                if (currentPrice != null) {
                    applyBidPrice(currentPrice);
                }
            } else if (platformPriceCent != -1) {
                applyBidPrice(platformPriceCent / 100.0);
            }
        } else {
            // sdkPrice may not be a number; it is then ignored
            try {
                applyBidPrice(Double.valueOf(sdkPrice));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Listeners that implement AdCallback4 receive the code and message as an ErrorResult; other
     * listeners only get onFinish, and a null listener gets nothing.
     */
    public void reportError(int code, String errorMessage) {
        if (listener != null) {
            if (listener instanceof AdCallback4) {
                AdCallback4 tempListener = (AdCallback4) listener;
                tempListener.onFailure(new ErrorResult(code, errorMessage));
            } else {
                listener.onFinish();
            }
        }
    }

    @Override
    public void onLossDispatch() {
        // Applies only to a server-side bid that has a notice URL. A sendCount of 0 fills the
        // count placeholder with an empty string rather than "0".
        if (noticeUrl != null && bidStatus == BidStatus.STATE_BIDDING && biddingMode == 1) {
            // The filled-in URL is written back to noticeUrl, so later calls find no placeholder
            // left to replace.
            noticeUrl = noticeUrl.replace(countPlaceholder, sendCount == 0 ? "" : String.valueOf(sendCount));
            ApiRequest request = ApiRequest.createBuilder(SdkCore.getApplication()).setUrl(noticeUrl)
                    .setSuccessListener(this::logBidSuccess)
                    .setErrorListener(this::onBidRequestError)
                    .build();
            request.send();
        }
    }

    public void sendBidUrl(String unique_key, int showed, int success) {
        // Fills the count, unique-key and result-type placeholders, for example showed 3, success
        // 1, then stores the result back into bidUrl before sending it. Like onLossDispatch, it
        // does nothing unless this is a server-side bid with a URL.
        if (bidUrl != null && bidStatus == BidStatus.STATE_BIDDING && biddingMode == 1) {
            bidUrl = bidUrl.replace(countPlaceholder, showed == 0 ? "" : String.valueOf(showed)).replace(urlPlaceholder, unique_key).replace(typePlaceholder, String.valueOf(success));
            LogHelper.debug(logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bidUrl);
            ApiRequest request = ApiRequest.createBuilder(SdkCore.getApplication()).setUrl(bidUrl)
                    .setSuccessListener(this::logBidMessage)
                    .setErrorListener(this::logBidError)
                    .build();
            request.send();
        }
    }

    /**
     * Copies the auto-strategy entry into positionInfo only when it is a String; a null map or a
     * non-string value leaves the statistics unchanged.
     */
    public void saveExtra(Map<String, Object> map) {
        if (map != null) {
            Object autoStrategy = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (autoStrategy instanceof String) {
                positionInfo.setAutoStrategyType((String) autoStrategy);
            }
        }
    }

}
