/*
 * Resolves a device identifier, keeps it in a preference store, and reports the timing and outcome
 * of the first finished request as a tracked event. fetchId either serves the stored id at once or
 * starts a timed request in requestId. requestId uses OpenIdFetcher when the SDK config has a
 * channel and MiitHelper otherwise. A successful primary result goes through onIdResolved, which
 * publishes the id to SdkCore, runs the caller's callback, stores the id and raises lifecycle
 * event 3; failures raise event 4. requestFallback adds one background request per instance that
 * only refreshes the stored id. The static requestStartTime is both the request timer and the
 * in-flight marker.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

// 设备标识获取器
public class DeviceIdProvider {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceIdProvider instance;
    private String cachedId;
    private PreferenceStore prefStore;
    /**
     * Loaded from the store, so once any outcome has been reported, later process runs also skip
     * the tracked event.
     */
    private boolean reported;
    /**
     * Persisted flag that makes fetchId skip the primary request; reportOutcome sets it after a
     * 500 while the network is connected.
     */
    private boolean useFallback;
    /**
     * -1 means no primary request is pending; fetchId sets it and reportOutcome resets it.
     */
    public static long requestStartTime = -1;// 获取开始时间
    /**
     * Not persisted, so each instance, and with the singleton each process, makes at most one
     * fallback request.
     */
    private boolean loadRequested = false;

    public DeviceIdProvider(Context context) {
        prefStore = new PreferenceStore(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        cachedId = prefStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        reported = prefStore.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        useFallback = prefStore.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    /**
     * Only the first call's context builds the instance; contexts passed later are ignored.
     */
    public static DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存获取到的 id
     * fetchId 和 requestId 都可能会调用此方法
     */
    private void onIdResolved(String id, Runnable callback) {
        // The callback runs before the id is written to the store and before lifecycle event 3 is
        // raised.
        SdkCore.setParamsString(id);
        if (null != callback) {
            callback.run();
        }
        prefStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
        ConfigManager.getInstance().onLifecycleEvent(3);
    }

    public void fetchId(final Context context, final Runnable callback) {

        // With a stored id the callback runs synchronously; the fallback request may then replace
        // the stored id, but it never runs the callback again.
        if (!TextUtils.isEmpty(cachedId)) {
            LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedId);

            onIdResolved(cachedId, callback);

            // load device ids
            requestFallback(context);
            return;
        }
        // 上次获取失败了, 应用内不再重试
        if (useFallback) {
            LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            ConfigManager.getInstance().onLifecycleEvent(4);
            // load device ids
            requestFallback(context);
            return;
        }
        // 本次获取未完成
        if (DeviceIdProvider.requestStartTime != -1) {
            return;
        }
        DeviceIdProvider.requestStartTime = SystemClock.elapsedRealtime();
        requestId(context, false, callback);
    }

    /**
     * 运行期仅尝试获取一次, 避免应用内不断进行重试.
     */
    private void requestFallback(Context context) {
        // 已经请求过则不再请求
        if (loadRequested) {
            return;
        }

        loadRequested = true;

        requestId(context, true, null);
    }

    /**
     * 获取openId
     *
     * @param isFallback 是否是兜底(是否存储结果)
     */
    private void requestId(final Context context, final boolean isFallback, final Runnable callback) {

        AdConfig config = SdkCore.getConfig();

        // 没有配置或黑名单状态下, 使用移动安全联盟接口获取.
        if (isBlocked() || config == null || TextUtils.isEmpty(config.getChannelOrDefault())) {

            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                manufacturer = manufacturer.trim();
            }
            // 部分厂商设备上不获取
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer) || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer)) {
                if (!isFallback) {
                    reportOutcome(context, 1008611, "");
                    ConfigManager.getInstance().onLifecycleEvent(4);
                }
                return;
            }


            // 初始化移动安全联盟接口
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.IdListener() {
                @Override
                public void onIdReceived(@NonNull String id) {
                    // A fallback result only updates the in-memory and stored id, with no report,
                    // callback or lifecycle event.
                    if (isFallback) {
                        SdkCore.setParamsString(id);
                        cachedId = id;
                        // 缓存
                        prefStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), id);

                    } else {
                        reportOutcome(context, 200, id);
                        onIdResolved(id, callback);
                    }
                }

                @Override
                public void onIdFailed(int errorCode) {
                    if (!isFallback) {
                        // 上报失败结果
                        reportOutcome(context, errorCode, "");
                        ConfigManager.getInstance().onLifecycleEvent(4);
                    }
                }
            });

            miitHelper.getDeviceIds(context);

            return;
        }
        // Reached only when config is non-null and has a non-empty channel.
        OpenIdFetcher idFetcher = new OpenIdFetcher(new OpenIdFetcher.OpenIdCallback() {
            @Override
            public void onSuccess(@NonNull String id) {
                if (isFallback) {
                    SdkCore.setParamsString(id);
                    cachedId = id;
                    // 缓存
                    prefStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), id);

                } else {
                    reportOutcome(context, 200, id);
                    onIdResolved(id, callback);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isFallback) {
                    // 上报失败结果
                    reportOutcome(context, errorCode, "");
                    ConfigManager.getInstance().onLifecycleEvent(4);
                }
            }
        });

        idFetcher.fetchOpenId(context, config.getChannelOrDefault());
    }


    /**
     * 记录采样打点
     */
    private void reportOutcome(Context context, int errorCode, String result) {
        // Only primary requests report, and fetchId has set the start time before them; e.g., a
        // start at 10000 ms and a result at 10350 ms give a duration of 350.
        long duration = SystemClock.elapsedRealtime() - requestStartTime;
        LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + duration + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
        // 每次打点后 重置时间。
        requestStartTime = -1;

        // 成功失败只打一次点
        if (reported) {
            return;
        }

        // The payload holds the duration, a success flag (true only for 200), and then either an
        // error message or the received id.
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (errorCode == 200));
            if (errorCode != 200) {
                // Codes not listed in the switch keep this default message.
                String errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                switch (errorCode) {
                    case 500:
                        errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 1008611:
                        errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 1008612:
                        errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 1008613:
                        errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 1008615:
                        errMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                }
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errMsg);
            } else {
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Still sent if a put threw, holding only the fields added before the exception.
        EventTracker3.getInstance().trackEventWithData(StringDecoder.decode(new byte[]{}, new byte[]{}), params);
        prefStore.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);

        reported = true;
        // 网络正常时获取失败, 则记录.
        // 之后不再尝试获取
        if (errorCode == 500 && DeviceInfoUtils3.isNetworkConnected(context)) {
            useFallback = true;
            prefStore.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        }
    }


    /**
     * Returns false, so in requestId only the config checks choose between the two fetchers.
     */
    private boolean isBlocked() {
        return false;
    }
}
