/*
 * Answers the SDK's app and device queries from SdkCore's config and params, the stored privacy
 * agreement flag and platform services. Most getters call config() each time, so they reflect
 * whatever config SdkCore.init stored, and they throw a NullPointerException if called before it.
 * Network, carrier and orientation values are read fresh from the system on every call; extraInfo
 * is the only state this class holds.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * SDK 的 DeviceInfoProvider (AdClassRegistry 注册): 应用配置和设备的值. 有些名字与所读的值不同: getAppVersionCode 是
 * 服务器环境, getImei 是请求签名密钥, getCountryCode 是签名方 id, getOsName 是 OAID, isAdEnabled 是否尚未同意隐私
 * (此时不上报设备 id 和统计事件), getMainActivityClass 是应用的事件回调 (reportEvent 把 SDK 的事件交给它).
 */
public class SdkBridge extends BaseAdApplication implements DeviceInfoProvider {
    /**
     * Starts as an empty object, so getDeviceInfo returns a non-null value until setExtraInfo
     * replaces it.
     */
    private JSONObject extraInfo = new JSONObject();

    private static AdConfig config() {
        return SdkCore.getConfig();
    }

    @Override
    public boolean isDebug() {
        return SdkCore.isDebug();
    }

    @Override
    public boolean isDownloadAllowed() {
        return true;
    }

    @Override
    public String getAppId() {
        return config().getAppId();
    }

    @Override
    public String getChannelId() {
        return config().getChannel();
    }

    @Override
    public String getAppName() {
        return config().getAppName();
    }

    @Override
    public String getAppPackageName() {
        return application.getPackageName();
    }

    @Override
    public int getAppVersionCode() {
        return SdkCore.getStatus();
    }

    @Override
    public int getSDKVersionCode() {
        return AdConstants5.VERSION_CODE;
    }

    @Override
    public String getDeviceId() {
        return getAndroidId();
    }

    @Override
    public String getUserId() {
        return config().getUserId();
    }

    @Override
    public String getOsName() {
        return getOaid();
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public boolean isLimitAdTracking() {
        return false;
    }

    @Override
    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // False when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    @Override
    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        // The ConnectivityManager type constant of the active network, or -1 when there is none.
        return info != null ? info.getType() : -1;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    @Override
    public String getCarrier() {
        TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when no telephony service is available.
        return manager != null ? manager.getNetworkOperatorName() : "";
    }

    @Override
    public boolean isAdEnabled() {
        return !isPrivacyAccepted();
    }

    @Override
    public Class<? extends EventCallback> getMainActivityClass() {
        return config().getAdLoaderClass();
    }

    @Override
    public void reportEvent(String eventTag, JSONObject eventData) {
        Class<? extends EventCallback> callback = getMainActivityClass();
        // Events are dropped when the config names no callback class.
        if (callback == null) {
            return;
        }
        try {
            // A new instance is made through the no-argument constructor for every event;
            // reflection failures are logged and the event is lost, while exceptions thrown by
            // handleEvent itself propagate to the caller.
            callback.newInstance().handleEvent(application, eventTag, eventData);
        } catch (ReflectiveOperationException e) {
            LogHelper.exception(null, e);
        }
    }

    @Override
    public int getScreenOrientation() {
        // Only landscape maps to 1; portrait and undefined orientation both give 0.
        return application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    @Override
    public String getUserAgent() {
        // Empty string when the http.agent property is unset.
        return System.getProperty("http.agent", "");
    }

    @Override
    public String getImei() {
        return config().getAppSecret();
    }

    @Override
    public String getOaid() {
        return SdkCore.getParamsBuilder().getOaid();
    }

    @Override
    public String getAndroidId() {
        return DeviceUtils.getAndroidId(application);
    }

    @Override
    public List<String> getBlockedPackages() {
        // No package is ever reported as blocked.
        return Collections.emptyList();
    }

    @Override
    public void openUrl(Context context, String url) {
        // The new-task flag lets this start an activity from a non-activity context such as the
        // application.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public boolean isPrivacyAccepted() {
        return AppPrefs.getInstance().hasAgreed();
    }

    @Override
    public String getCountryCode() {
        return config().getAppId();
    }

    @Override
    public boolean isMainProcess() {
        // Application.getProcessName exists only from API 28, so older devices are always treated
        // as the main process.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || application.getPackageName().equals(Application.getProcessName());
    }

    @Override
    public boolean isCacheEnabled() {
        return config().isCacheFlag();
    }

    @Override
    public void setExtraInfo(JSONObject extraInfo) {
        // Stores the given object as is, so a null here makes getDeviceInfo return null.
        this.extraInfo = extraInfo;
    }

    @Override
    public JSONObject getDeviceInfo() {
        return extraInfo;
    }
}
