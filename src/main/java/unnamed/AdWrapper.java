/*
 * Wraps an AdController whose callback sends each ad event first to one primary listener and then
 * to every listener added with addListener. The primary listener comes from the constructor or
 * setListener, and the added listeners are kept in a copy-on-write list. Playback and lifecycle
 * calls go straight to the controller. load and checkAndLoad hand the wrapper to AdPreloader2, and
 * on a false result they post a controller call to the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 包装 AdController，并将其回调分发给已设置和已添加的监听器
 */
public class AdWrapper {

    /**
     * Created as the last step of the main constructor, and every public operation here goes
     * through it.
     */
    private final AdController adCore;
    /**
     * May be null. setListener can replace it at any time, and it is always notified before the
     * added listeners.
     */
    private AdCallback4 listener;
    /**
     * Copy-on-write, so adding a listener while an event is being sent does not break the loop;
     * the current pass uses a snapshot. Nothing in this class removes entries.
     */
    private final List<AdCallback4> adListeners = new CopyOnWriteArrayList<>();

    /**
     * Uses a fresh ContainerState and no primary listener.
     */
    public AdWrapper(Context context, @NonNull TextHolder positionId) {
        this(context, positionId, new ContainerState(), null);
    }

    /**
     * These static accessors let the anonymous callback read the wrapper's state when each event
     * arrives, so a listener set later through setListener still gets later events.
     */
    public static AdController getAdCore(AdWrapper wrapper) {
        return wrapper.adCore;
    }

    public static List getListeners(AdWrapper wrapper) {
        return wrapper.adListeners;
    }

    public static AdCallback4 getListener(AdWrapper wrapper) {
        return wrapper.listener;
    }


    public AdWrapper(Context context, @NonNull TextHolder positionId, ContainerState newAdConfig) {
        this(context, positionId, newAdConfig, null);
    }


    /**
     * All constructors end here, and the controller is built only after the forwarding callback
     * exists.
     */
    public AdWrapper(Context context, @NonNull TextHolder positionId, ContainerState newAdConfig, AdCallback4 listener) {
        this.listener = listener;
        // Each forwarding method checks the primary listener for null, but it calls every added
        // listener without a check, so a null passed to addListener throws on the next event.
        AdCallback4 baseListener = new AdCallback4() {
            // This event is not sent to any listener, and the same holds for onAdLoadFailed and
            // onAdRenderError.
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdShown() {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdShown();
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdLoadError(ErrorResult ad) {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdLoadError(ad);
                }
                for (AdCallback4 listener : (List<AdCallback4>) getListeners(AdWrapper.this)) {
                    listener.onAdLoadError(ad);
                }
            }

            @Override
            public void onAdExposed() {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdExposed();
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onAdExposed();
                }
            }

            @Override
            public void onVideoComplete() {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onVideoComplete();
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onAdLoadFailed(AdErrorInfo error) {
            }

            @Override
            public void onAdDisplayed() {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdDisplayed();
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onAdDisplayed();
                }
            }

            @Override
            public void onAdClicked() {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdClicked();
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdClosed();
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onAdClosed();
                }
            }

            // The failure text goes unchanged to the primary listener and then to each added
            // listener, in the order they were added.
            @Override
            public void onAdFailed(String result) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String s = getAdCore(AdWrapper.this).getPositionKey() + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdFailed(result);
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onAdFailed(result);
                }
            }

            @Override
            public void onAdLoaded() {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String s = getAdCore(AdWrapper.this).getPositionKey() + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdLoaded();
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdRenderError(ErrorResult errorResult) {
            }

            // The same ErrorResult instance goes to every listener.
            @Override
            public void onAdRewardResult(ErrorResult result) {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onAdRewardResult(result);
                }
                for (AdCallback4 listener : (List<AdCallback4>) getListeners(AdWrapper.this)) {
                    listener.onAdRewardResult(result);
                }
            }

            @Override
            public void onSkippedVideo() {
                if (getListener(AdWrapper.this) != null) {
                    getListener(AdWrapper.this).onSkippedVideo();
                }
                for (AdListener listener : (List<AdListener>) getListeners(AdWrapper.this)) {
                    listener.onSkippedVideo();
                }
            }
        };
        // The controller gets baseListener, so every event it reports passes through the fan-out
        // above.
        adCore = new AdController(context, positionId, newAdConfig, baseListener);
    }


    public void recycle() {
        adCore.loadAd();
    }

    public String getPositionKey() {
        return adCore.getPositionKey();
    }


    public void showAd(Activity activity) {
        adCore.loadWithActivity(activity);
    }


    public void loadAd(Activity activity, ContainerState adView) {
        adCore.loadWithListener(activity, adView);
    }


    public void destroy() {
        adCore.retryLoad();
    }


    public void resume() {
        adCore.destroy();
    }


    public void pause() {
        adCore.pause();
    }


    public void cancel() {
        adCore.closeAd();
    }

    /**
     * Replaces the primary listener instead of adding one; passing null stops primary
     * notifications and leaves the added listeners in place.
     */
    public void setListener(AdCallback4 listener) {
        this.listener = listener;
    }

    /**
     * Duplicates are not checked: a listener added twice receives each event twice.
     */
    public void addListener(AdCallback4 listener) {
        adListeners.add(listener);
    }

    public AdInfo4 getAdInfo() {
        return adCore.getAdInfo2();
    }

    public ContainerState getContainerState() {
        return adCore.getAdView();
    }


    public AdLoader getAdLoader() {
        return adCore.getActiveLoader();
    }


    public void showInActivity(Activity activity) {
        adCore.requestAd(activity, -1);
    }


    /**
     * Only load writes true and only checkAndLoad writes false. The preload result does not change
     * it.
     */
    private boolean loading = false;

    /**
     * Marks the wrapper as loading before the preload starts, so isLoading is true even before the
     * callback arrives.
     */
    public void load() {
        loading = true;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String s = adCore.getPositionKey() + StringDecoder.decode(new byte[]{},
                new byte[]{});
        AdPreloader2.getInstance().preload(this, new BooleanCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // A null Boolean would throw here when it is unboxed. A true result takes no
                // further action here.
                if (result) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String s = getAdCore(AdWrapper.this).getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String s = getAdCore(AdWrapper.this).getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    // Posting through MainThreadRunner makes adCore.stop run on the main thread,
                    // whatever thread delivered the result.
                    Runnable runnable = adCore::stop;
                    MainThreadRunner.runOnMainThread(runnable);
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Follows the same path as load, but it clears the loading flag first and posts adCore.destroy
     * instead of adCore.stop when the preload reports false.
     */
    public void checkAndLoad() {
        loading = false;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String s = adCore.getPositionKey() + StringDecoder.decode(new byte[]{},
                new byte[]{});
        AdPreloader2.getInstance().preload(this, new BooleanCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String s = getAdCore(AdWrapper.this).getPositionKey() + StringDecoder.decode(new byte[]{},
                            new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String s = getAdCore(AdWrapper.this).getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    Runnable runnable = adCore::destroy;
                    MainThreadRunner.runOnMainThread(runnable);
                }
            }
        });
    }

}
