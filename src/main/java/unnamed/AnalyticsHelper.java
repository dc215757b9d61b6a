/*
 * Wraps the SensorsDataAPI SDK. initSensors configures and starts it, attaches properties sent
 * with every event, then reports device profile data and the install event. The other methods go
 * through SensorsDataAPI.sharedInstance(), so they expect initSensors to have run first. Every
 * profile upload passes through uploadProfile, which adds the current date and picks set-once or
 * overwrite.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {

    /**
     * 初始化神策统计
     */
    public static void initSensors(Application app) {
        // Which server URL is used depends on whether this resolved value equals
        // AppConfig.configRank.
        String chanel = DeviceInfoHelper.resolveOaid(FeatureSwitch.isEnabled());
        String serverURL;
        if (!AppConfig.configRank.equals(chanel)) {
            serverURL = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            serverURL = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        SAConfigOptions configOptions = new SAConfigOptions(serverURL);
        // SDK logging follows the same FeatureSwitch flag that turns on the extra formatting in
        // trackEvent.
        configOptions.setAutoTrackEventType(3)
                .enableLog(FeatureSwitch.isEnabled());

        // When the preference flag is off, collection is disabled before start, so the SDK starts
        // without collecting data.
        if (!AppPrefs.getInstance().isSpFlagEnabled()) {
            configOptions.disableDataCollect();
        }
        SensorsDataAPI.startWithConfigOptions(app, configOptions);

        // Super properties registered here are attached to every later tracked event; any failure
        // while building them is swallowed, so initialization still goes on.
        try {
            JSONObject sa = new JSONObject();
            sa.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.configTarget);
            sa.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ChannelUtils.getChannel(app));
            sa.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PackageUtils.getAppVersionCode(app, app.getPackageName()));
            sa.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.configVersion);
            sa.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
            SensorsDataAPI.sharedInstance().registerSuperProperties(sa);
        } catch (Exception e) {
        }

        // Runs after startWithConfigOptions because both calls report through the started shared
        // instance.
        reportDeviceInfo(app);
        trackInstall();

    }

    /**
     * Sends the type under a single key with set-once, so a value already stored for that key on
     * the profile is kept.
     */
    public static void reportProfileString(String type) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            uploadProfile(jSONObject, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录安装渠道
     */
    public static void trackInstall() {
        SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private static boolean isTestEnvironment() {
        String target = AppConfig.configTarget;
        // c keeps its initial value unless the target matches one of two strings; the hash narrows
        // the choice and equals confirms it, so only those two exact targets return true.
        char c = 65535;
        int hashCode = target.hashCode();

        if (hashCode != 1597327688) {
            if (hashCode == 1597329609 && target.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                c = 1;
            }
        } else if (target.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            c = 0;
        }
        return c == 0 || c == 1;
    }

    /**
     * 上报用户信息
     */
    public static void uploadProfile(JSONObject userProfile, boolean isOne) {
        // A null profile is ignored without error.
        if (userProfile == null) {
            return;
        }
        try {
            // The date key is written into the caller's own object, so the caller sees this added
            // field afterwards.
            userProfile.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DateUtils2.formatCurrentDate());
            // profileSetOnce leaves properties already set on the profile unchanged, while
            // profileSet overwrites them.
            if (isOne) {
                SensorsDataAPI.sharedInstance().profileSetOnce(userProfile);
            } else {
                SensorsDataAPI.sharedInstance().profileSet(userProfile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 神策统计app 内部WebView
     */
    public static void enableWebViewTracking(WebView webView) {
        if (webView != null) {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, true, true);
        }
    }

    public static void reportDeviceInfo(Context context) {
        String imei = ComponentManager.Companion.getInstance().getDeviceComponent().getImei();
        String channelId = ChannelUtils.getChannel(context);
        // With no IMEI available, the channel id fills that field instead.
        if (TextUtils.isEmpty(imei)) {
            imei = channelId;
        }
        // The first batch goes out set-once, so these values stay as first reported; the second
        // batch, version code and session id, overwrites on each call so it follows the latest
        // run.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.configTarget);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.configBody);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channelId);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imei);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.configVersion);
            uploadProfile(jSONObject, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PackageUtils.getAppVersionCode(context, context.getPackageName()));
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SessionIds.getSessionId());
            uploadProfile(jSONObject, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        // The event is always tracked; the block below only runs when the feature switch is on and
        // builds a formatted JSON copy of the name and properties, ignoring JSON errors.
        SensorsDataAPI.sharedInstance().track(eventName, properties);
        if (FeatureSwitch.isEnabled()) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                JsonUtils.formatJson(jSONObject.toString());
            } catch (JSONException ignored) {
            }
        }
    }

    public static void preInit() {
    }

    /** 登录后为当前用户重新上报设备资料 */
    public static void reset() {
        // The set-once fields keep their earlier values, while the version code and session id are
        // written again.
        reportDeviceInfo(AppHelper.getApplication());
    }

}
