/*
 * Adapts the KsAdSDK full-screen video ad to the KsBiddingAdapter base class. loadAd defers the
 * request until the SDK is ready, keeps the first returned ad, and reports failure through
 * onLoadFinished and reportError or success through listener.onAdLoaded. showAd attaches an
 * interaction listener that logs and forwards playback and click events, then shows the ad in
 * portrait. getExtraInfo reads an AdInfo object out of a field of the loaded ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class FullScreenVideoAdWrapper extends KsBiddingAdapter {

    /**
     * First ad of the last successful load. It is null until then, and showAd does nothing while
     * it is null.
     */
    private KsFullScreenVideoAd fullScreenAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener;

    public FullScreenVideoAdWrapper(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, ContainerState curState, String tag) {
        super(context, baseModule, positionConfigItem, listener, curState, tag);
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public void loadAd() {
        // The request is handed to runWhenSdkReady instead of being issued directly, so loadAd can
        // be called before the SDK has started.
        runWhenSdkReady(this::requestFullScreenVideo);
    }

    /**
     * 请求全屏视频
     */
    private void requestFullScreenVideo() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogHelper.error(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                // On failure the load is marked finished and the code and message, joined by a
                // decoded separator, go to reportError. listener.onAdLoaded is not called.
                onLoadFinished();
                reportError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogHelper.error(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null or empty list, or a null first element, is treated like a load error.
                // Only the first ad is ever used and any further ads are ignored.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    onLoadFinished();
                    reportError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                fullScreenAd = list.get(0);
                // Media extra info reaches handleExtraInfo before the listener hears of the load.
                handleExtraInfo(fullScreenAd.getMediaExtraInfo());
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Returns silently when nothing is loaded, when isAdEnable reports the ad unusable, or
        // when there is no activity. The caller gets no callback saying the show was skipped.
        if (fullScreenAd == null || !fullScreenAd.isAdEnable() || activity == null) return;
        // showLandscape(false) requests portrait playback.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // One dismissal produces two listener calls: onPageDismiss first, then onAdClosed.
                if (listener != null) listener.onPageDismiss();
                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onSkippedVideo() {
                LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) listener.onSkippedVideo();
            }

            @Override
            public void onVideoPlayEnd() {
                LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) listener.onVideoPlayEnd();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Playback errors are only logged and are not forwarded to the listener.
                LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
            }

            @Override
            public void onVideoPlayStart() {
                LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) listener.onVideoPlayStart();
            }
        });
        fullScreenAd.showFullScreenVideoAd(activity, config);
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // Needs a loaded ad: with fullScreenAd still null, getClass throws NullPointerException. A
        // missing field raises NoSuchFieldException; both reach the caller through the declared
        // Throwable.
        Field field = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // setAccessible lets the reflective read reach a field that is not public.
        field.setAccessible(true);
        return (AdInfo) field.get(fullScreenAd);
    }
}
