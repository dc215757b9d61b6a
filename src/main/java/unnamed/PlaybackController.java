/*
 * Decides whether an ad-related state is allowed and, when it is, runs a load-and-report cycle
 * whose outcome is broadcast to the main provider. processNext checks isAllowed and then branches
 * on the stored attempt value. Zero starts a five-second timer, NO_DELAY dispatches a denied
 * state, and any other value starts an ad request with that value. setNextDelay either stores a
 * value for the next processNext or, while the timer is pending, cancels it and acts at once. A
 * reported result that succeeds persists its price and dispatches an allowed, persisted state,
 * while request failures dispatch allowed but not persisted.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.InformationEdit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class PlaybackController {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PlaybackController instance;

    /**
     * Sentinel attempt value meaning no load should happen; processNext and setNextDelay dispatch
     * a denied state for it.
     */
    public static final long NO_DELAY = -1L;

    // 记录下一次延迟
    private final AtomicLong attemptCount = new AtomicLong(0L);
    /**
     * True only while the timer started by processNext is pending; setNextDelay reads it to choose
     * between acting now and just storing the value.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * The in-flight ad request; onSuccess reads this field back at callback time, so cancelRequest
     * or a newer fetchRemote changes what it sees.
     */
    public AdComponent currentRequest;
    /**
     * Kept so cancelScheduled can dispose the pending timer; null until the first scheduleTimer.
     */
    private Disposable timerSubscription;
    // 本地缓存判定结构
    private Boolean cachedAllowed;


    /**
     * Instances come only from getInstance.
     */
    private PlaybackController() {
    }

    /**
     * Static bridge that lets the anonymous listener reach the private dispatchState.
     */
    public static void applyState(PlaybackController controller, boolean allowed, boolean persist) {
        controller.dispatchState(allowed, persist);
    }

    /**
     * Runs on an io thread when the timer fires without setNextDelay cancelling it; it marks the
     * timer as no longer pending and resets state.
     */
    private void onTimerTick(Long t) throws Exception {
        StringCipher.decode(new byte[]{}, new byte[]{});
        StringCipher.decode(new byte[]{}, new byte[]{});
        running.set(false);
        clearState();
    }

    /**
     * saveState receives persist rather than allowed, so the posted StateEvent carries the persist
     * flag; for example, dispatchState(true, false) posts false.
     */
    private void dispatchState(boolean allowed, boolean persist) {
        saveState(persist);
        ComponentManager.Companion.getInstance().getMainProvider().onAdStateChanged(allowed, persist);
    }

    /**
     * When the feature switch is on, reports the debug price directly and returns true so
     * fetchRemote skips the remote request. An empty price, a price equal to a fixed string, or an
     * unparsable price returns false. For example, "1.5" is reported with price 1.5, while "abc"
     * returns false.
     */
    private boolean tryLoadLocal() {
        if (FeatureSwitch.isEnabled()) {
            String cached = InformationEdit.getDebugPrice();
            if (TextUtils.isEmpty(cached) || StringCipher.decode(new byte[]{}, new byte[]{}).equals(cached)) {
                return false;
            }
            AdInfo2 info = new AdInfo2();
            info.setPlacement(StringCipher.decode(new byte[]{}, new byte[]{}));
            info.setSource(StringCipher.decode(new byte[]{}, new byte[]{}));
            info.setType(StringCipher.decode(new byte[]{}, new byte[]{}));
            try {
                info.setPrice(Double.parseDouble(cached));
            } catch (NumberFormatException e) {
                StringCipher.decode(new byte[]{}, new byte[]{});
                StringCipher.decode(new byte[]{}, new byte[]{});
                return false;
            }
            sendReport(info);
            return true;
        }
        return false;
    }

    /**
     * Stores the switch flag and the price as text, e.g. price 0.25 becomes "0.25", then
     * dispatches an allowed, persisted state.
     */
    private void onReportSuccess(AdInfo2 info, JSONObject json) {
        StringCipher.decode(new byte[]{}, new byte[]{});
        StringCipher.decode(new byte[]{}, new byte[]{});
        AppPrefs.getInstance().setSpSwitchValue(true);
        AppPrefs.getInstance().setSpStringValue(String.valueOf(info.getPrice()));
        dispatchState(true, true);
    }

    /**
     * Posts the ad id, price, timestamp and currency. The response goes to onReportSuccess and a
     * network error goes to onError. Any exception while building or posting falls back to allowed
     * but not persisted.
     */
    private void sendReport(AdInfo2 info) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringCipher.decode(new byte[]{}, new byte[]{}), info.getAdId());
            data.put(StringCipher.decode(new byte[]{}, new byte[]{}), info.getPrice());
            data.put(StringCipher.decode(new byte[]{}, new byte[]{}), info.getTimestamp());
            data.put(StringCipher.decode(new byte[]{}, new byte[]{}), info.getCurrency());
            StringCipher.decode(new byte[]{}, new byte[]{});
            String fullUrl = StringCipher.decode(new byte[]{}, new byte[]{}) + data.toString();
            ApiClient4.getInstance().postFast(data, resp -> onReportSuccess(info, resp), err -> onError(err));
        } catch (Exception e) {
            e.printStackTrace();
            dispatchState(true, false);
        }
    }

    /**
     * Nulling the field after cancel keeps a later onSuccess from reading a cancelled request.
     */
    private void cancelRequest() {
        if (currentRequest != null) {
            StringCipher.decode(new byte[]{}, new byte[]{});
            StringCipher.decode(new byte[]{}, new byte[]{});
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    /**
     * Static bridge used by the listener to reach the private sendReport.
     */
    public static void submitRecord(PlaybackController controller, AdInfo2 info) {
        controller.sendReport(info);
    }


    /**
     * Tries the local debug price first. Otherwise it cancels any earlier request and starts a new
     * one, which is stored in currentRequest so the listener and cancelRequest can find it.
     */
    private void fetchRemote(long delay) {
        StringCipher.decode(new byte[]{}, new byte[]{});
        StringCipher.decode(new byte[]{}, new byte[]{});

        // 优先尝试本次上报
        if (tryLoadLocal()) {
            return;
        }

        // 取消观察的任务
        cancelRequest();

        // 组装请求
        AdConfig3 config = new AdConfig3();
        config.setAppId(AppHelper.getApplication());
        // The delay value travels as the config's timestamp text, e.g. 3000 becomes "3000".
        config.setTimestamp(String.valueOf(delay));
        currentRequest = ComponentManager.Companion.getInstance().getAdProvider().createRequest(config);
        // A failure, a missing request or a null result each dispatch allowed but not persisted;
        // only a non-null result goes on to be reported.
        currentRequest.setListener(new AdStateListener3() {
            @Override
            public void onFail(String err) {
                super.onFail(err);
                StringCipher.decode(new byte[]{}, new byte[]{});
                StringCipher.decode(new byte[]{}, new byte[]{});
                PlaybackController.applyState(PlaybackController.this, true, false);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                StringCipher.decode(new byte[]{}, new byte[]{});
                StringCipher.decode(new byte[]{}, new byte[]{});
                AdComponent comp = currentRequest;
                if (comp == null) {
                    PlaybackController.applyState(PlaybackController.this, true, false);
                    return;
                }
                AdInfo2 info = comp.getResult();
                if (info == null) {
                    PlaybackController.applyState(PlaybackController.this, true, false);
                    return;
                }
                // 上报广告信息
                PlaybackController.submitRecord(PlaybackController.this, info);
            }
        });
        currentRequest.start();

    }

    /**
     * Refreshes remote config and broadcasts the flag as a StateEvent to EventBus subscribers.
     */
    private void saveState(boolean allowed) {
        // 保存上报状态
        StringCipher.decode(new byte[]{}, new byte[]{});
        String key = StringCipher.decode(new byte[]{}, new byte[]{}) + allowed;
        ComponentManager.Companion.getInstance().getConfigProvider().refreshConfig();
        EventBus.getInstance().post(new StateEvent(allowed));
    }

    /**
     * One-shot 5000 ms timer on the io scheduler; onTimerTick runs only if the timer is not
     * disposed first.
     */
    private void scheduleTimer() {
        timerSubscription = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(t -> this.onTimerTick(t));
    }

    /**
     * Network failure of the report still dispatches allowed, but without persisting.
     */
    private void onError(VolleyError err) {
        StringCipher.decode(new byte[]{}, new byte[]{});
        dispatchState(true, false);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static PlaybackController getInstance() {
        if (instance == null) {
            synchronized (PlaybackController.class) {
                if (instance == null) {
                    instance = new PlaybackController();
                }
            }
        }
        return instance;
    }


    /**
     * Saves false and tells the main provider to reset.
     */
    private void clearState() {
        saveState(false);
        ComponentManager.Companion.getInstance().getMainProvider().onAdStateReset();
    }

    /**
     * Computed once and then cached, so later preference or login changes are not seen. The checks
     * run in order: ads not allowed gives false, a due review gives true, an access token or the
     * active flag gives false, and otherwise the result is true.
     */
    public boolean isAllowed() {
        if (cachedAllowed == null) {
            if (!AppPrefs.getInstance().isAdsAllowed()) {
                StringCipher.decode(new byte[]{}, new byte[]{});
                StringCipher.decode(new byte[]{}, new byte[]{});
                cachedAllowed = Boolean.FALSE;
                return false;
            }

            if (AppPrefs.getInstance().isReviewDue()) {
                StringCipher.decode(new byte[]{}, new byte[]{});
                StringCipher.decode(new byte[]{}, new byte[]{});
                cachedAllowed = Boolean.TRUE;
                return true;
            }

            if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getAccountProvider().getAccessToken())
                    || AppPrefs.getInstance().isSpFlagActive()) {
                StringCipher.decode(new byte[]{}, new byte[]{});
                StringCipher.decode(new byte[]{}, new byte[]{});
                cachedAllowed = Boolean.FALSE;
                return false;
            }

            cachedAllowed = Boolean.TRUE;
        }

        return cachedAllowed;
    }

    /**
     * For example, attempt 0 starts the timer, -1 denies, and 3000 calls fetchRemote(3000). When
     * isAllowed is false the state is denied at once.
     */
    public void processNext() {
        if (isAllowed()) {
            StringCipher.decode(new byte[]{}, new byte[]{});
            String prefix = StringCipher.decode(new byte[]{}, new byte[]{}) + attemptCount.get();
            long v = attemptCount.get();
            if (v == 0) {
                StringCipher.decode(new byte[]{}, new byte[]{});
                StringCipher.decode(new byte[]{}, new byte[]{});
                running.set(true);
                scheduleTimer();
            } else if (v == NO_DELAY) {
                StringCipher.decode(new byte[]{}, new byte[]{});
                StringCipher.decode(new byte[]{}, new byte[]{});
                running.set(false);
                dispatchState(false, false);
            } else {
                running.set(false);
                fetchRemote(v);
            }
        } else {
            running.set(false);
            dispatchState(false, false);
        }
    }

    /**
     * While the timer is pending, cancels it and either fetches with millis or denies for
     * NO_DELAY. Otherwise millis is only stored for the next processNext.
     */
    public void setNextDelay(long millis) {
        if (running.get()) {
            running.set(false);
            cancelScheduled();
            if (millis != NO_DELAY) {
                fetchRemote(millis);
            } else {
                dispatchState(false, false);
            }
        } else {
            attemptCount.set(millis);
        }
    }

    /**
     * Does nothing before the first scheduleTimer; a timer that has already fired is simply
     * disposed again.
     */
    public void cancelScheduled() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
    }
}
