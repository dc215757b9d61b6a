/*
 * Starts the TTAdSdk from an AdConfig and reports the outcome to callbacks. The first caller to
 * flip the initializing flag runs the setup, while callers arriving during that run are queued in
 * pendingCallbacks and notified with the same result. The app id comes from the config's secret,
 * or from the first entry of a source list when the secret is empty. The class also requests
 * missing runtime permissions on the first resume after being enabled, pushes a privacy setting to
 * the SDK as JSON, and declares which ad types and actions it supports.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告模块
 */
public class AdSdkInitializer extends BaseModule {

    /**
     * Guarded by synchronizing on the set itself; holds callbacks from calls made while another
     * initialization was still running.
     */
    public final Set<InitCallback> pendingCallbacks = new HashSet<>();
    /**
     * True from a successful compareAndSet until notifyCallbacks resets it on success or failure.
     */
    public final AtomicBoolean initializing = new AtomicBoolean(false);

    @Override
    public void onInit(Context context, AdConfig conf) {
        LogHelper.debug(null, StringDecoder.decode(new byte[]{
        }, new byte[]{
        }));
        initWithCallback(context, conf, null);
    }

    @Override
    public void initWithCallback(Context context, AdConfig payload, final InitCallback callback) {
        // Only the caller that changes false to true runs setup. A losing caller with a callback
        // gets an immediate success if already initialized, or is queued; a losing caller without
        // a callback returns silently.
        if (!initializing.compareAndSet(false, true)) {
            if (callback != null) {
                if (isInitialized()) {
                    callback.onResult(true, null);
                    LogHelper.debug(null, StringDecoder.decode(new byte[]{
                    }, new byte[]{
                    }));
                } else {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                    LogHelper.debug(null, StringDecoder.decode(new byte[]{
                    }, new byte[]{
                    }));
                }
            }
            return;
        }

        LogHelper.debug(null, StringDecoder.decode(new byte[]{
        }, new byte[]{
        }));
        String appId;
        appId = payload.getAppSecret();
        // When the secret is empty, the first element of the source list is used; a null or empty
        // list leaves appId empty.
        if (TextUtils.isEmpty(appId)) {
            List<String> secrets = payload.getSourceList(StringDecoder.decode(new byte[]{
            }, new byte[]{
            }));
            if (secrets != null && secrets.size() > 0) {
                appId = secrets.get(0);
            }
        }

        // Without an app id the SDK is never started, and the failure goes through notifyCallbacks
        // so the flag is reset and queued callers are answered.
        if (TextUtils.isEmpty(appId)) {
            LogHelper.error(null, StringDecoder.decode(new byte[]{
            }, new byte[]{
            }));
            notifyCallbacks(false, StringDecoder.decode(new byte[]{
            }, new byte[]{
            }), callback);
            return;
        }

        // App name comes from the config's version name and SDK debug mode from its test-mode
        // flag.
        TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(payload.getVersionName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(payload.isTestMode())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true);

        // Supplies device-identifier and permission answers to the SDK.
        AdCustomController controller = new AdCustomController(context);
        configBuilder.customController(controller);

        TTAdSdk.init(context, configBuilder.build());
        // Both outcomes of start go through notifyCallbacks, which is what releases the
        // initializing flag.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String message) {
                String errorMsg = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{
                }, new byte[]{
                }), code, message);
                LogHelper.error(null, errorMsg);
                notifyCallbacks(false, errorMsg, callback);
            }

            @Override
            public void success() {
                // Marked before notifying, so isInitialized is already true for any caller that
                // loses the race from here on.
                markInitialized();
                LogHelper.debug(null, StringDecoder.decode(new byte[]{
                }, new byte[]{
                }));
                notifyCallbacks(true, null, callback);
            }
        });
    }

    /**
     * Resets the flag first, then answers the direct callback, then drains and clears the queue
     * while holding its lock, so each queued callback is called once per result.
     */
    public final void notifyCallbacks(boolean success, String reason, InitCallback callback) {
        initializing.set(false);
        if (callback != null) {
            callback.onResult(success, reason);
        }
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (InitCallback cb : pendingCallbacks) {
                    cb.onResult(success, reason);
                }
                pendingCallbacks.clear();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // isEnabled is set to false below whatever happens, so the permission check runs on at
        // most the first resume after enabling.
        if (isEnabled) {
            // checkSelfPermission and requestPermissions exist only from API 23 (M); older devices
            // skip this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissions = new ArrayList<>();
                if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                // A request is made only when at least one of the four permissions is missing,
                // using request code 0x401 (1025).
                if (permissions.size() > 0) {
                    String[] arrPermission = new String[permissions.size()];
                    permissions.toArray(arrPermission);
                    activity.requestPermissions(arrPermission, 0x401);
                }
            }
        }

        isEnabled = false;
    }

    @Override
    public void reportState(boolean isPrivacy) {
        // Builds a one-object JSON array with two key/value pairs, the second value chosen by
        // isPrivacy, and passes its text to updateAdConfig as data. If put throws, the exception
        // is printed and a shorter or empty array ("[]") is still sent.
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{
            }, new byte[]{
            }), StringDecoder.decode(new byte[]{
            }, new byte[]{
            }));
            object.put(StringDecoder.decode(new byte[]{
            }, new byte[]{
            }), isPrivacy ? StringDecoder.decode(new byte[]{
                    28
            }, new byte[]{
            }) : StringDecoder.decode(new byte[]{
                    29
            }, new byte[]{
            }));
            array.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String policy = array.toString();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(policy).build());
        LogHelper.warn(null, StringDecoder.decode(new byte[]{
        }, new byte[]{
        }) + StringDecoder.decode(new byte[]{
        }, new byte[]{
        }) + isPrivacy);
    }

    @Override
    public boolean isAvailable(int adType) {
        // Every ad type except 2, 4, 6, 8 and 12 is reported unavailable.
        return adType == 2
                || adType == 4
                || adType == 6
                || adType == 8
                || adType == 12;
    }

    @Override
    public boolean hasFeature(int adAction) {
        // Only actions 2 and 5 are reported as supported.
        return adAction == 2
                || adAction == 5;
    }

    @Override
    public String getId() {
        return StringDecoder.decode(new byte[]{
        }, new byte[]{
        });
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    public static final class AdCustomController extends TTCustomController {
        public Context appContext;

        public AdCustomController(Context context) {
            // Keeps the application context, so the controller holds no reference to an Activity.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public boolean isCanUsePhoneState() {
            // Always returns false, so this controller never reports phone-state access as usable.
            return false;
        }

        @Override
        public String getDevImei() {
            return DeviceInfoUtils3.getImei(appContext);
        }

        @Override
        public boolean alist() {
            return false;
        }

        @Override
        public String getDevOaid() {
            // The OAID comes from SdkCore's params builder and the IMEI above from a device
            // helper, not from the SDK itself.
            return SdkCore.getParamsBuilder().getOaid();
        }
    }
}
