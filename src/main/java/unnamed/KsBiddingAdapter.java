/*
 * Bids for a Kuaishou ad position server to server and reports the outcome to the shared ad base.
 * loadBid gets a bid token from the Kuaishou SDK through fetchBidToken and sends it through
 * KuaiShouBiddingSource. A valid reply is rewritten, stored as JSON in bidResponse, and its price
 * and notice URLs go to handleBidSuccess, while failures are posted to the main thread and end in
 * handleLoadResult. Once bidResponse is set, buildSceneBuilder attaches it to later scene
 * requests. onWinDispatch and onLossDispatch fill placeholders in notice URL templates and send
 * them with ApiRequest, and onFinish copies metadata from the loaded AdInfo into AdErrorReporter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KsBiddingAdapter extends AdBase {

    /**
     * These values go into the notice URL as the type field: 1 when the competing loader's source
     * type equals one constant, 2 otherwise.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_ACTIVE = 2;

    public KsBiddingAdapter(
            Context context, AdPlatformSdk platform,
            PositionConfigBean.PositionConfigItem position, AdListener listener,
            ContainerState containerState, String logTag) {
        super(context, platform, position, listener, containerState, logTag);
    }

    /**
     * Holds the JSON form of the rewritten Kuaishou bid reply, set by loadBid on success. While it
     * is null or empty, buildSceneBuilder leaves the scene without a bid response.
     */
    public String bidResponse;

    /** 快手的应用 id (KuaishouAdInitializer 交给 SDK 的) */
    protected final String appId = SdkCore.getConfig() != null ? SdkCore.getConfig().getVideoKey() : null;
    /**
     * These initializers run after the super constructor returns, so they hold whatever
     * adListener, positionId and getStatistics() give at that moment; later reassignment of the
     * inherited fields does not reach them.
     */
    protected final AdCallback mAdListener = adListener;
    protected final String mPosId = positionId;
    protected final AdPositionInfo positionInfo = getStatistics();

    /**
     * This value and buildRewardExtraTag go into the reward callback extra data map built in
     * buildSceneBuilder.
     */
    public String buildRewardExtraId() {
        return getUserId();
    }

    public String buildRewardExtraTag() {
        return getMediaExtra();
    }

    /**
     * handleLoadResult and its reporting run on the main thread, whichever thread reports the
     * failure.
     */
    private void postBidFailure(String code, String message) {
        ThreadUtils2.postToMainThread(() -> handleLoadResult(code, message));
    }

    /**
     * This handler and the other small log handlers below only write a debug log for the notice
     * requests; the reply body and the VolleyError are not inspected.
     */
    private void logBidSuccess(String value) {
        LogHelper.debug(logTag + lIllllI.II1i(new byte[]{}, new byte[]{}),
                lIllllI.II1i(new byte[]{}, new byte[]{}));
    }

    /**
     * Static bridge used by the anonymous LoadCallback in loadBid to reach handleBidSuccess on the
     * enclosing adapter.
     */
    public static void notifyBidResult(KsBiddingAdapter adapter, String response, Double price,
            String winNoticeUrl, String lossNoticeUrl) {
        adapter.handleBidSuccess(response, price, winNoticeUrl, lossNoticeUrl);
    }

    private void onBidNetworkError(VolleyError value) {
        LogHelper.debug(this.logTag + lIllllI.II1i(new byte[]{}, new byte[]{}),
                lIllllI.II1i(new byte[]{}, new byte[]{}));
    }

    /**
     * Static bridge that lets the anonymous callback reach the private postBidFailure.
     */
    public static void dispatchBidFailure(KsBiddingAdapter adapter, String code, String message) {
        adapter.postBidFailure(code, message);
    }

    private void logBidReply(String value) {
        LogHelper.debug(this.logTag + lIllllI.II1i(new byte[]{}, new byte[]{}),
                lIllllI.II1i(new byte[]{}, new byte[]{}));
    }

    private void onBidRequestFailed(VolleyError value) {
        LogHelper.debug(this.logTag + lIllllI.II1i(new byte[]{}, new byte[]{}),
                lIllllI.II1i(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onWinDispatch() {
        // Nothing is sent when no template is set.
        if (this.bidUrlTemplate != null) {
            AdLoader loader = competitorLoader;
            // Without a competing loader the source type is the empty string, which then goes
            // through the same comparisons as any other value.
            String strategyType = loader != null
                    ? loader.getConfig().getSourceType()
                    : "";
            int type;
            if (strategyType.equals(lIllllI.II1i(new byte[]{}, new byte[]{}))) {
                type = STATE_IDLE;
            } else {
                type = STATE_ACTIVE;
            }
            String loserType = lIllllI.II1i(new byte[]{}, new byte[]{});
            if (type == STATE_ACTIVE) {
                int i = -1;
                // Uses the string-switch shape of hashCode followed by equals: each case confirms
                // the exact string after the hash matches, so a collision cannot pick the wrong
                // index. i stays -1 when nothing matches.
                switch (strategyType.hashCode()) {
                    case 67034: {
                        if (strategyType.equals(lIllllI.II1i(new byte[]{}, new byte[]{}))) {
                            i = 0;
                        }
                        break;
                    }
                    case 70423: {
                        if (strategyType.equals(lIllllI.II1i(new byte[]{}, new byte[]{}))) {
                            i = 1;
                        }
                        break;
                    }
                    case 93498907: {
                        if (strategyType.equals(lIllllI.II1i(new byte[]{}, new byte[]{}))) {
                            i = 2;
                        }
                        break;
                    }
                }
                // Index 0, 1 or 2 picks one of three constants, and any other index, including -1,
                // gets a fourth default. For type 1 loserType keeps the value assigned above.
                loserType = i != 0
                        ? (i != 1
                        ? (i != 2
                        ? lIllllI.II1i(new byte[]{}, new byte[]{})
                        : lIllllI.II1i(new byte[]{}, new byte[]{}))
                        : lIllllI.II1i(new byte[]{}, new byte[]{}))
                        : lIllllI.II1i(new byte[]{}, new byte[]{});
            }
            // Three placeholders are replaced in turn with bidPrice, type and loserType. replace
            // swaps every occurrence and leaves the template unchanged where a placeholder is
            // absent.
            String url = this.bidUrlTemplate.replace(lIllllI.II1i(new byte[]{}, new byte[]{}), String.valueOf(bidPrice))
                    .replace(lIllllI.II1i(new byte[]{}, new byte[]{}), String.valueOf(type))
                    .replace(lIllllI.II1i(new byte[]{}, new byte[]{}), loserType);
            LogHelper.debug(this.logTag + lIllllI.II1i(new byte[]{}, new byte[]{}),
                    lIllllI.II1i(new byte[]{}, new byte[]{}) + this.bidUrlTemplate);
            LogHelper.debug(this.logTag + lIllllI.II1i(new byte[]{}, new byte[]{}),
                    lIllllI.II1i(new byte[]{}, new byte[]{}) + url);
            // Sent without waiting; the outcome only reaches the debug log.
            ApiRequest.createBuilder(SdkCore.getApplication()).setUrl(url)
                    .onSuccess(this::logBidSuccess).onError(this::onBidRequestFailed).build().send();
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        // Bidding is enabled exactly when isBidReady accepts the configuration, the same check
        // loadBid makes first.
        return isBidReady();
    }

    /**
     * 构建请求快手广告的 Builder
     */
    public KsScene.Builder buildSceneBuilder() {
        // posId must parse as a long, or Long.parseLong throws NumberFormatException before any
        // request is built.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(posId));
        Map<String, String> map = new HashMap<>();
        map.put(lIllllI.II1i(new byte[]{}, new byte[]{}), buildRewardExtraId());
        map.put(lIllllI.II1i(new byte[]{}, new byte[]{}), buildRewardExtraTag());
        builder.rewardCallbackExtraData(map);
        // The bid reply is attached only after loadBid has stored it, so the builder that
        // fetchBidToken uses during the first bid carries none.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }

    public void handleExtraInfo(Map<String, Object> extra) {
        // Only a null map or a missing or null entry is skipped; any other value is reported
        // through its toString.
        if (extra != null) {
            Object entity = extra.get(lIllllI.II1i(new byte[]{}, new byte[]{}));
            if (entity != null) {
                AdErrorReporter.reportExtra(entity.toString());
            }
        }
    }

    @Override
    public void onLossDispatch() {
        // Fills two placeholders with this adapter's eCPM and currentPrice; nothing is sent
        // without a template.
        if (noticeUrlTemplate != null) {
            LogHelper.debug(logTag + lIllllI.II1i(new byte[]{}, new byte[]{}),
                    lIllllI.II1i(new byte[]{}, new byte[]{}) + getEcpm());
            String url = noticeUrlTemplate
                    .replace(lIllllI.II1i(new byte[]{}, new byte[]{}), String.valueOf(getEcpm()))
                    .replace(lIllllI.II1i(new byte[]{}, new byte[]{}), String.valueOf(currentPrice));
            LogHelper.debug(logTag + lIllllI.II1i(new byte[]{}, new byte[]{}),
                    lIllllI.II1i(new byte[]{}, new byte[]{}) + url);
            ApiRequest.createBuilder(SdkCore.getApplication()).setUrl(url)
                    .onSuccess(this::logBidReply).onError(this::onBidNetworkError).build().send();
        }
    }

    @Override
    public void onFinish() {
        AdInfo adInfo;
        try {
            // A wrong type from getExtraInfo throws ClassCastException, which the Throwable catch
            // turns into a log line and an early return.
            adInfo = (AdInfo) getExtraInfo();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.error(null, lIllllI.II1i(new byte[]{}, new byte[]{}));
            return;
        }
        AdInfo.AdBaseInfo info = adInfo.adBaseInfo;
        if (info != null) {
            // With an app name, the name, corporation and package are all recorded. Otherwise
            // productName stands in as the name, and the corporation and package are left as they
            // were.
            if (!TextUtils.isEmpty(info.appName)) {
                AdErrorReporter.setAppName(adInfo.adBaseInfo.appName);
                AdErrorReporter.setCorporationName(adInfo.adBaseInfo.corporationName);
                AdErrorReporter.setAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                AdErrorReporter.setAppName(adInfo.adBaseInfo.productName);
            }
            AdErrorReporter.setAdDescription(adInfo.adBaseInfo.adDescription);
        }
    }

    @Override
    public boolean supportsBidding() {
        // Always true for this adapter, unlike isBiddingEnabled, which depends on the
        // configuration.
        return true;
    }

    /**
     * 广告请求失败回调
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    private void handleLoadResult(String errorCode, String errorMessage) {
        // A destroyed adapter reports nothing, which matters because this runs later, posted to
        // the main thread.
        if (destroyed) return;
        resetState();
        reportFailure(errorCode + lIllllI.II1i(new byte[]{}, new byte[]{}) + errorMessage);
        onWinDispatch();
    }

    @Override
    public void loadBid() {
        //检测配置是否可用
        boolean isAvailable = isBidReady();
        if (isAvailable) {
            //从SDK获取Bidding Token
            String biddingToken = fetchBidToken();
            // An empty token, including the null that fetchBidToken returns when the SDK load
            // manager is absent, fails with code 504 without contacting the bidding service.
            if (TextUtils.isEmpty(biddingToken)) {
                postBidFailure(String.valueOf(504), lIllllI.II1i(new byte[]{}, new byte[]{}));
                return;
            }

            // 请求报价
            KuaiShouBiddingSource.getInstance().requestBid(
                    biddingToken,
                    posId,
                    appId,
                    new LoadCallback<KuaiShouS2SBiddingBean.Resp>() {
                        /**
                         * 报价成功
                         * @param resp         请求结果
                         */
                        @Override
                        public void onSuccess(KuaiShouS2SBiddingBean.Resp resp) {
                            KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = resp.getKsOriginResponse();
                            /*******1. 从返回结果中获取成功或失败的code和message *******/
                            String errorCode = String.valueOf(ksOriginResponse.getResult());
                            String message = ksOriginResponse.getErrorMsg();


                            List<KuaiShouS2SBiddingBean.AdBids> adBidsList = ksOriginResponse.getAdBidsList();
                            String winUrl;
                            long bidPrice;
                            //报价成功结果有效
                            if ((ksOriginResponse.getResult() == 1) && !adBidsList.isEmpty()
                                    && !TextUtils.isEmpty(String.valueOf(adBidsList.get(0).getBidEcpm()))) {
                                KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                                winUrl = adBids.getWinNoticeUrl();

                                // The win URL's price placeholder is filled with the raw ecpm
                                // value, before any division.
                                bidPrice = adBids.getEcpm();
                                if (!TextUtils.isEmpty(winUrl)) {
                                    winUrl = winUrl.replace(lIllllI.II1i(new byte[]{}, new byte[]{}),
                                            String.valueOf(bidPrice));
                                }
                                try {
                                    //设置价格和替换后的通知
                                    KuaiShouS2SBiddingBean.KsOriginResponse build = ksOriginResponse.toBuilder()
                                            .setAdBids(
                                                    0,
                                                    ksOriginResponse.getAdBids(0).toBuilder()
                                                            .setBidEcpm(bidPrice)
                                                            .setWinNoticeUrl(winUrl)
                                                            .build()
                                            )
                                            .build();

                                    //设置透传参数
                                    bidResponse = JsonFormat.printToString(build);
                                    //报价价格
                                    Double price = adBids.getEcpm() / 100.0;

                                    //回调竞胜竞败通知
                                    notifyBidResult(KsBiddingAdapter.this, bidResponse, price, winUrl,
                                            adBids.getLossNoticeUrl());
                                    // The price was ecpm divided by 100, so an ecpm of 1234 is
                                    // reported as 12.34. Returning here skips the failure path
                                    // below.
                                    return;
                                } catch (Exception e) {
                                    // A failure while rebuilding or printing the JSON becomes code
                                    // 512 and falls through to the failure dispatch.
                                    errorCode = String.valueOf(512);
                                    message = lIllllI.II1i(new byte[]{}, new byte[]{});
                                }
                            }
                            // A result other than 1, an empty bid list and a conversion error all
                            // reach here. An empty code becomes 512 and an empty message a default
                            // text.
                            errorCode = errorCode == null || errorCode.isEmpty() ? String.valueOf(512) : errorCode;
                            message = message == null || message.isEmpty()
                                    ? lIllllI.II1i(new byte[]{}, new byte[]{}) : message;
                            /*******2. 回调失败的code和message *******/
                            dispatchBidFailure(KsBiddingAdapter.this, errorCode, message);
                        }

                        /**
                         * 出错
                         * @param message
                         */
                        @Override
                        public void onError(String message) {
                            // Errors reported by the bidding source use code 510 with the source's
                            // message.
                            dispatchBidFailure(KsBiddingAdapter.this, String.valueOf(510), message);
                        }
                    });
        } else {
            // notifyUnavailable handles the case where isBidReady rejects the configuration.
            notifyUnavailable();
        }
    }

    /**
     * 快手SDK已初始化时执行，否则回报失败
     */
    public void runWhenSdkReady(Runnable action) {
        // The action runs synchronously on the calling thread. Without a load manager the state is
        // reset and the failure is reported directly, not posted to the main thread.
        if (KsAdSDK.getLoadManager() != null) {
            action.run();
        } else {
            resetState();
            reportFailure(lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
    }

    private String fetchBidToken() {
        // getLoadManager is read twice, and the null check guards the second call. The token is
        // requested for a scene built by buildSceneBuilder.
        return KsAdSDK.getLoadManager() == null
                ? null
                : KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build());
    }
}
