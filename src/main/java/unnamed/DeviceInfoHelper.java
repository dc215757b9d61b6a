/*
 * Assembles a JSON object of device, app, user and identifier fields, plus helpers that build
 * prefixed, timestamped parameter strings and wrap payloads in a status envelope. buildDeviceInfo
 * builds a fresh object on each call unless setCacheEnabled(true) was called. In that case it
 * delegates to getCachedDeviceInfo, which fills the static entries once into the shared cachedInfo
 * and then overwrites the per-call entries before returning a copy. The leading id strings come
 * from resolveOaid and its variants, which choose between a value from PrefsStringStore and
 * AppConfig.configRank based on a boolean flag.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the four fields below are shared by every caller; only
 * getCachedDeviceInfo is synchronized.
 */
public class DeviceInfoHelper {
    /**
     * Created by getCachedDeviceInfo on its first call with a non-null context, then changed in
     * place on every later call rather than rebuilt.
     */
    private static JSONObject cachedInfo;
    /**
     * Encrypted id reused by getCachedDeviceInfo. It is set only while empty and when a non-empty
     * id is available; clearCachedOaid empties it so the next cached call encrypts again.
     */
    private static String cachedOaid;
    /**
     * Starts false and changes only through setCacheEnabled; when true, buildDeviceInfo hands
     * every call to the cached path.
     */
    private static boolean cacheEnabled;
    private static StringBuilder textBuilder;

    /**
     * True when the id from resolveOaid, under the current feature switch, equals a decoded
     * literal; isUnknownDeviceId and isPlaceholderId have the same shape, each with its own
     * decoded literal.
     */
    public static boolean isAnonymousId() { return resolveOaid(FeatureSwitch.isEnabled()).equals(StringDecoder.decode(new byte[]{}, new byte[]{})); }
    /**
     * Empty rather than null, which the TextUtils.isEmpty check in getCachedDeviceInfo treats the
     * same way, so the next cached call encrypts afresh.
     */
    public static void clearCachedOaid() { cachedOaid = ""; }
    /**
     * With useStored true and a non-empty stored value, tests three decoded substrings in order
     * and returns the literal paired with the first match, else AppConfig.configSuffix; useStored
     * false or an empty stored value returns configSuffix directly.
     */
    public static String getSafeOaid(boolean useStored) { if (useStored) { String oaid = PrefsStringStore.getInstance().getValue(); if (!oaid.isEmpty()) { return oaid.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : oaid.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : oaid.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : AppConfig.configSuffix; } } return AppConfig.configSuffix; }
    public static boolean isUnknownDeviceId() { return resolveOaid(FeatureSwitch.isEnabled()).equals(StringDecoder.decode(new byte[]{}, new byte[]{})); }
    /**
     * A non-empty external property wins when the feature switch is on; otherwise the mdid OAID is
     * returned only if the prefs flag is enabled, and "" if it is not.
     */
    public static String getOaid2(Context context) { if (FeatureSwitch.isEnabled()) { String value = ExternalPropertyStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null); if (!TextUtils.isEmpty(value)) { return value; } } return AppPrefs.getInstance().isSpFlagEnabled() ? ComponentManager.Companion.getInstance().getDeviceIdProvider().getMdidInfo().getOaid() : ""; }
    public static boolean isPlaceholderId() { return resolveOaid(FeatureSwitch.isEnabled()).equals(StringDecoder.decode(new byte[]{}, new byte[]{})); }
    /**
     * Joins the resolved id, value, decoded separators, i and the current epoch millis, so calls
     * in different milliseconds give different keys.
     */
    public static String buildTimestampedKey(int i, String value) { return resolveOaid(FeatureSwitch.isEnabled()) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis(); }
    public static JSONObject buildDeviceInfo(Context context, boolean showAndroidId, boolean useOaid) {
        // Delegates before any timing or building, passing both flags through unchanged.
        if (cacheEnabled) return getCachedDeviceInfo(context, showAndroidId, useOaid);
        long startTime = SystemClock.elapsedRealtime();
        JSONObject info = new JSONObject();
        if (context != null) {
            try {
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getCarrierType());
                // The raw id is added only when both flags are true; showAndroidId alone adds
                // nothing.
                if (showAndroidId && useOaid) info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaidSafe(context));
                if (useOaid) {
                    try {
                        // If encryption throws, the catch stores the raw id under the same key, so
                        // that key is present whenever useOaid is true.
                        info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getDeviceIdProvider().encryptId(getOaidSafe(context)));
                    } catch (Exception e) {
                        info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaidSafe(context));
                    }
                }
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(context, context.getPackageName()));
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionName(context, context.getPackageName()));
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ApkValueStore.getValue(context));
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getUserProvider().getUserId());
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.configTarget);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getTimeZoneName());
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getTimeZoneId());
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getScreenSize(context));
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentifier());
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getNetworkType(context));
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getChannel(context));
                // Each mdid entry is added only when the provider reports that part; the OAID
                // entry's value comes from getOaid2, which may return the external property
                // instead of mdid's own OAID.
                MdidInfoBean mdid = ComponentManager.Companion.getInstance().getDeviceIdProvider().getMdidInfo();
                if (mdid != null) {
                    if (mdid.getOaid() != null) info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaid2(context));
                    if (mdid.getCdid() != null) info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mdid.getCdid());
                }
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DisplayHelper.getInstance().getScreenConfig(AppHelper.getApplication().getResources()));
                // One clock read feeds both the timestamp entry and the signature input, so the
                // two always agree; separate reads could differ.
                long timestamp = System.currentTimeMillis();
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
                // Signature over the target value, the optional id and the timestamp
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(AppConfig.configTarget);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (useOaid) sb.append(getOaidSafe(context));
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(timestamp);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The cached path appends one decoded literal after the timestamp where this path
                // appends two, so the two signature inputs are built differently. Any change here
                // must be matched there with that in mind.
                String sign = Md5Util.md5(sb.toString()).toLowerCase();
                info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
            } catch (JSONException e) {
                // A JSONException from any put stops filling, and the object is returned with only
                // the entries added before it.
                e.printStackTrace();
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String timeMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + (endTime - startTime);
        return info;
    }

    /**
     * forSdk picks the leading id through resolveOaid and also becomes the 0 or 1 request flag
     * inside buildSignedString.
     */
    public static String buildSignedParam(String code, String extra, boolean forSdk) { return buildSignedString(resolveOaid(forSdk), code, extra, forSdk); }
    public static String getDeviceIdentifier() { return ComponentManager.Companion.getInstance().getUserProvider().getDeviceIdentifier(); }
    /**
     * Null and values already containing the decoded marker come back unchanged, so repeated calls
     * don't stack timestamps.
     */
    public static String appendTimestamp(String value) { return (value == null || value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) ? value : value + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis(); }
    /**
     * With the feature switch off, returns AppConfig.configVersion; with it on, returns the int
     * held in AppPrefs.
     */
    public static int getCarrierType() { return !FeatureSwitch.isEnabled() ? AppConfig.configVersion : AppPrefs.getInstance().getConfigIntValue(); }
    /**
     * The first field is 0, and the second is 0 on success and 1 on failure. If building the
     * wrapper throws, the unwrapped data is returned instead.
     */
    public static JSONObject wrapResponse(JSONObject data, boolean success) { JSONObject wrapper = new JSONObject(); try { wrapper.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0); wrapper.put(StringDecoder.decode(new byte[]{}, new byte[]{}), success ? 0 : 1); wrapper.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data); } catch (Exception e) { e.printStackTrace(); return data; } return wrapper; }
    /**
     * includeUserId drives both which id leads the string and the 0 or 1 flag in buildParam.
     */
    public static String buildTimedParam(int requestType, String businessCode, boolean includeUserId) { return buildParam(requestType, businessCode, resolveOaid(includeUserId), includeUserId); }
    public static JSONObject getWrappedDeviceInfo(Context context) { return wrapDeviceInfo(context, true); }
    /**
     * Plain alias; it yields the same result as wrapDeviceInfo(context, true).
     */
    public static JSONObject wrapCommonInfo(Context context) { return getWrappedDeviceInfo(context); }
    /**
     * Example: userId "u", businessCode "b", requestType 3, isRequest true gives u, b, two
     * literals, 3, a literal, 0, a literal, the fixed "0", a literal, then the current millis.
     */
    public static String buildParam(int requestType, String businessCode, String userId, boolean isRequest) { return userId + businessCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestType + StringDecoder.decode(new byte[]{}, new byte[]{}) + (isRequest ? 0 : 1) + StringDecoder.decode(new byte[]{}, new byte[]{}) + "0" + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis(); }
    /**
     * forSdk true returns the stored value, or a decoded default when that value is empty; false
     * ignores the store and returns AppConfig.configRank.
     */
    public static String resolveOaid(boolean forSdk) { if (forSdk) { String oaid = PrefsStringStore.getInstance().getValue(); return oaid.isEmpty() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : oaid; } return AppConfig.configRank; }
    public static String prependOaid(String value, boolean forSdk) { return resolveOaid(forSdk) + value; }
    // 按服务器和设备保存的数据 (登录, 用户资料) 的 key
    public static String getDeviceKey(boolean forSdk) { return prependOaid(getDeviceIdentifier(), forSdk); }
    /**
     * Ignores forSdk and returns the same decoded literal on each call.
     */
    public static String getEmptyId(boolean forSdk) { return StringDecoder.decode(new byte[]{}, new byte[]{}); }
    /**
     * Same layout as buildTimedParam, but the leading id is getEmptyId's fixed literal rather than
     * a resolved one.
     */
    public static String buildFormattedParam(int requestType, String businessCode, boolean includeUserId) { return buildParam(requestType, businessCode, getEmptyId(includeUserId), includeUserId); }
    public static void setCacheEnabled(boolean enabled) { cacheEnabled = enabled; }
    /**
     * Same lookup order as getOaid2, but the fallback is the Android ID rather than the mdid OAID.
     * Both device-info builders encrypt and sign this value.
     */
    public static String getOaidSafe(Context context) { if (FeatureSwitch.isEnabled()) { String value = ExternalPropertyStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null); if (!TextUtils.isEmpty(value)) return value; } return AppPrefs.getInstance().isSpFlagEnabled() ? DeviceUtils.getAndroidId(context) : ""; }
    /**
     * Passes showAndroidId false, so the raw-id entry never appears. A JSONException leaves result
     * empty, and it is still returned.
     */
    public static JSONObject wrapDeviceInfo(Context context, boolean useOaid) { JSONObject result = new JSONObject(); try { result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildDeviceInfo(context, false, useOaid)); } catch (JSONException e) { e.printStackTrace(); } return result; }
    public static JSONObject getDeviceInfo(Context context) { return getDeviceInfoWithOaid(context, false); }
    /**
     * The order is prefix, extra, then code, unlike buildParam, which puts userId before
     * businessCode and has no extra part.
     */
    public static String buildSignedString(String prefix, String code, String extra, boolean isRequest) { return prefix + extra + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + (isRequest ? 0 : 1) + StringDecoder.decode(new byte[]{}, new byte[]{}) + "0" + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis(); }
    /**
     * useOaid here is only the showAndroidId argument; the encrypted id is requested on every
     * call, so getDeviceInfo (false) omits only the raw id.
     */
    public static JSONObject getDeviceInfoWithOaid(Context context, boolean useOaid) { return buildDeviceInfo(context, useOaid, true); }
    public static JsonData wrapJsonObject(JsonData data, boolean success) { JsonData wrapper = new JsonData(); try { wrapper.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0); wrapper.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), success ? 0 : 1); wrapper.putObject(StringDecoder.decode(new byte[]{}, new byte[]{}), data); } catch (Exception e) { e.printStackTrace(); return data; } return wrapper; }
    /**
     * A stored value equal to a decoded marker is swapped for another decoded literal before the
     * empty check; an empty result falls through to configRank.
     */
    public static String getOaidOrDefault(boolean forSdk) { if (forSdk) { String oaid = PrefsStringStore.getInstance().getValue(); if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(oaid)) oaid = StringDecoder.decode(new byte[]{}, new byte[]{}); if (!oaid.isEmpty()) return oaid; } return AppConfig.configRank; }
    /**
     * The leading part is getSafeOaid's classification of the stored value, not the stored value
     * itself.
     */
    public static String buildKeyParam(int requestType, String businessCode, boolean includeUserId) { return buildParam(requestType, businessCode, getSafeOaid(includeUserId), includeUserId); }

    // Reuses the cached base info and refreshes the changing entries on each call
    public static synchronized JSONObject getCachedDeviceInfo(Context context, boolean showAndroidId, boolean useOaid) {
        long startTime = SystemClock.elapsedRealtime();
        if (context != null) {
            try {
                // Static entries are filled once, on the first call with a non-null context; later
                // changes to version, timezone or screen size are not refreshed here.
                if (cachedInfo == null) {
                    cachedInfo = new JSONObject();
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getCarrierType());
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionCode(context, context.getPackageName()));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils2.getVersionName(context, context.getPackageName()));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ApkValueStore.getValue(context));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig.configTarget);
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getTimeZoneName());
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getTimeZoneId());
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getScreenSize(context));
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                }
                // Each changing entry is removed before it is re-put. An entry whose condition no
                // longer holds, such as the raw id when showAndroidId is now false, does not
                // linger from an earlier call.
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (showAndroidId && useOaid) cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaidSafe(context));
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (useOaid) {
                    String oaid = getOaidSafe(context);
                    // Encryption runs only while cachedOaid is empty and a non-empty id is
                    // available, so the first encrypted value is reused until clearCachedOaid.
                    if (TextUtils.isEmpty(cachedOaid) && !TextUtils.isEmpty(oaid)) cachedOaid = ComponentManager.Companion.getInstance().getDeviceIdProvider().encryptId(oaid);
                    try {
                        // The try covers only this put; the catch falls back to the raw id under
                        // the same key.
                        cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedOaid);
                    } catch (Exception e) {
                        cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaid);
                    }
                }
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getUserProvider().getUserId());
                // The identifier is written only when the entry read by optString is empty, so
                // once it is filled, later calls keep the earlier value.
                if (TextUtils.isEmpty(cachedInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
                    cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentifier());
                }
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getNetworkType(context));
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getChannel(context));
                // Unlike the entries above, the mdid entries are not removed first, so once set
                // they stay even when a later call finds mdid null.
                MdidInfoBean mdid = ComponentManager.Companion.getInstance().getDeviceIdProvider().getMdidInfo();
                if (mdid != null) {
                    if (mdid.getOaid() != null) cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaid2(context));
                    if (mdid.getCdid() != null) cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mdid.getCdid());
                }
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DisplayHelper.getInstance().getScreenConfig(AppHelper.getApplication().getResources()));
                // One clock read serves both the timestamp entry and the signature, as in the
                // fresh path.
                long timestamp = System.currentTimeMillis();
                cachedInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(AppConfig.configTarget);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (useOaid) sb.append(getOaidSafe(context));
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(timestamp);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String sign = Md5Util.md5(sb.toString()).toLowerCase();
                cachedInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        JSONObject result;
        try {
            // A JSON round-trip gives callers their own copy, so changes they make never reach the
            // shared cache; if parsing fails, the shared object itself is returned.
            result = new JSONObject(cachedInfo.toString());
        } catch (JSONException e) {
            return cachedInfo;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String timeMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + (endTime - startTime);
        return result;
    }
}
