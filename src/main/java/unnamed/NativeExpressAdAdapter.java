/*
 * Adapts a NativeExpressAD from the com.qq.e library to the bidding loader base class. loadAd()
 * builds the ad sized to the container width and requests one ad. Its listener keeps the first
 * returned view, records price and extra data, marks the loader loaded, and forwards clicks,
 * exposures and closes to adListener. showAd() renders that view inside a new centered
 * FrameLayout, while onLoadSuccess and sendUrl report a bid win or loss through the same view.
 * showAd, onLoadSuccess and sendUrl do nothing until a load has stored expressAdView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAdAdapter extends BiddingRewardVideoLoader {

    /**
     * The one ad view kept from the latest successful load. It stays null until onADLoaded
     * receives a non-empty list, and showing, bid notification and destroy all share it.
     */
    private NativeExpressADView expressAdView;

    public NativeExpressAdAdapter(Context context, BaseModule bidConfiguration, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, ContainerState container, String token) {
        super(context, bidConfiguration, positionConfig, adListener, container, token);
    }

    @Override
    public void onLoadSuccess() {
        // Reports a win using the inherited price field. A call made before any ad has loaded is
        // silently ignored.
        if (expressAdView != null) {
            expressAdView.sendWinNotification(price);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Adding the view only while getParent() is null keeps a second showAd call from attaching
        // it again, which Android rejects because a view can have only one parent.
        if (expressAdView != null && expressAdView.getParent() == null && containerState != null) {
            ViewGroup nativeAdContainer = containerState.getContainer();
            if (nativeAdContainer != null) {
                // render() runs before the view is attached. The render callbacks only log, so
                // display never waits for them.
                expressAdView.render();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // An intermediate frame spans the container's width, and the ad sits centered
                // inside it at its own wrapped size.
                FrameLayout adContainer = new FrameLayout(activity);
                layoutParams.gravity = Gravity.CENTER;
                nativeAdContainer.addView(adContainer, layoutParams);

                FrameLayout.LayoutParams laParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                laParams.gravity = Gravity.CENTER;
                adContainer.addView(expressAdView, laParams);

                AdViewUtils.bindDestroyOnDetach(adContainer, expressAdView, this::destroyAdView);
            }
        }
    }

    private void destroyAdView() {
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // Walks four levels of fields by reflection, with the last two looked up on superclasses,
        // and casts the final value to JSONObject. A null expressAdView or a null value at any
        // level throws NullPointerException, a wrong final type throws ClassCastException, and
        // either one propagates to the caller.
        Object object = ReflectionHelper.getFieldValue(expressAdView, expressAdView.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object object1 = ReflectionHelper.getFieldValue(object, object.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object object2 = ReflectionHelper.getFieldValue(object1, object1.getClass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object object3 = ReflectionHelper.getFieldValue(object2, object2.getClass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return (JSONObject) object3;
    }

    @Override
    public void sendUrl(String url, int failedCode) {
        if (expressAdView != null) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSourceInfo().getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}) + failedCode);
            // failedCode is passed as the loss reason together with url. The second argument is
            // always 1.
            expressAdView.sendLossNotification(failedCode, 1, url);
        }
    }

    @Override
    public void loadAd() {
        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null or empty list counts as a load failure, so the loader is never marked
                // loaded without a view.
                if (list == null || list.isEmpty()) {
                    notifyLoadFailed();
                    return;
                }
                // Only the first view is kept, which matches the single ad requested by loadAD(1).
                expressAdView = list.get(0);
                AdData boundData = expressAdView.getBoundData();
                // Without bound data, updatePrice is skipped, so no ecpm from this ad reaches the
                // loader.
                if (boundData != null) {
                    updatePrice(boundData.getECPM(), boundData.getECPMLevel());
                }
                saveExtra(expressAdView.getExtraInfo());

                // loaded is set before adListener is notified, so a listener that checks it inside
                // onAdLoaded sees true.
                loaded = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdExposed();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onNoAD(AdError error) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Sends a bid report with an empty url, 0 and 3 before signalling the failure. The
                // error code and message are then joined for reportError.
                sendBidUrl("", 0, 3);
                notifyLoadFailed();
                reportError(error.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getErrorMsg());
            }
        };
        ContextWrapper activity = getActivity();
        // Prefers the activity from getActivity() and falls back to the stored context when that
        // is null.
        Context context = activity != null ? activity : this.context;
        // The width starts at 320 dp and is replaced by the container's inner width when one is
        // known. For example, a 1080 px container with 24 px padding on each side gives 1032 px,
        // which px2dp turns into 344 dp at density 3.
        int width = 320;
        if (containerState != null && containerState.getContainer() != null) {
            ViewGroup container = containerState.getContainer();
            int containerWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            // getWidth() returns 0 before layout, so a container that has not been measured yet
            // keeps the 320 default.
            if (containerWidth > 0) {
                width = SizeUtils.px2dp(containerWidth);
            }
        }
        NativeExpressAD nativeExpressAD;
        // TextUtils.isEmpty treats null and "" alike, so both choose the constructor without a
        // token.
        if (TextUtils.isEmpty(bidToken)) {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), codeId, nativeExpressADListener);
        } else {
            nativeExpressAD = new NativeExpressAD(context,
                    new ADSize(width, ADSize.AUTO_HEIGHT), codeId, nativeExpressADListener, bidToken);
        }
        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        videoOptionBuilder.setAutoPlayPolicy(0);
        videoOptionBuilder.setAutoPlayMuted(true);
        VideoOption videoOption = videoOptionBuilder.build();
        // The video options are set before loadAD, so the requested ad starts muted under autoplay
        // policy 0.
        nativeExpressAD.setVideoOption(videoOption);
        // 设置视频广告的配置参数
        nativeExpressAD.loadAD(1);
    }

    @Override
    public boolean supportsBidding() {
        // Returns true unconditionally, whatever ad or token this adapter holds.
        return true;
    }
}
