/*
 * Loads a single feed ad through the Ks SDK and places its view into the module's container.
 * loadAd sets up a scene that asks for one ad, adding the container width when it is known, and
 * defers the request until the SDK is ready. On a result, the first ad is stored, its media extra
 * info is handled, its sound is muted and an interaction listener is built and attached, and then
 * the shared listener hears onAdLoaded. An empty result or an SDK error runs handleLoadFailed and
 * reports the failure. showAd attaches the feed view to the container, re-binding the stored
 * interaction listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class KsFeedAdLoader extends KsBiddingAdapter {

    /**
     * This is stored so that showAd can attach it again. It stays null until a load returns an ad.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener;
    /**
     * This is set only from the first element of a successful load result. showAd treats null as
     * nothing to show.
     */
    private KsFeedAd feedAd;

    public KsFeedAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem config, AdListener adapterListener, ContainerState stateProvider, String splashId) {
        super(context, module, config, adapterListener, stateProvider, splashId);
    }

    // Reads the SDK's internal ad info from the loaded feed ad via reflection.
    @Override
    public Object getExtraInfo() throws Throwable {
        // getDeclaredField only finds fields declared on the runtime class itself, not on its
        // superclasses. If the field holds something other than AdInfo, the cast throws a
        // ClassCastException, and a null feedAd throws before any of this happens.
        Field declaredField = feedAd.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        declaredField.setAccessible(true);
        return ((AdInfo) declaredField.get(this.feedAd));
    }

    @Override
    public void loadAd() {
        final KsScene.Builder builder = this.buildSceneBuilder();
        // Only one ad is requested, which matches the code later using only index 0.
        builder.adNum(1);
        if (this.container != null && this.container.getContainer() != null) {
            int width = this.container.getContainer().getWidth();
            // A width of 0, as reported by a view that has not been laid out yet, leaves the scene
            // without a width.
            if (width != 0) builder.width(width);
        }
        // The builder is built only when runWhenSdkReady invokes this callback, so the width set
        // above is fixed now, at request time.
        this.runWhenSdkReady(() -> loadFeedAd(builder));
    }

    private void loadFeedAd(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                LogHelper.error(KsFeedAdLoader.getLoadTag(KsFeedAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                // A null list, an empty list and a null first element all take the no-fill branch.
                // Any elements after the first are ignored.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    KsFeedAdLoader.setFeedAd(KsFeedAdLoader.this, list.get(0));
                    handleExtraInfo(feedAd.getMediaExtraInfo());
                    // Sound is disabled right after the ad is stored, before any view is shown.
                    feedAd.setVideoSoundEnable(false);
                    KsFeedAdLoader.setInteractionListener(KsFeedAdLoader.this, new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogHelper.info(KsFeedAdLoader.getClickTag(KsFeedAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                            if (KsFeedAdLoader.getClickCallback(KsFeedAdLoader.this) != null)
                                KsFeedAdLoader.getClickListener(KsFeedAdLoader.this).onAdClicked();
                        }

                        @Override
                        public void onAdShow() {
                            LogHelper.info(KsFeedAdLoader.getShowTag(KsFeedAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                            if (KsFeedAdLoader.getShowCallback(KsFeedAdLoader.this) != null)
                                KsFeedAdLoader.getShowListener(KsFeedAdLoader.this).onAdShow();
                        }

                        @Override
                        public void onDislikeClicked() {
                            LogHelper.info(KsFeedAdLoader.getDislikeTag(KsFeedAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                            // A dislike is reported to the listener as a close, guarded the same
                            // way as the click and show events.
                            if (KsFeedAdLoader.getDislikeCallback(KsFeedAdLoader.this) != null)
                                KsFeedAdLoader.getCloseCallback(KsFeedAdLoader.this).onAdClosed();
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });
                    // The listener is attached here at load time and again in showAd, so the ad
                    // has it whichever path runs.
                    KsFeedAdLoader.getFeedAd(KsFeedAdLoader.this).setAdInteractionListener(KsFeedAdLoader.getInteractionListener(KsFeedAdLoader.this));
                    if (KsFeedAdLoader.getAdLoadCallback(KsFeedAdLoader.this) != null)
                        KsFeedAdLoader.getLoadedCallback(KsFeedAdLoader.this).onAdLoaded();
                } else {
                    // The no-fill path and the error path both run handleLoadFailed before
                    // reporting. For errors, the reported text joins the code and the message.
                    KsFeedAdLoader.onNoAdResult(KsFeedAdLoader.this);
                    KsFeedAdLoader.notifyNoFill(KsFeedAdLoader.this, (StringDecoder.decode(new byte[]{}, new byte[]{})));
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogHelper.error(KsFeedAdLoader.getErrorTag(KsFeedAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode + (StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg)));
                KsFeedAdLoader.onLoadError(KsFeedAdLoader.this);
                KsFeedAdLoader.notifyError(KsFeedAdLoader.this, (errorCode + (StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg)));

            }

        });
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing happens when the ad or the activity is null. The feed view is only added when it
        // has no parent, which keeps a view that is already placed from being added a second time.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null) {
            if (this.container == null || this.container.getContainer() == null) {
                // When there is no container, the method returns without adding the view or
                // re-binding the listener.
                return;
            }
            feedAd.setAdInteractionListener(adInteractionListener);
            this.container.getContainer().addView(feedAd.getFeedView(activity));
        }
    }

    @Override
    public boolean isFeedAd() {
        // This is always true, whatever the load state.
        return true;
    }

    /**
     * Each static accessor below returns or sets one field, or forwards one call. Several return
     * the same listener or log tag under different names.
     */
    public static String getErrorTag(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.logTag;
    }

    public static void onLoadError(KsFeedAdLoader ksFeedAdLoader) {
        ksFeedAdLoader.handleLoadFailed();
    }

    public static AdListener getClickCallback(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.listener;
    }

    public static String getClickTag(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.logTag;
    }

    public static AdListener getShowListener(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.listener;
    }

    public static void notifyError(KsFeedAdLoader ksFeedAdLoader, String str) {
        ksFeedAdLoader.reportFailure(str);
    }

    public static String getShowTag(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.logTag;
    }

    public static AdListener getClickListener(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.listener;
    }

    /**
     * The setter returns the value it stored, so the caller can use it in the same expression.
     */
    public static KsFeedAd.AdInteractionListener setInteractionListener(KsFeedAdLoader ksFeedAdLoader, KsFeedAd.AdInteractionListener adInteractionListener) {
        ksFeedAdLoader.adInteractionListener = adInteractionListener;
        return adInteractionListener;
    }

    public static String getLoadTag(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.logTag;
    }

    public static KsFeedAd getFeedAd(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.feedAd;
    }

    public static AdListener getDislikeCallback(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.listener;
    }

    public static AdListener getLoadedCallback(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.listener;
    }

    public static void onNoAdResult(KsFeedAdLoader ksFeedAdLoader) {
        ksFeedAdLoader.handleLoadFailed();
    }

    public static KsFeedAd setFeedAd(KsFeedAdLoader ksFeedAdLoader, KsFeedAd ksFeedAd) {
        ksFeedAdLoader.feedAd = ksFeedAd;
        return ksFeedAd;
    }

    public static void notifyNoFill(KsFeedAdLoader ksFeedAdLoader, String str) {
        ksFeedAdLoader.reportFailure(str);
    }

    public static AdListener getCloseCallback(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.listener;
    }

    public static KsFeedAd.AdInteractionListener getInteractionListener(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.adInteractionListener;
    }

    public static AdListener getAdLoadCallback(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.listener;
    }

    public static String getDislikeTag(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.logTag;
    }

    public static AdListener getShowCallback(KsFeedAdLoader ksFeedAdLoader) {
        return ksFeedAdLoader.listener;
    }
}
