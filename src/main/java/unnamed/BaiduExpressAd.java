/*
 * Loads one Baidu express feed ad for a position id and keeps the first response returned. It then
 * shows that response's rendered view in the shared ad container. loadAd sends the request, and
 * its callback stores the response in expressResponse, reports the price when the bid was won,
 * attaches an interaction listener and starts rendering. No-ad, load-fail, empty-list and
 * render-fail callbacks each record a message and then call notifyFailed. showAd, onBiddingLoss
 * and createAdObject read the stored response, so they act only after a successful load. The
 * static helpers give the anonymous callbacks this instance's tag, listener, position id and error
 * reporting.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

/**
 * 百度渲染广告公用类
 */
public class BaiduExpressAd extends BiddingAdLoader {

    /**
     * Compared with the response's style type in showAd; a matching ad gets three quarters of the
     * screen width instead of the full container width.
     */
    private static final int EXPRESS_STYLE_TYPE = 41;

    /**
     * BaiduNativeManager（信息流广告管理者），一个 posId 对应一个 BaiduNativeManager 实例。
     */
    private final BaiduNativeManager nativeManager;
    /**
     * 百度响应广告
     */
    private ExpressResponse expressResponse;

    /**
     * The manager is built after super, from the inherited posId field rather than the parameter,
     * and stays bound to that position for this object's lifetime.
     */
    public BaiduExpressAd(Context context, BaseModule module, PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdListener listener, ContainerState containerState, String posId) {
        super(context, module, positionConfigItem, listener, containerState, posId);
        this.nativeManager = new BaiduNativeManager(context, this.posId);
    }

    /**
     * Reads a field by name from the stored response through reflection; nothing is caught, so any
     * failure of the lookup reaches the caller as a Throwable.
     */
    @Override
    public Object createAdObject() throws Throwable {
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode(
                new byte[]{}, new byte[]{})).get();
    }

    /**
     * Reported as a feed source whatever style type the loaded response has.
     */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    /**
     * The parent's loss handling always runs; the SDK is told of the loss only when a response
     * exists, since biddingFail is called on it.
     */
    @Override
    public void onBiddingLoss(AdLoader loader) {
        super.onBiddingLoss(loader);
        if (expressResponse == null) {
            return;
        }
        String priceStatus = this.getPriceStatus();
        // The report map is built from the winning loader and goes unchanged, with the price
        // status, to biddingFail after being logged.
        HashMap failInfoMap = buildReportMap(loader);
        LogHelper.debug(logTag, StringDecoder.decode(
                new byte[]{}, new byte[]{}) + getModule().getId() +
                StringDecoder.decode(
                        new byte[]{}, new byte[]{}) + posId +
                StringDecoder.decode(
                        new byte[]{}, new byte[]{}) +
                priceStatus +
                StringDecoder.decode(
                        new byte[]{}, new byte[]{}) +
                failInfoMap.toString());
        expressResponse.biddingFail(priceStatus, failInfoMap);
    }

    /**
     * Both guards fail with code -100 and add nothing to the container; a view is added only when
     * a response is available, the container exists and the response yields a view.
     */
    @Override
    public void showAd(Activity activity) {
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            notifyError(-100, StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            return;
        }
        View expressAdView = expressResponse.getExpressAdView();
        if (AdActivityHolder.getContainer() == null || expressAdView == null) {
            notifyError(-100, StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            return;
        }
        ViewGroup.LayoutParams layoutParams;
        // Integer math multiplies before dividing, so a 1080 px screen gives 1080 * 3 / 4 = 810
        // px, and 1081 px gives 3243 / 4 = 810 px.
        if (expressResponse.getStyleType() == EXPRESS_STYLE_TYPE) {
            int width = ScreenUtils.getScreenWidth();
            layoutParams = new ViewGroup.LayoutParams(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The activity is bound before the view joins the container, so interaction is tied to the
        // activity that shows it.
        expressResponse.bindInteractionActivity(activity);
        AdActivityHolder.getContainer().addView(expressAdView, layoutParams);
    }

    @Override
    public void loadAd() {
        // Request parameters come from the parent's builder, so every loader of this kind sends
        // the same base settings.
        RequestParameters parameters = buildRequestParameters().build();
        // APP 的包名或在百度 mssp 平台上添加的 appsid，确保可以获取到广告数据。
        nativeManager.setAppSid(SdkCore.getConfig().getLoginTime());
        // Results arrive later through these callbacks; loadAd itself returns at once, and
        // expressResponse stays unset until onNativeLoad gets a non-empty list.
        nativeManager.loadExpressAd(parameters, new BaiduNativeManager.ExpressAdListener() {

            // The report text is the status code, a separator, then the SDK message; it is
            // recorded before failure is notified, so the error is stored first.
            @Override
            public void onNoAd(int statusCode, String message) {
                String reportMsg = statusCode + StringDecoder.decode(
                        new byte[]{}, new byte[]{}) + message;
                LogHelper.error(getNoAdTag(BaiduExpressAd.this), StringDecoder.decode(
                        new byte[]{}, new byte[]{}) + reportMsg);
                reportNoAd(BaiduExpressAd.this, reportMsg);
                notifyLoadFailed(BaiduExpressAd.this);
            }

            // Logged only; video download outcome changes no state and notifies no listener.
            @Override
            public void onVideoDownloadSuccess() {
                LogHelper.info(getVideoSuccessTag(BaiduExpressAd.this), StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
            }

            // Logged only.
            @Override
            public void onLpClosed() {
                LogHelper.info(getLpClosedLogTag(BaiduExpressAd.this), StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
            }

            // Success here means only that data arrived; the listener's onAdLoaded fires later,
            // from onAdRenderSuccess.
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                LogHelper.info(getLoadSuccessTag(BaiduExpressAd.this), StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                // A null or empty list is treated as no fill: the error is recorded, failure is
                // notified and no response is stored.
                if (list == null || list.size() == 0) {
                    String reportMsg = StringDecoder.decode(
                            new byte[]{}, new byte[]{});
                    reportError(BaiduExpressAd.this, reportMsg);
                    notifyNoFill(BaiduExpressAd.this);
                    return;
                }
                // Only the first response is kept; any further responses in the list are ignored.
                expressResponse = list.get(0);
                // The ECPM level text is parsed to a number and stored as ecpm only when this
                // loader won the bid; otherwise ecpm is left as it was.
                if (isBidWon()) {
                    double ecpm = parsePrice(expressResponse.getECPMLevel());
                    reportEcpm(BaiduExpressAd.this, ecpm);
                }
                // The listener is attached before render is started, so it is in place when render
                // success or failure comes back.
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {

                    @Override
                    public void onAdExposed() {
                        LogHelper.error(getExposeTag(BaiduExpressAd.this), StringDecoder.decode(
                                new byte[]{}, new byte[]{}));
                        // Both getters return the same adListener field, so this null check guards
                        // the onAdShow call.
                        if (getExposeCallbackListener(BaiduExpressAd.this) != null) {
                            getExposeListener(BaiduExpressAd.this).onAdShow();
                        }
                        if (expressResponse != null) {
                            LogHelper.debug(getExposeLogTag(BaiduExpressAd.this), StringDecoder.decode(
                                    new byte[]{}, new byte[]{}) + getModule().getId() +
                                    StringDecoder.decode(
                                            new byte[]{}, new byte[]{}) + getPosId(BaiduExpressAd.this) +
                                    StringDecoder.decode(
                                            new byte[]{}, new byte[]{}) +
                                    expressResponse.getECPMLevel());
                            // The win is confirmed to the SDK only at exposure, with the
                            // response's own ECPM level as the price, not the parsed ecpm.
                            expressResponse.biddingSuccess(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdClick() {
                        LogHelper.error(getClickLogTag(BaiduExpressAd.this), StringDecoder.decode(
                                new byte[]{}, new byte[]{}));
                        // Both getters return adListener, so clicks are forwarded only when a
                        // listener is set.
                        if (getClickListener(BaiduExpressAd.this) != null) {
                            getClickCallbackListener(BaiduExpressAd.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        LogHelper.error(getRenderSuccessTag(BaiduExpressAd.this), StringDecoder.decode(
                                new byte[]{}, new byte[]{}) + width +
                                StringDecoder.decode(
                                        new byte[]{}, new byte[]{}) + height);
                        // The load is reported to the listener only once the view has rendered;
                        // the width and height are logged but not used for layout.
                        if (getRenderSuccessListener(BaiduExpressAd.this) != null) {
                            getRenderListener(BaiduExpressAd.this).onAdLoaded();
                        }
                    }

                    // A render failure is handled like a load failure: the code and reason are
                    // recorded, then failure is notified.
                    @Override
                    public void onAdRenderFail(View view, String reason, int errorCode) {
                        String reportMsg = errorCode + StringDecoder.decode(
                                new byte[]{}, new byte[]{}) + reason;
                        LogHelper.error(getRenderFailTag(BaiduExpressAd.this), StringDecoder.decode(
                                new byte[]{}, new byte[]{}) + reportMsg);
                        reportRenderError(BaiduExpressAd.this, reportMsg);
                        notifyRenderFailed(BaiduExpressAd.this);
                    }

                    // Logged only; union clicks do not reach the listener.
                    @Override
                    public void onAdUnionClick() {
                        LogHelper.error(getUnionClickTag(BaiduExpressAd.this), StringDecoder.decode(
                                new byte[]{}, new byte[]{}));
                    }
                });
                // Rendering starts here, and its outcome comes back through onAdRenderSuccess or
                // onAdRenderFail.
                expressResponse.render();
            }

            // Handled the same way as onNoAd, with the error code, a separator and the message
            // recorded before notifyFailed.
            @Override
            public void onNativeFail(int errorCode, String message) {
                String reportMsg = errorCode + StringDecoder.decode(
                        new byte[]{}, new byte[]{}) + message;
                LogHelper.error(getNativeFailTag(BaiduExpressAd.this), StringDecoder.decode(
                        new byte[]{}, new byte[]{}) + reportMsg);
                reportNativeFail(BaiduExpressAd.this, reportMsg);
                notifyEmpty(BaiduExpressAd.this);
            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.info(getVideoFailTag(BaiduExpressAd.this), StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
            }
        });
    }

    /**
     * Returns the value it stores, so the caller can assign and use it in one expression.
     */
    public static ExpressResponse setExpressResponse(BaiduExpressAd instance, ExpressResponse expressResponse) {
        instance.expressResponse = expressResponse;
        return expressResponse;
    }

    public static String getExposeLogTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static String getExposeTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    /**
     * The parameter is boxed, so a primitive double from parsePrice is wrapped before setEcpm.
     */
    public static void reportEcpm(BaiduExpressAd instance, Double ecpm) {
        instance.setEcpm(ecpm);
    }

    public static ExpressResponse getExpressResponse(BaiduExpressAd instance) {
        return instance.expressResponse;
    }

    public static AdListener getExposeListener(BaiduExpressAd instance) {
        return instance.adListener;
    }

    public static AdListener getExposeCallbackListener(BaiduExpressAd instance) {
        return instance.adListener;
    }

    /**
     * The four error helpers each call recordError; the cause shows only in the message text.
     */
    public static void reportError(BaiduExpressAd instance, String error) {
        instance.recordError(error);
    }

    /**
     * This and the other three notify helpers all call notifyFailed, so listeners see a single
     * failure path whatever the cause.
     */
    public static void notifyNoFill(BaiduExpressAd instance) {
        instance.notifyFailed();
    }

    public static AdListener getRenderListener(BaiduExpressAd instance) {
        return instance.adListener;
    }

    public static AdListener getRenderSuccessListener(BaiduExpressAd instance) {
        return instance.adListener;
    }

    public static void reportNativeFail(BaiduExpressAd instance, String msg) {
        instance.recordError(msg);
    }

    public static void notifyEmpty(BaiduExpressAd instance) {
        instance.notifyFailed();
    }

    public static String getNoAdTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static void reportNoAd(BaiduExpressAd instance, String reportMsg) {
        instance.recordError(reportMsg);
    }

    public static void notifyLoadFailed(BaiduExpressAd instance) {
        instance.notifyFailed();
    }

    public static String getNativeFailTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static String getVideoSuccessTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static String getLpClosedLogTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static AdListener getClickListener(BaiduExpressAd instance) {
        return instance.adListener;
    }

    public static AdListener getClickCallbackListener(BaiduExpressAd instance) {
        return instance.adListener;
    }

    public static String getLoadSuccessTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static void reportRenderError(BaiduExpressAd instance, String reportMsg) {
        instance.recordError(reportMsg);
    }

    public static String getRenderFailTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static void notifyRenderFailed(BaiduExpressAd instance) {
        instance.notifyFailed();
    }

    public static String getUnionClickTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static String getVideoFailTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static String getClickLogTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    public static String getRenderSuccessTag(BaiduExpressAd instance) {
        return instance.logTag;
    }

    /**
     * Returns the inherited posId field, the same id the native manager was built with.
     */
    public static String getPosId(BaiduExpressAd instance) {
        return instance.posId;
    }
}
