/*
 * Loads and shows a splash ad through the CSJ ad SDK and passes its load, show, click and close
 * events to an AdListener. loadAd builds a slot and waits for rendering. On render success it
 * stores the ad, reports it loaded and attaches the show, click and close callbacks; load or
 * render failure calls loadFailed and then fail. showAd needs a rendered ad. It attaches the
 * splash view to the container and, in icon mode, records the view's screen position and a
 * mini-window size in the shared SplashClickEyeManager singleton. ClickEyeListener later uses
 * those values to animate the view into that window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class SplashAdProvider extends AdLoaderBase {

    /**
     * Set only in onSplashRenderSuccess and null until then; showAd does nothing while it is null.
     */
    public CSJSplashAd splashAd;
    /**
     * Fixed at construction from the position config; picks the icon-mode slot and click-eye
     * handling over the base slot.
     */
    public final boolean useIcon ;
    public ClickEyeListener clickEyeListener;
    /**
     * Assigned in showAd only in icon mode when the ad has a splash view; handleAdClosed returns
     * early while it is null.
     */
    public SplashClickEyeManager clickEyeManager;

    public SplashAdProvider(Context ctx, BaseModule base, PositionConfigBean.PositionConfigItem item, AdListener listener, ContainerState state, String tag) {
        super(ctx, base, item, listener, state, tag);
        this.useIcon = item.isUseIcon();
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // Reads two nested private fields, then invokes a method on the inner object, all by
        // reflection. Any lookup failure propagates because the method declares Throwable, and the
        // final cast fails if the result is not a JSONObject.
        ReflectUtils concrete = ReflectUtils.reflect(this.splashAd);
        Object cachedBid = concrete.field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        Object cachedBid2 = ReflectUtils.reflect(cachedBid).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        Object cachedBid3 = ReflectUtils.reflect(cachedBid2).method(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        return  (JSONObject) cachedBid3;
    }

    @Override
    public void loadAd() {
        AdSlot slot = buildAdSlot4();
        // The trailing 5000 is the SDK's load timeout in milliseconds.
        getAdNative().loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {

            // Load success alone is ignored; onAdLoaded fires only after rendering succeeds.
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                loadFailed();
                // The message is the error code, a separator, then the SDK's message.
                fail(error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMsg());
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Stored before onAdLoaded so a listener that calls showAd right away finds the
                // ad.
                splashAd = csjSplashAd;
                reportExtras(csjSplashAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Only ads whose interaction type is 4 get an AppDownloadTracker.
                if (csjSplashAd.getInteractionType() == 4) {
                    csjSplashAd.setDownloadListener(new AppDownloadTracker());
                }
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }


                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int type) {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + type);
                        // Runs before any listener callback, for every close type.
                        handleAdClosed(SplashAdProvider.this);
                        // Types 2 and 4 report completed and then closed; 1, 3 and any other value
                        // report only closed.
                        switch (type) {
                            case 1:
                                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                            case 2:
                            case 4:
                                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                if (adListener != null) {
                                    adListener.onAdCompleted();
                                    adListener.onAdClosed();
                                }
                                break;
                            case 3:
                                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                            default:
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }

                        }
                        // In icon mode, if no click-eye window became ready, the shared manager is
                        // cleared because nothing will take over the splash view. When it is
                        // ready, the state is kept for the animation.
                        boolean readyToShow = SplashClickEyeManager.getInstance().clickEyeReady;
                        if (useIcon && !readyToShow) {
                            SplashClickEyeManager.getInstance().clear();
                        }
                    }
                });

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                loadFailed();
                fail(error.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMsg());
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        }, 5000);
    }

    /**
     * Only logs. In debug builds, with icon mode on and the click-eye window not ready, it also
     * shows a toast.
     */
    private void handleAdClosed(SplashAdProvider splashAdProvider) {
        if (useIcon) {
            if (clickEyeManager == null) {
                return;
            }
            boolean readyToShow = clickEyeManager.clickEyeReady;
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            // Appending the boolean ends the message with "true" or "false".
            msg += readyToShow;
            LogHelper.warn(null, msg);
            if (SdkCore.isDebug() && !readyToShow) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            LogHelper.debug(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }


    @Override
    public String getRequestToken() {
        // Uses the same slot builder as loadAd; the other two arguments go to getBiddingToken
        // unchanged.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(),true, 3);
    }


    @Override
    public Object getAdObject() {
        return splashAd;
    }


    @Override
    public void showAd(Activity activity) {
        // Returns quietly until rendering has set splashAd and the container holds a view.
        if (splashAd == null || container == null || container.getContainer() == null) {
            return;
        }
        splashAd.showSplashView(container.getContainer());
        if (useIcon) {
            LogHelper.warn(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            View view = splashAd.getSplashView();
            if (view != null) {
                // The container's getDismissed value becomes the listener's clickEyeEnabled flag,
                // which decides whether the ready callback starts the animation.
                clickEyeListener = new ClickEyeListener(activity, splashAd, container.getContainer(), view, container.getDismissed());
                splashAd.setSplashClickEyeListener(clickEyeListener);

                clickEyeManager = SplashClickEyeManager.getInstance();
                View decorView = activity.getWindow().getDecorView();

                // Remember the splash view and its position so it can later shrink into the click-eye window
                clickEyeManager.splashAdRef = new SoftReference<>(splashAd);
                clickEyeManager.splashView = view;
                // Fills the manager's existing array in place with the view's x and y on screen.
                view.getLocationOnScreen(clickEyeManager.splashLocation);
                clickEyeManager.decorWidth = decorView.getWidth();
                clickEyeManager.decorHeight = decorView.getHeight();
                Context appContext = SdkCore.getContext();
                // The shorter screen side, e.g. 1080 for a 1080x2340 display.
                int min = Math.min(appContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels,
                        appContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
                SoftReference<CSJSplashAd> reference = clickEyeManager.splashAdRef;
                // A size supplied by the SDK in dp wins, with index 0 as width and index 1 as
                // height.
                if (reference != null && reference.get() != null
                        && reference.get().getSplashClickEyeSizeToDp() != null) {
                    clickEyeManager.clickEyeWidth = DisplayUtils.dp2px(appContext, reference.get().getSplashClickEyeSizeToDp()[0]);
                    clickEyeManager.clickEyeHeight = DisplayUtils.dp2px(appContext, reference.get().getSplashClickEyeSizeToDp()[1]);
                } else {
                    // Fall back to 30% of the shorter screen side with a 9:16 aspect ratio
                    clickEyeManager.clickEyeWidth = Math.round(min * 0.3F);
                    // With min 1080, the width is round(324.0) = 324 and the height is 324 * 16 =
                    // 5184, divided by 9.0 = 576.
                    clickEyeManager.clickEyeHeight = Math.round(clickEyeManager.clickEyeWidth * 16 / 9.0F);
                }
            }
        } else {
            LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

    /**
     * Icon mode starts at 1080x1920 and replaces it with the container's measured size when both
     * sides are positive, otherwise with the app screen size. A null container keeps 1080x1920. A
     * non-empty bidAdm attaches the bid before applyBidParams. Other modes use the base
     * buildAdSlot.
     */
    public final AdSlot buildAdSlot4() {
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920);

            // This local shadows the field of the same name.
            ViewGroup container = this.container.getContainer();
            if (container != null) {
                int widthPx = container.getWidth();
                int heightPx = container.getHeight();
                if (widthPx > 0 && heightPx > 0) {
                    builder.setImageAcceptedSize(widthPx, heightPx);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
            if (!TextUtils.isEmpty(bidAdm)) {
                builder.withBid(bidAdm);
            }
            applyBidParams(builder);
            return builder.build();
        } else {
            return buildAdSlot();
        }
    }

    /**
     * Holds the activity only through a SoftReference; the ready callback skips the animation if
     * that reference has been cleared.
     */
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
        public CSJSplashAd splashAd;
        public SoftReference<Activity> activityRef;
        public ViewGroup container;
        public View splashView;
        public boolean clickEyeEnabled = false;

        public ClickEyeListener(Activity activity, CSJSplashAd splashAd, ViewGroup container, View splashView, boolean clickEyeEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.splashView = splashView;
            this.clickEyeEnabled = clickEyeEnabled;
        }

        @Override
        public void onSplashClickEyeClick() {
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onSplashClickEyeClose() {
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            SplashClickEyeManager bb = SplashClickEyeManager.getInstance();
            boolean showIng = bb.clickEyeReady;
            // Every close of the mini-window clears the shared manager state.
            bb.clear();
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Set before the checks below, so the outer close handler sees a ready window and
            // keeps the state even when no animation starts.
            SplashClickEyeManager.getInstance().clickEyeReady = true;

            if (activityRef.get() != null && splashAd != null && container != null) {
                // With the flag off, the window is marked ready but the view is not animated.
                if (!clickEyeEnabled) {
                    return;
                }
                SplashClickEyeManager.getInstance().startClickEyeAnimation(splashView, container, new ClickEyeAnimationCallback(this, ad));
            }
        }
    }
}
