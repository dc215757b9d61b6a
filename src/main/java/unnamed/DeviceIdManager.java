/*
 * Collects a device identifier from FMAgent and hands it to waiting ResultCallback instances. init
 * configures and starts the agent, and the id can arrive two ways: through the FMCallback (source
 * 0, kept in callbackResult) or from FMAgent.onEvent after init (source 1, kept in initResult).
 * Both routes end in deliverResult on the main thread. requestDeviceId answers at once from those
 * cached pairs or from the id kept in TokenStore. Otherwise it queues the callback in
 * pendingCallbacks and schedules a fallback after the delay stored by recordLaunchTime. Both
 * deliverResult and the fallback check readyFlag before serving the queue, and both clear the
 * queue after notifying it.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.TDOption;
import cn.tongdun.android.shell.inter.FMCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceIdManager {
    /**
     * Source codes passed to deliverResult and the tracking calls: 0 when the id came through the
     * FMCallback, 1 when it came from FMAgent.onEvent after init.
     */
    public static final int SOURCE_CALLBACK = 0;
    public static final int SOURCE_INIT = 1;
    public static final int SOURCE_UNKNOWN = -1;
    /**
     * Callbacks waiting for an id. A CopyOnWriteArrayList lets the main thread iterate a snapshot
     * while another caller adds to it, without a ConcurrentModificationException.
     */
    private static final List<ResultCallback> pendingCallbacks;
    /**
     * True once the current round of requests has been answered; requestDeviceId resets it to
     * false at the start of each round.
     */
    private static final AtomicBoolean readyFlag = new AtomicBoolean(false);
    /**
     * Set on the first deliverResult run, so trackDefaultLong is sent only once per process.
     */
    private static final AtomicBoolean reportedFlag = new AtomicBoolean(false);
    /**
     * The last id handed to callbacks; null until some round has been answered.
     */
    private static String deviceId;
    /**
     * Pairs of id and source code; getCachedResult prefers callbackResult over initResult.
     */
    public static Pair<String, Integer> callbackResult;
    public static Pair<String, Integer> initResult;
    /**
     * Elapsed-realtime baseline for the timing reports. It is set at class load and reset by init,
     * so durations count from init once init has been called.
     */
    public static long startTime;
    public static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    static {
        DeviceIdManager.startTime = SystemClock.elapsedRealtime();
        pendingCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Public entry point that forwards to deliverResult; start is the baseline used to compute the
     * reported elapsed time.
     */
    public static void dispatchDeviceId(String result, int source, long start) {
        DeviceIdManager.deliverResult(result, source, start);
    }

    public static boolean isReady() {
        return DeviceIdManager.readyFlag.get();
    }

    /**
     * Returns callbackResult's id if present, else initResult's id, else an empty string. When a
     * pair is found, it also reports a tracking event with that pair's source and the time since
     * startTime. Example: if both pairs are set, the FMCallback id (source 0) is returned and
     * reported.
     */
    private static String getCachedResult() {
        String result;
        if (DeviceIdManager.callbackResult != null) {
            TrackingHelper.logAndTrackState(true,
                    (int) DeviceIdManager.callbackResult.second,
                    SystemClock.elapsedRealtime() - DeviceIdManager.startTime);
            result = DeviceIdManager.callbackResult.first;
        } else if (DeviceIdManager.initResult != null) {
            TrackingHelper.logAndTrackState(true,
                    (int) DeviceIdManager.initResult.second,
                    SystemClock.elapsedRealtime() - DeviceIdManager.startTime);
            result = DeviceIdManager.initResult.first;
        } else {
            result = "";
        }

        return result;
    }

    public static void requestDeviceId(final ResultCallback callback) {
        LogHelper.info(DeviceIdManager.TAG,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) + callback);
        // Starts a new round. A null callback sets the flag back to true and returns with nothing
        // queued.
        DeviceIdManager.readyFlag.set(false);
        if (callback == null) {
            DeviceIdManager.readyFlag.set(true);
            return;
        }

        // An empty cached id means neither FMAgent route has produced a value yet.
        String cachedId = getCachedResult();
        if (TextUtils.isEmpty(cachedId)) {
            long cacheTime = TokenStore.getTimestamp();
            // fall back to the stored id if it was saved within the last seven days
            if (System.currentTimeMillis() - cacheTime < 604800000L) {
                cachedId = TokenStore.getAccount();
                LogHelper.info(DeviceIdManager.TAG,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + cachedId);
            } else {
                LogHelper.info(DeviceIdManager.TAG,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            }
        }

        // The stored counter is used as the fallback delay in milliseconds. A value of 0 means the
        // request does not wait at all.
        long timeCounter = TokenStore.getCounter();
        LogHelper.info(DeviceIdManager.TAG,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) + timeCounter);
        // Answers immediately when any id is known or no delay is configured. Example: cachedId ""
        // with counter 0 gives the callback "" and reports false to tracking.
        if (!TextUtils.isEmpty(cachedId) || timeCounter == 0L) {
            DeviceIdManager.readyFlag.set(true);
            DeviceIdManager.deviceId = cachedId;
            callback.onResult(cachedId);
            TrackingHelper.logAndTrackState(!TextUtils.isEmpty(cachedId), -1,
                    SystemClock.elapsedRealtime() - DeviceIdManager.startTime);
            LogHelper.info(DeviceIdManager.TAG,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + cachedId);
        } else {
            // Queued callbacks are answered by whichever of deliverResult or the delayed fallback
            // passes its readyFlag check first.
            DeviceIdManager.pendingCallbacks.add(callback);
            ThreadUtils2.postBackgroundDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs on the background thread, and the answer is posted to the
                    // main thread so callbacks run on the same thread as in deliverResult.
                    if (!DeviceIdManager.readyFlag.get() &&
                            DeviceIdManager.pendingCallbacks.size() >= 1) {
                        ThreadUtils2.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceIdManager.readyFlag.set(true);
                                // Uses whatever has arrived by the time the delay expires, which
                                // may still be an empty string.
                                String result = getCachedResult();
                                DeviceIdManager.deviceId = result;
                                for (ResultCallback pending : DeviceIdManager.pendingCallbacks) {
                                    pending.onResult(result);
                                }

                                LogHelper.info(DeviceIdManager.TAG,
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceIdManager.pendingCallbacks.size());
                                // Cleared only after the log line, because that line includes the
                                // number of callbacks served.
                                DeviceIdManager.pendingCallbacks.clear();
                                TrackingHelper.logAndTrackState(!TextUtils.isEmpty(result), -1, SystemClock.elapsedRealtime() - startTime);
                            }
                        });
                    }
                }
            }, timeCounter);
        }
    }

    public static String getDeviceId() {
        return DeviceIdManager.deviceId;
    }

    /**
     * Runs on the main thread. It serves the queue only for a non-empty result while callbacks are
     * waiting and the round is not yet answered. Otherwise the queue is left alone, but the caller
     * has already stored the pair, so a later requestDeviceId still finds it.
     */
    private static void deliverResult(final String result, final int source, final long start) {
        ThreadUtils2.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(result) && DeviceIdManager.pendingCallbacks.size() > 0 &&
                        !DeviceIdManager.readyFlag.get()) {
                    DeviceIdManager.readyFlag.set(true);
                    DeviceIdManager.deviceId = result;

                    for (ResultCallback cb: DeviceIdManager.pendingCallbacks) {
                        cb.onResult(result);
                    }

                    DeviceIdManager.pendingCallbacks.clear();
                    TrackingHelper.logAndTrackState(!TextUtils.isEmpty(result), -1,
                            SystemClock.elapsedRealtime() - start);
                    LogHelper.info(DeviceIdManager.TAG,
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                    result + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + source);
                }

                // This step is independent of the branch above, so the first delivery per process
                // is reported even when nobody was waiting or the result was empty.
                if (!DeviceIdManager.reportedFlag.get()) {
                    DeviceIdManager.reportedFlag.set(true);
                    TrackingHelper.trackDefaultLong(false,
                            SystemClock.elapsedRealtime() - start, source);
                }
            }
        });
    }

    /**
     * Stores the given value in TokenStore; requestDeviceId later reads it back as its fallback
     * delay in milliseconds.
     */
    public static void recordLaunchTime(long nowTime) {
        LogHelper.info(DeviceIdManager.TAG,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) + nowTime);
        TokenStore.setCounter(nowTime);
    }

    public static void init(final Context context) {
        LogHelper.info(DeviceIdManager.TAG,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        // Resets the baseline so the reported durations measure from this init call.
        DeviceIdManager.startTime = SystemClock.elapsedRealtime();
        // The builder calls disableInstallPackageList and disableSensor, and registers a callback
        // that receives the id asynchronously.
        final TDOption option = new FMAgent.Builder()
                .production(true)
                .disableInstallPackageList()
                .disableSensor()
                .callback(new FMCallback() {
                    @Override
                    public void onEvent(String fmEvent) {
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}) +
                                        (SystemClock.elapsedRealtime() - DeviceIdManager.startTime) +
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                        fmEvent);
                        // Stored before dispatching, so getCachedResult can return it even if
                        // deliverResult finds nobody waiting.
                        DeviceIdManager.callbackResult = new Pair<>(fmEvent, 0);
                        DeviceIdManager.dispatchDeviceId(fmEvent, 0, DeviceIdManager.startTime);
                        // Only non-empty ids are persisted; these feed the seven-day fallback in
                        // requestDeviceId.
                        if (!TextUtils.isEmpty(fmEvent)) {
                            TokenStore.setAccount(fmEvent);
                        }

                        // Runs for every callback event, including empty ones.
                        new JsonRequestApi(context).postJson(fmEvent, null, null);
                    }
                }).build();
        // The agent start and the synchronous onEvent read run inside a Runnable handed to
        // ThreadUtils2.cancelTask.
        ThreadUtils2.cancelTask(new Runnable() {
            @Override
            public void run() {
                // A failed FMAgent.init is only logged; execution still continues to
                // FMAgent.onEvent.
                try {
                    FMAgent.init(context, option);
                } catch (Exception e) {
                    LogHelper.info(DeviceIdManager.TAG,
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                    e.printStackTrace();
                }

                String blackBox = FMAgent.onEvent(context);
                LogHelper.info(DeviceIdManager.TAG,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + (SystemClock.elapsedRealtime() -
                                startTime) + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + blackBox);
                // Stored even when blackBox is empty; deliverResult then skips serving callbacks
                // but still sends its one-time report.
                initResult = new Pair<>(blackBox, 1);
                DeviceIdManager.deliverResult(blackBox, 1, startTime);
            }
        });
        LogHelper.info(DeviceIdManager.TAG,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Receives the id, which can be an empty string when the fallback or an immediate answer found
     * nothing.
     */
    public interface ResultCallback {
        void onResult(String id);
    }
}
