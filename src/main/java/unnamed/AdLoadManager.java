/*
 * Caches one ad component per key read from a JSON request, drives its load, preload, show and
 * dismiss calls, and forwards each ad event to the caller as a JSON string holding the key and a
 * numeric status. loadAd must come first: it records the caller, creates the component with its
 * listener the first time a key is seen, and starts loading. The other public methods only act on
 * components already in the cache. The listener closes over the key, so each event goes to
 * whichever AdParams the latest loadAd stored for that key. The ad-loading flag and the last show
 * time are static, so every instance shares them.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.statistics.SensorsMustangAD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 广告加载管理器：按 key 缓存广告组件，并把广告状态回传给调用方。
public class AdLoadManager {

    // 上次广告展示结束的时间戳。
    private static long sLastShowTime = 0;
    private static final String sKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    /**
     * Shared by all instances: set to true when any ad is shown, and cleared when it closes or
     * when a load status reports failure.
     */
    private static boolean sAdLoading = false;
    // 创建时传入的 Activity。
    private Activity mActivity;
    /**
     * One component per key, created once and reused by later loadAd calls for the same key.
     */
    private HashMap<String, AdComponent> mComponents = new HashMap<>();
    /**
     * Per key, whether onAdLoaded has fired since the latest loadAd; showLoadedAd shows the ad
     * only when this is true.
     */
    private HashMap<String, Boolean> mLoadedState = new HashMap<>();
    /**
     * Per key, the runnable registered by showAdWithCallback; it runs on the next success status
     * and is dropped once it runs or once the ad is shown.
     */
    private HashMap<String, Runnable> mPendingCallbacks = new HashMap<>();
    // 每个 key 最近一次 loadAd 的调用方，缓存的组件把状态回传给它
    private HashMap<String, AdParams> mReceivers = new HashMap<>();
    /**
     * Only showOnTopActivity and putPendingAndShow check this flag, and they run later on the main
     * thread, so work already posted is skipped after destroy.
     */
    private boolean mDestroyed;

    public AdLoadManager(Activity activity) {
        mActivity = activity;
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    /**
     * Returns null when adParams is null; otherwise it returns the cached or newly created
     * component after calling load() on it.
     */
    public AdComponent loadAd(JSONObject adParams, AdParams params) throws JSONException {
        if (adParams == null) {
            return null;
        }
        if (mComponents == null) {
            return null;
        }

        final String key = adParams.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reset on every call, so an earlier onAdLoaded does not let showLoadedAd show before this
        // load completes.
        mLoadedState.put(key, false);
        // Replacing the receiver sends later events from the cached listener to this caller.
        mReceivers.put(key, params);

        // Only the tag made on the first call for a key is captured by the listener; the listener
        // adds a status field to it and sends it as text on each event.
        final JSONObject tag = new JSONObject();
        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);

        AdComponent component = mComponents.get(key);
        if (component == null) {
            AdConfig3 config = new AdConfig3();
            config.setActivity(mActivity);
            config.setKey(key);
            // Each callback writes a status code into the shared tag: 1 loaded, 2 failed, 3
            // clicked, 4 shown, 5 failure status, 6 closed, 7 video finished, 8 reward finished, 9
            // skipped, 10 stimulate success.
            component = ComponentManager.Companion.getInstance().getAdService().loadAd(config, new AdStateListener3() {
                @Override
                public void onAdShowed() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // A shown ad no longer needs the preload callback, so a pending runnable for
                    // this key is discarded without running.
                    if (mPendingCallbacks.get(key) != null) {
                        mPendingCallbacks.remove(key);
                    }

                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Marks an ad as on screen; onAdClosed reads this flag to decide whether to
                    // record the show time.
                    setAdLoading(true);

                    // Show and exposure reports are sent only when the configured target starts
                    // with the decoded prefix.
                    if (AppConfig.configTarget.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        SensorsMustangAD.Companion.getInstance().reportAdShow(mComponents.get(key));
                        SensorsMustangAD.Companion.getInstance().reportAdExposure(mComponents.get(key));
                        SensorsMustangAD.Companion.getInstance().reportAdShowWithKey(mComponents.get(key), key);
                    }
                }

                @Override
                public void onAdClicked() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdStatus(StatusInfo info) {
                    super.onAdStatus(info);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});

                    // 预加载广告，加载成功回调
                    if (info.getCode() == ComponentManager.Companion.getInstance().getAdConstants().getSuccessCode()) {
                        // The runnable runs once and is then removed, so a later success status
                        // for the same key does not run it again.
                        Runnable runnable = mPendingCallbacks.get(key);
                        if (runnable != null) {
                            runnable.run();
                            mPendingCallbacks.remove(key);
                        }
                    } else {// 预加载广告，加载失败回调
                        try {
                            tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 5);
                            mReceivers.get(key).onStatusChanged(tag.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A failed load ends the loading state without stamping a show time.
                        setAdLoading(false);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(String errorMessage) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String errorText = StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMessage;
                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The time is recorded only when the flag is still set, so a close that
                    // follows a failure status does not update it.
                    if (isAdLoading()) {
                        setAdLoading(false);
                        AdLoadManager.setLastShowTime(System.currentTimeMillis());
                    }
                }

                @Override
                public void onRewardFinish() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 8);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onVideoFinish() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 7);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Set before the receiver is told, so a showLoadedAd call made from that
                    // callback already sees the ad as loaded.
                    mLoadedState.put(key, true);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});

                    try {
                        tag.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                        mReceivers.get(key).onStatusChanged(tag.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            String logText = StringDecoder.decode(new byte[]{}, new byte[]{}) + key;
            // Cached only after the listener is attached, so later calls with this key reuse both
            // the component and the listener.
            mComponents.put(key, component);
        }
        // Runs for new and cached components alike, so each loadAd call starts a fresh load.
        component.load();

        return component;
    }

    /**
     * Prefers the current top activity and falls back to the creating activity when none is
     * reported.
     */
    private void showOnTopActivity(AdComponent component) {
        if (mDestroyed) {
            return;
        }
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            component.show(mActivity);
        } else {
            component.show(topActivity);
        }
    }

    /**
     * Registers the callback before starting the preload so that a success status from the preload
     * finds it; onAdStatus then runs it.
     */
    private void putPendingAndShow(String key, Runnable runnable, AdComponent component) {
        if (mDestroyed) {
            return;
        }
        mPendingCallbacks.put(key, runnable);
        component.preload(mActivity);
    }

    /**
     * Returns true only when the tag has a non-empty key with a cached component, after calling
     * display() on that component; it does not check the loaded state.
     */
    public boolean showAd(JSONObject tag) {
        if (tag == null) {
            return false;
        }
        String key = tag.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        if (!TextUtils.isEmpty(key)) {
            AdComponent component = mComponents.get(key);
            if (component != null) {
                component.display();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
        }

        return false;
    }

    /**
     * Nothing happens when no component is cached for the key, so loadAd must be called first; the
     * callback is stored and the preload started on the main thread.
     */
    public void showAdWithCallback(JSONObject adParams, Runnable callback) {
        if (adParams == null) {
            return;
        }
        if (mComponents == null) {
            return;
        }

        String key = adParams.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));

        AdComponent component = mComponents.get(key);
        if (component != null) {
            // The key, callback and component are captured now; the destroy check happens when the
            // posted task runs.
            MainThreadRunner.post(() -> putPendingAndShow(key, callback, component), false);
        }
    }

    /**
     * Same lookup as showAd, but calls dismiss(); returns false for a null tag, an empty key or an
     * uncached key.
     */
    public boolean dismissAd(JSONObject tag) {
        if (tag == null) {
            return false;
        }
        String key = tag.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        if (!TextUtils.isEmpty(key)) {
            AdComponent component = mComponents.get(key);
            if (component != null) {
                component.dismiss();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the ad only when it is cached and onAdLoaded has fired since the latest loadAd;
     * otherwise the call does nothing.
     */
    public void showLoadedAd(JSONObject adParams) throws JSONException {
        if (mComponents == null) {
            return;
        }

        String key = adParams.optString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));

        AdComponent component = mComponents.get(key);
        if (component != null) {
            if (Boolean.TRUE.equals(mLoadedState.get(key))) {
                // Showing is posted to the main thread, where the destroy flag is checked again
                // before the ad is displayed.
                MainThreadRunner.post(() -> showOnTopActivity(component), false);
            }
        }
    }


    public static boolean isAdLoading() {
        return sAdLoading;
    }

    /**
     * Returns the value just assigned, so a caller can set the flag and test it in one expression.
     */
    public static boolean setAdLoading(boolean adLoading) {
        return sAdLoading = adLoading;
    }

    public static long getLastShowTime() {
        return AdLoadManager.sLastShowTime;
    }

    /**
     * Written by onAdClosed with the current time in milliseconds when an ad that was marked as
     * loading closes; returns the stored value.
     */
    public static long setLastShowTime(long sLastShowTime) {
        return AdLoadManager.sLastShowTime = sLastShowTime;
    }
}
