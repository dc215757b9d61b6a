/*
 * Groups the app's small persisted settings behind one lazily created singleton. It reads and
 * writes three stores: the MMKV instance chosen by mmkvId through MmkvProvider, the
 * PreferenceStore2 from getAdPrefs for the application context, and ExternalPropertyStore for a
 * config number. It also keeps an in-memory map that lasts only as long as the process. Every key
 * except login_reported comes from StringDecoder.decode at the point of use. Static helpers count
 * launches and split devices by OAID parity without needing the instance, while isAdsAllowed
 * chains hasAgreed, isFeatureEnabled, a ComponentManager override and isSpFlagSet.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;

public class AppPrefs {

    /**
     * Volatile is what makes the double-checked locking in getInstance work: a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private volatile static AppPrefs instance;
    private final static String mmkvId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String intCacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String boolCacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Values put here are never persisted, so a new process starts empty and every cached getter
     * falls back to its default. The map holds mixed Boolean and Integer values, which is why each
     * getter casts.
     */
    private HashMap<String, Object> memoryCache = new HashMap<>();

    /**
     * Checks the parity of the character code of the last character of the device id.
     */
    public static boolean isDeviceIdEven(Context context) {
        String oaid = DeviceInfoHelper.getOaidSafe(context);
        if (!TextUtils.isEmpty(oaid)) {
            // Integer.valueOf receives the char widened to its character code, not its digit
            // value. For example '4' is code 52, which is even, so true; 'a' is code 97, so false.
            // Since '0' is code 48, decimal digits keep their own parity. A null or empty OAID
            // never reaches this line and yields false.
            return Integer.valueOf(oaid.charAt(oaid.length() - 1)) % 2 == 0;
        }
        return false;
    }

    private static final String counterKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void incrementLaunchCount() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        if (mmkv != null) {
            // Reads the current total through getLaunchCount, so the first call on a fresh store
            // goes from 0 to 1. When the MMKV instance is null, nothing is written.
            long count = getLaunchCount();
            mmkv.encode(counterKey, ++count);
        }
    }

    public static long getLaunchCount() {
        long i = 0;
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        if (mmkv != null) {
            // A missing key or a null MMKV instance leaves the result at 0.
            i = mmkv.decodeLong(counterKey, i);
        }
        return i;
    }

    public static AppPrefs getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    @Nullable
    public String getStoredUserId() {
        Context context = AppHelper.getApplication();
        PreferenceStore2 preferenceStore2 = PreferenceStore2.getAdPrefs(context);
        return preferenceStore2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }


    public boolean isFeatureEnabled() {
        // A non-null override from the component provider decides the result outright, before any
        // stored value is consulted.
        Boolean override = ComponentManager.Companion.getInstance().getBasisProvider().getSwitchOverride();
        if (override != null) {
            return override;
        }
        // Without the flag from isSpFlagSet the feature counts as off. The stored switch is read
        // only when that flag is set.
        if (isSpFlagSet()) {
            Context context = AppHelper.getApplication();
            PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(context);
            // A missing key reads as true, so once the flag is set the feature is on until a false
            // is stored.
            boolean sw = adPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + sw;
            return sw;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return false;
    }

    public boolean isAdsAllowed() {
        // Ads need both a recorded agreement and the feature being off. For example, with
        // agreement recorded, no override, the flag set and no stored switch, isFeatureEnabled
        // returns true, so ads are not allowed.
        return getInstance().hasAgreed() && !getInstance().isFeatureEnabled();
    }


    public String getMmkvString() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        return mmkv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    public boolean isDisabledByDefault() {
        return false;
    }


    private final String flagCacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public void setCachedFlag(boolean flag) {
        memoryCache.put(flagCacheKey, flag);
    }

    public void setPrivacyAgreed(boolean b) {
        Context context = AppHelper.getApplication();
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(context);
        adPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        // The value is committed before the event is posted, so listeners that read preferences
        // see the new value. The PrivacyEvent is posted only while isSpFlagSet is true.
        adPrefs.commit2();
        if (isSpFlagSet()) {
            EventBus.getDefault().post(new PrivacyEvent(b));
        }
    }

    public boolean hasAgreed() {
        Context context = AppHelper.getApplication();
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(context);
        // Only the presence of the key is tested, so any stored value, false included, counts as
        // agreed.
        return adPrefs.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public boolean isSpFlagActive() {
        return PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public boolean isSpFlagChecked() {
        return PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public boolean getCachedFlagDefaultTrue() {
        // An absent key means true. A key that was never set and a key set to true look the same
        // to callers.
        return memoryCache.containsKey(flagCacheKey) ? (Boolean) memoryCache.get(flagCacheKey) : true;
    }

    public boolean getCachedBoolean() {
        return memoryCache.containsKey(boolCacheKey) ? (Boolean) memoryCache.get(boolCacheKey) : false;
    }

    public void setCachedInt(int count) {
        memoryCache.put(intCacheKey, count);
    }

    public int getCachedInt() {
        // Returns -1 when the key is absent, when it maps to null, or when the value is not an
        // Integer and the cast throws. A stored -1 is therefore indistinguishable from no value.
        if (memoryCache.containsKey(intCacheKey)) {
            Object value = memoryCache.get(intCacheKey);
            if (value != null) {
                try {
                    return (Integer) value;
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    public void saveMmkvFlag(boolean flag) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
    }

    public boolean getMmkvFlag() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        return mmkv.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public void saveMmkvValue(String time) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), time);
    }

    public String getMmkvRawString() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        return mmkv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getMmkvText() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        return mmkv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public int getConfigIntValue() {
        ExternalPropertyStore externalPropertyStore = ExternalPropertyStore.getInstance();
        // The stored value is a decimal string that Integer.parseInt turns into an int, with the
        // decoded default used when the key is missing.
        int defaultConfigVersion = Integer.parseInt(externalPropertyStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Zero stands for "not set", so the compiled AppConfig.configVersion takes over. A stored
        // "7" returns 7, while "0" returns AppConfig.configVersion.
        if (defaultConfigVersion == 0) {
            defaultConfigVersion = AppConfig.configVersion;
        }
        return defaultConfigVersion;
    }

    public void setConfigInt(int value) {
        String config_version_key = StringDecoder.decode(new byte[]{}, new byte[]{});
        ExternalPropertyStore externalPropertyStore = ExternalPropertyStore.getInstance();
        // Stored as its decimal text, so 12 becomes "12", matching the string form that
        // getConfigIntValue parses.
        externalPropertyStore.putString(config_version_key, value + "");
    }


    /**
     * Due when either date is missing or more than 55 days have passed.
     */
    public boolean isReviewDue() {
        PreferenceStore2 preferenceStore2 = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        String lastGradeTime = preferenceStore2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String currentTime = DateUtils.formatDay(new Date());
        // The comparison is strict: a result of 56 or more days is due, and exactly 55 is not. An
        // empty stored date, such as a missing key read with default "", short-circuits to due
        // before any day count is computed.
        return TextUtils.isEmpty(lastGradeTime) || TextUtils.isEmpty(currentTime) || 55 < DateUtils.daysBetweenStrings(currentTime, lastGradeTime);
    }

    public void saveMmkvText(String p) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), p);
    }

    public boolean isSpFlagSet() {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        return adPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);

    }

    public void setSpSwitch(boolean b) {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        adPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        adPrefs.commit2();
    }

    public void setSpFlag(boolean b) {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        adPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        adPrefs.commit2();
    }

    public void enableSpFlag() {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        adPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        adPrefs.commit2();
    }

    public void setSpSwitchValue(boolean b) {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        adPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        adPrefs.commit2();
    }

    public boolean getSpBoolDefaultTrue() {
        return PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public void setSpStringValue(String s) {
        PreferenceStore2.getAdPrefs(AppHelper.getApplication()).putString(StringDecoder.decode(new byte[]{}, new byte[]{}), s);
    }

    public void setSpFlagValue(boolean b) {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        adPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
        adPrefs.commit2();
    }

    public String getSpValue() {
        return PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public boolean isSpFlagEnabled() {
        return PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public int getSpInt() {
        int a = 0;
        PreferenceStore2 preferenceStore2 = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        a = preferenceStore2.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), a);
        return a;
    }

    public void saveMmkvString(String p) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), p);
    }

    public String getSpString() {
        Context context = AppHelper.getApplication();
        PreferenceStore2 preferenceStore2 = PreferenceStore2.getAdPrefs(context);
        return preferenceStore2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public void setSpInt(int i) {
        PreferenceStore2 preferenceStore2 = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        preferenceStore2.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        preferenceStore2.commit2();
    }

    public void initSpDefaults() {
        PreferenceStore2 preferenceStore2 = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        String storePrefix = preferenceStore2.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // A missing key reads as "", so the first run seeds the value and commits it.
        if (TextUtils.isEmpty(storePrefix)) {
            preferenceStore2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            preferenceStore2.commit2();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(storePrefix)) {
            preferenceStore2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            preferenceStore2.commit2();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public void setSpLong(long hours) {
        PreferenceStore2 preferenceStore2 = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        preferenceStore2.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), hours);
        preferenceStore2.commit2();
    }

    public long getSpLongValue() {
        long l = 0;
        PreferenceStore2 preferenceStore2 = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        l = preferenceStore2.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), l);
        return l;
    }

    public void saveSpString(String v) {
        Context application = AppHelper.getApplication();
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(application);
        adPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        adPrefs.commit2();
    }

    public void putSpString(String v) {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        adPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        adPrefs.apply();
    }

    public boolean isSpFlagDefaultTrue() {
        return PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    /**
     * Unlike the other keys this one is a plain literal. No shown method sets it back to false, so
     * once reported it stays reported.
     */
    private static final String loginReportedKey = "login_reported";

    public boolean isLoginReported() {
        return PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getBoolean(loginReportedKey, false);
    }

    public void setLoginReported() {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        adPrefs.putBoolean(loginReportedKey, true);
        adPrefs.commit2();
    }

    public boolean isStoredValueNonDefault() {
        Context application = AppHelper.getApplication();
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(application);
        String value = adPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // Only an exact match with the decoded string returns false. A missing key reads as "" and
        // takes whichever branch that comparison gives.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(value)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
    }

    // 应用服务器客户端 (ApiClient2) 发送的应用和用户信息
    public String getChannel() {
        return ApkValueStore.getValue(AppHelper.getApplication());
    }

    public String getUserId() {
        // Delegates to getStoredUserId, so it returns null when no user id has been stored.
        return getStoredUserId();
    }

    public String getVersion() {
        Context context = AppHelper.getApplication();
        // Reports the version name of this app's own package, looked up by its package name.
        return AppUtils2.getVersionName(context, context.getPackageName());
    }

    public String getToken() {
        // The token comes from the user service registered with ComponentManager, not from any of
        // the stores this class writes.
        return ComponentManager.Companion.getInstance().getUserService().getToken();
    }
}
