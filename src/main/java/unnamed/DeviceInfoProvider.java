/*
 * Declares what a host app and device must answer: app identity and version, device identifiers,
 * network state, privacy and ad switches, and a few actions such as event reporting, opening a URL
 * and attaching extra JSON. Implementations supply every answer, and nothing here holds state.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Extends BaseProvider, so an implementation must meet both contracts.
 */
public interface DeviceInfoProvider extends BaseProvider {

    boolean isDebug();

    boolean isDownloadAllowed();

    String getAppId();

    String getChannelId();

    String getAppName();

    String getAppPackageName();

    int getAppVersionCode();

    int getSDKVersionCode();

    String getDeviceId();

    String getUserId();

    String getOsName();

    String getDeviceModel();

    boolean isLimitAdTracking();

    boolean isNetworkAvailable();

    int getNetworkType();

    String getCarrier();

    boolean isAdEnabled();

    Class<? extends EventCallback> getMainActivityClass();

    void reportEvent(String eventTag, JSONObject eventData);

    int getScreenOrientation();

    String getUserAgent();

    String getImei();

    String getOaid();

    String getAndroidId();

    List<String> getBlockedPackages();

    void openUrl(Context context, String url);

    boolean isPrivacyAccepted();

    String getCountryCode();

    boolean isMainProcess();

    boolean isCacheEnabled();

    void setExtraInfo(JSONObject extraInfo);

    JSONObject getDeviceInfo();

}
