/*
 * Loads a draw ad through the KsAdSDK load manager and shows it inside a container view. loadAd
 * queues loadDrawAd via runWhenSdkReady, and the SDK callback then either resets state and reports
 * failure, or keeps the first ad, builds an interaction listener that forwards show and click
 * events to adListener, and reports onAdLoaded. showAd must follow a successful load, because it
 * needs the stored drawAd to add its view to the container. getExtraInfo reads an ad template out
 * of the same stored ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class KsDrawAdAdapter extends KsBiddingAdapter {



    /**
     * Set only in onDrawAdLoad to the first ad returned; showAd and getExtraInfo both read it, and
     * showAd does nothing while it is null.
     */
    private KsDrawAd drawAd;
    /**
     * Built once per successful load and set on drawAd both in the load callback and again in
     * showAd.
     */
    private KsDrawAd.AdInteractionListener adInteractionListener;

    public KsDrawAdAdapter(Context context, BaseModule module,
                           PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener,
                           ContainerState containerState, String logTag) {
        super(context, module, positionConfig, adListener, containerState, logTag);
    }

    @Override
    public void loadAd() {
        // The request goes through runWhenSdkReady instead of calling loadDrawAd directly, so the
        // scene is built only when that task runs.
        runWhenSdkReady(()->loadDrawAd());
    }
    @Override
    public boolean isBiddingEnabled() {
        // Always reports bidding as enabled for this adapter.
        return true;
    }

    private void loadDrawAd() {
        KsScene mKsScene = buildSceneBuilder().build();
        KsLoadManager mKsLoadManager = KsAdSDK.getLoadManager();
        mKsLoadManager.loadDrawAd(mKsScene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String message) {
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{},new byte[]{}) + code + StringDecoder.decode(new byte[]{},new byte[]{}) + message );
                // State is reset before the failure is reported, both here and in the empty-result
                // branch below.
                resetAdState();
                notifyLoadFailure(code + StringDecoder.decode(new byte[]{},new byte[]{}) + message);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{},new byte[]{}));
                // A null or empty list, or a null first element, counts as a load failure; any ads
                // after the first are ignored.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    resetAdState();
                    notifyLoadFailure(StringDecoder.decode(new byte[]{},new byte[]{}));
                    return;
                }
                drawAd = list.get(0);

                // Media extra info is handed on before adListener hears onAdLoaded.
                handleExtraInfo(drawAd.getMediaExtraInfo());

                adInteractionListener = new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},new byte[]{}) );
                    }

                    @Override
                    public void onVideoPlayPause() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},new byte[]{}) );
                    }

                    @Override
                    public void onVideoPlayResume() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},new byte[]{}) );
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},new byte[]{}) );
                    }

                    @Override
                    public void onVideoPlayError() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},new byte[]{}) );
                    }

                    @Override
                    public void onAdShow() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},new byte[]{}) );
                        // Each forward to adListener is guarded, so a null listener only drops the
                        // event after it is logged.
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},new byte[]{}) );
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }
                };

                // The listener is attached before onAdLoaded, so show and click events raised from
                // then on reach adListener.
                drawAd.setAdInteractionListener(adInteractionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // The view is added only if it has no parent yet, since addView throws for a view already
        // attached; a repeated showAd after the view is attached does nothing.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null
                && containerState != null && containerState.getContainer() != null){
            drawAd.setAdInteractionListener(adInteractionListener);
            containerState.getContainer().addView(drawAd.getDrawView(activity));
        }
    }

    // Reads the ad template from the SDK object via reflection
    @Override
    public Object getExtraInfo() throws Throwable {
        // Looks up a declared field by name on the runtime class of drawAd and reads it; a null
        // drawAd, a missing field or a failed cast throws to the caller.
        Field field = ((drawAd).getClass()).getDeclaredField(StringDecoder.decode(new byte[]{},new byte[]{}));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(drawAd);
        // Returns the first entry of the template's adInfoList, or null when the template is null
        // or the list is empty.
        if (adTemplate != null && adTemplate.adInfoList.size()>0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }
}
