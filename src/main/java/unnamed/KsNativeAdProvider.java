/*
 * Adapter that loads one native ad through the Kwad SDK and exposes it to the bidding framework.
 * loadAd routes the request through runWhenSdkReady. On success, the callback keeps the first ad,
 * passes its media extra info on, wraps it in a KsNativeAdItem as nativeAdData and notifies the
 * listener; failures are marked and reported. showAd renders the loaded ad, and getExtraInfo reads
 * AdInfo from that ad, so both expect a successful load first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class KsNativeAdProvider extends KsBiddingAdapter {
    /**
     * Set only by a successful load callback; it stays null before that or after a failed load.
     */
    private KsNativeAd nativeAd;

    public KsNativeAdProvider(Context context, BaseModule module, PositionConfigBean.PositionConfigItem positionItem, AdListener listener, ContainerState state, String positionId) {
        super(context, module, positionItem, listener, state, positionId);
    }

    @Override
    public void showAd(Activity activity) {
        renderAd(activity);
    }

    /**
     * Before a successful load, nativeAd is null and this throws NullPointerException. A missing
     * field or a failed access also propagates, which is why the method is declared to throw
     * Throwable.
     */
    @Override
    public Object getExtraInfo() throws Throwable {
        // The ad info is only reachable through a private field of the SDK's ad object
        Field declaredField = nativeAd.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        declaredField.setAccessible(true);
        AdInfo adInfo = (AdInfo) declaredField.get(nativeAd);
        return adInfo;
    }

    @Override
    public void loadAd() {
        runWhenSdkReady(this::loadNativeAd);
    }

    @Override
    public boolean isBiddingEnabled() {
        // Always true, so this adapter always takes part in bidding.
        return true;
    }

    private void loadNativeAd() {
        KsAdSDK.getLoadManager().loadNativeAd(buildSceneBuilder().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String reason) {
                // Failure handling is ordered: it logs, marks the load as failed, then reports the
                // error code and reason joined into one message.
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                markLoadFailure();
                reportLoadFailure(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + reason);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                // A null list, an empty list and a null first element are all treated as load
                // failures.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    markLoadFailure();
                    reportLoadFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // Only the first ad is used; any other ads in the list are ignored.
                    nativeAd = adList.get(0);
                    handleExtraInfo(nativeAd.getMediaExtraInfo());
                    nativeAdData = new KsNativeAdItem(nativeAd, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }
}
