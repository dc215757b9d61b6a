/*
 * Assembles request data for an SDK server: a host that comes from the app config, JSON wrappers
 * that put a payload under a fixed key, and a device-parameter object of identifiers, build fields
 * and user ids. buildDeviceParams reads DeviceInfoProvider and UserService from ModuleRegistry,
 * DeviceIdUtils and android.os.Build, and encrypts some values with CryptoUtils first.
 * addDeviceInfo puts that object into the caller's JSON and then passes the result through
 * wrapObject. The class keeps no state of its own and looks up the registry and SdkCore config on
 * every call. Many public methods only forward to another member under a different name.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlBuilder2 {
    /**
     * Holds 0, the same value as DEFAULT_FLAG, so the version-code checks below compare against 0,
     * 2 and 3.
     */
    @Deprecated
    public static final int DEPRECATED_FLAG = 0;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Uses the provider's getOsName value unless it is null or empty, in which case
     * DeviceIdUtils.getOaid is used; buildDeviceParams applies the same fallback when ads are not
     * enabled.
     */
    public static String getDeviceId(Context context) {
        String osName = ModuleRegistry.getInstance(DeviceInfoProvider.class).getOsName();
        return TextUtils.isEmpty(osName) ? DeviceIdUtils.getOaid(context) : osName;
    }

    /**
     * Reads the version code and tests 0, 2, 3 or anything else, but each branch returns
     * getApiHost(), so the result is the configured host, or "" without config.
     */
    public static String getBaseUrl() {
        DeviceInfoProvider config = getAdConfig();
        if (config.getAppVersionCode() == DEFAULT_FLAG) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 2) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 3) {
            return getApiHost();
        } else {
            return getApiHost();
        }
    }

    /**
     * If the put throws, the exception is swallowed and the new object comes back without the
     * array entry.
     */
    public static JSONObject wrapArray(JSONArray array) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), array);
        } catch (Exception e) {
        }
        return jo;
    }

    /**
     * Same version-code branching as getBaseUrl; each branch returns getApiHost(). getPrimaryPath
     * forwards here.
     */
    public static String getPath() {
        DeviceInfoProvider config = getAdConfig();
        if (config.getAppVersionCode() == DEFAULT_FLAG) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 2) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 3) {
            return getApiHost();
        } else {
            return getApiHost();
        }
    }

    // Joins the parts and appends the current time in milliseconds
    public static String buildSignedUrl(String host, String path, String query) {
        StringBuilder sb = new StringBuilder();
        sb.append(host).append(path).append(query);
        // -DEPRECATED_FLAG - 1 is -1, the indexOf result when the decoded marker is absent, so
        // which separator is appended depends on whether host+path+query already contains it.
        if (sb.indexOf(StringDecoder.decode(new byte[] {}, new byte[] {})) == -DEPRECATED_FLAG - 1) {
            sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
        } else {
            sb.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        // The timestamp makes calls in different milliseconds differ; a null host, path or query
        // is appended as the text "null".
        return sb.append(StringDecoder.decode(new byte[] {}, new byte[] {})).append(System.currentTimeMillis()).toString();
    }

    /**
     * Same branching as getBaseUrl, always ending in getApiHost(); getServerHost forwards here.
     */
    public static String getHost() {
        DeviceInfoProvider config = getAdConfig();
        if (config.getAppVersionCode() == DEFAULT_FLAG) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 2) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 3) {
            return getApiHost();
        } else {
            return getApiHost();
        }
    }

    /**
     * On success the payload sits inside a new object under a decoded key; if the put throws, the
     * caller gets param itself unwrapped, so both shapes must be handled.
     */
    public static JSONObject wrapObject(JSONObject param) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), param);
            return jo;
        } catch (Exception e) {
            return param;
        }
    }

    /**
     * Unlike its siblings, each version-code branch returns its own decoded string instead of the
     * host; getAppKey forwards here.
     */
    public static String getScheme() {
        DeviceInfoProvider config = getAdConfig();
        if (config.getAppVersionCode() == DEFAULT_FLAG) {
            return StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 2) {
            return StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 3) {
            return StringDecoder.decode(new byte[] {}, new byte[] {});
        } else {
            return StringDecoder.decode(new byte[] {}, new byte[] {});
        }
    }

    /**
     * Same branching as getBaseUrl, always ending in getApiHost(); getInstance forwards here.
     */
    public static String getQuery() {
        DeviceInfoProvider config = getAdConfig();
        if (config.getAppVersionCode() == DEFAULT_FLAG) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 2) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 3) {
            return getApiHost();
        } else {
            return getApiHost();
        }
    }

    @Nullable
    public static JSONObject optExtraObject(JSONObject orig) {
        // A null input gives null, and optJSONObject also gives null when the key is missing or
        // its value is not a JSON object.
        return orig == null ? null : orig.optJSONObject(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    /**
     * param is changed in place and must be non-null, because only JSONException is caught around
     * the put.
     */
    public static JSONObject addDeviceInfo(JSONObject param, Context context) {
        try {
            param.put(StringDecoder.decode(new byte[] {}, new byte[] {}), buildDeviceParams(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapObject(param);
    }

    /** SDK 服务端的主机, 各环境都取应用配置 (AdConfig.withApiHost) */
    public static String getApiHost() {
        // Before SdkCore has a config, the host is "", so every getter above that returns
        // getApiHost() yields "" as well.
        AdConfig config = SdkCore.getConfig();
        return config != null ? config.getApiHost() : "";
    }

    /**
     * Despite its name it returns the registry's DeviceInfoProvider, fetched again on every call.
     */
    private static DeviceInfoProvider getAdConfig() {
        return ModuleRegistry.getInstance(DeviceInfoProvider.class);
    }

    public static JSONObject buildDeviceParams(Context context) {
        JSONObject jo = new JSONObject();
        DeviceInfoProvider deviceInfoProvider = ModuleRegistry.getInstance(DeviceInfoProvider.class);
        UserService accountProvider = ModuleRegistry.getInstance(UserService.class);
        try {
            // With a null context nothing is added and an empty object is returned.
            if (context != null) {
                String oaid;
                // When ads are enabled, a fixed decoded value replaces the device identifier;
                // otherwise the provider value is tried first, then DeviceIdUtils.getOaid.
                if (deviceInfoProvider.isAdEnabled()) {
                    oaid = StringDecoder.decode(new byte[] {}, new byte[] {});
                } else {
                    oaid = deviceInfoProvider.getOsName();
                    if (TextUtils.isEmpty(oaid)) {
                        oaid = DeviceIdUtils.getOaid(context);
                    }
                }
                // A separate try keeps a failing encryption from skipping the later fields; an
                // empty identifier is stored as "" in both its encrypted and its Convert-encoded
                // form.
                try {
                    String id = !TextUtils.isEmpty(oaid) ? CryptoUtils.encrypt(oaid) : "";
                    jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), id);
                    String originalOaid = !TextUtils.isEmpty(oaid) ? Convert.encodeString(oaid) : "";
                    jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), originalOaid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The IMEI gets its own try for the same reason, and an empty IMEI is stored as
                // "".
                try {
                    String imei = DeviceIdUtils.getImei(context);
                    String ie = !TextUtils.isEmpty(imei) ? CryptoUtils.encrypt(imei) : "";
                    jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), ie);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getAndroidId());
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getCarrier());
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getUserAgent());
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getAppName());
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getSDKVersionCode());
                // The version name is read for the calling context's own package.
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), AppUtils2.getVersionName(context,
                        context.getPackageName()));
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getScreenOrientation());
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getNetworkType());
                try {
                    String deviceModel = deviceInfoProvider.getDeviceModel();
                    // The model key is present only when the model is non-empty, and its value is
                    // encrypted.
                    if (!TextUtils.isEmpty(deviceModel)) {
                        jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), CryptoUtils.encrypt(deviceModel));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String packageName = deviceInfoProvider.getAppPackageName();
                // URLEncoder.encode can throw UnsupportedEncodingException for the decoded charset
                // name; the outer catch then abandons the remaining fields and returns what is in
                // jo so far.
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), TextUtils.isEmpty(packageName) ? "" : URLEncoder.encode(packageName, StringDecoder.decode(new byte[] {}, new byte[] {})));
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), Build.BRAND);
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), Build.MANUFACTURER);
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), Build.MODEL);
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), Build.VERSION.RELEASE);
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), context.getPackageName());
                // The channel key is written only for a non-empty channel id.
                if (!TextUtils.isEmpty(deviceInfoProvider.getChannelId())) {
                    jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getChannelId());
                }
                // The account user id is added only when UserService is registered and returns
                // user info; the provider's user id is always put afterwards.
                if (accountProvider != null) {
                    UserInfo account = accountProvider.getUserInfo();
                    if (account != null) {
                        jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), account.getUserId());
                    }
                }
                jo.put(StringDecoder.decode(new byte[] {}, new byte[] {}), deviceInfoProvider.getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Same branching as getBaseUrl, always ending in getApiHost(); getTertiaryPath forwards here.
     */
    public static String getSuffix() {
        DeviceInfoProvider config = getAdConfig();
        if (config.getAppVersionCode() == DEFAULT_FLAG) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 2) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 3) {
            return getApiHost();
        } else {
            return getApiHost();
        }
    }

    /**
     * Same branching as getBaseUrl, always ending in getApiHost(); getSecondaryPath forwards here.
     */
    public static String getPrefix() {
        DeviceInfoProvider config = getAdConfig();
        if (config.getAppVersionCode() == DEFAULT_FLAG) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 2) {
            return getApiHost();
        } else if (config.getAppVersionCode() == DEPRECATED_FLAG + 3) {
            return getApiHost();
        } else {
            return getApiHost();
        }
    }

    // 调用方对上面的成员用的名字
    public static String build(String host, String key, String path) {
        // Joins with no separators, so build("h", "/k", "/p") gives "h/k/p", and null parts become
        // "null".
        return host + key + path;
    }

    public static String buildUrl(String host, String key, String path) {
        return build(host, key, path);
    }

    public static Context getAppContext() {
        return AppHelper.getApplication();
    }

    public static String appendAppKey(Context context, String key, String path) {
        // The context is ignored; the result is getBaseUrl() + key + path.
        return build(getBaseUrl(), key, path);
    }

    /**
     * createBaseParams, buildBaseParams and buildExtraParams each build a new device-parameter
     * object on every call.
     */
    public static JSONObject createBaseParams(Context context) {
        return buildDeviceParams(context);
    }

    public static JSONObject buildBaseParams(Context context) {
        return buildDeviceParams(context);
    }

    public static JSONObject buildExtraParams(Context context) {
        return buildDeviceParams(context);
    }

    public static JSONObject buildObjectParams(JSONObject param) {
        return wrapObject(param);
    }

    public static JSONObject fromObject(JSONObject param) {
        return wrapObject(param);
    }

    public static JSONObject buildArrayParams(JSONArray array) {
        return wrapArray(array);
    }

    public static JSONObject fromArray(JSONArray array) {
        return wrapArray(array);
    }

    public static String getAndroidId(Context context) {
        // Reads the Android id through DeviceInfoUtils3, not through the provider's getAndroidId
        // that buildDeviceParams uses.
        return DeviceInfoUtils3.getAndroidId(context);
    }

    public static String getId(Context context) {
        // Same provider-first, OAID-fallback lookup as getDeviceId.
        return getDeviceId(context);
    }

    public static String getPrimaryPath() {
        return getPath();
    }

    public static String getSecondaryPath() {
        return getPrefix();
    }

    public static String getTertiaryPath() {
        return getSuffix();
    }

    public static String getBaseHost() {
        return getBaseUrl();
    }

    public static String getServerHost() {
        return getHost();
    }

    public static String getAppKey() {
        return getScheme();
    }

    public static String getInstance() {
        return getQuery();
    }
}
