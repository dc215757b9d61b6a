/*
 * Loads and shows a Kuaishou splash-screen ad through KsAdSDK and relays its events to the shared
 * AdListener. loadAd defers loadSplashAd until the SDK is ready. A successful load stores the ad
 * in splashAd and signals onAdLoaded, while an error or a null ad releases resources and reports
 * failure. showAd must come after a successful load: it needs splashAd and a container from
 * ContainerState, and it adds the SDK-built view to that container. getExtraInfo reads the ad's
 * first AdInfo by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手开屏广告适配器
 */
public class KuaishouSplashAd extends KsBiddingAdapter {

    /**
     * Set only by a successful load; it stays null after an error, which makes showAd do nothing.
     */
    private KsSplashScreenAd splashAd;

    public KuaishouSplashAd(
            Context context,
            BaseModule baseModule,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdListener adListener,
            ContainerState containerState,
            String posId) {

        super(context, baseModule, positionConfigItem, adListener, containerState, posId);
    }

    private void loadSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The error code and message are logged, then joined into a single failure reason.
                LogHelper.error(mPosId, StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                releaseResources();
                reportFailure(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                LogHelper.info(mPosId, StringDecoder.decode(new byte[]{}, new byte[]{}) + ad);
                // The parameter is nullable, so a null ad is handled like a load error instead of
                // being stored.
                if (ad == null) {
                    releaseResources();
                    reportFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                splashAd = ad;

                // Media extra info reaches the base class before onAdLoaded fires, so it is in
                // place when listeners react.
                handleExtraInfo(splashAd.getMediaExtraInfo());
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad or a container nothing happens and no callback fires.
        if (splashAd != null && containerState != null && containerState.getContainer() != null) {
            showSplashView(activity, containerState.getContainer());
        }
    }

    private void showSplashView(Activity activity, ViewGroup container) {
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogHelper.info(mPosId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (mAdListener != null) {
                    mAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                // Show errors are only logged; the listener is not told.
                LogHelper.info(mPosId, StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            @Override
            public void onAdShowStart() {
                LogHelper.info(mPosId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            }

            @Override
            public void onAdShowEnd() {
                LogHelper.info(mPosId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {
                // A skip reports onAdClosed just as a normal end does, so listeners cannot tell
                // the two apart.
                LogHelper.info(mPosId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        });
        // A null view from the SDK leaves the container unchanged.
        if (splashView != null) {
            container.addView(splashView);
        }
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // Reads a private AdTemplate field of the SDK's ad class by reflection. If splashAd was
        // never loaded this line throws, and getDeclaredField throws when the field is absent; the
        // throws clause passes both to the caller.
        Class<? extends KsSplashScreenAd> aClass = splashAd.getClass();
        Field field = aClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        field.setAccessible(true);
        AdTemplate template = (AdTemplate) field.get(splashAd);
        if (template == null) {
            return null;
        }
        List<AdInfo> adInfoList1 = template.adInfoList;
        // Returns the first AdInfo, or null when the list is empty.
        return adInfoList1.size() > 0 ? adInfoList1.get(0) : null;
    }

    @Override
    public void loadAd() {
        runWhenSdkReady(this::loadSplashAd);
    }

    @Override
    public boolean isBiddingEnabled() {
        // Always true, so this adapter takes part in bidding.
        return true;
    }
}
