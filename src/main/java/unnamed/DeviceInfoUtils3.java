/*
 * Gathers device, SIM, network, screen, locale, location and app-package facts through static
 * methods, with no instance state. Many lookups keep their first result in a static field and
 * return it on later calls, so a value is read from the system at most once per process once it is
 * cached. Identifier reads (getUserAgent, getSecureSettingString, getImei) first fetch a
 * DeviceInfoProvider from ModuleRegistry and let it override or block the read. System service
 * names, setting keys, permission names and format patterns all come from StringDecoder.decode.
 * Most failures are caught and turn into an empty, false, zero or null result instead of an
 * exception.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Static-only helper; every field below is a process-wide cache or flag shared by all callers.
 */
public class DeviceInfoUtils3 {
    /**
     * Cache for getImei; null means no lookup has finished yet, and any non-null value, including
     * an empty string, short-circuits later calls.
     */
    private static String imei = null;
    /**
     * Set by setWebUserAgent, normally from the background task started in initUserAgentAsync.
     */
    private static String webUserAgent;
    private static String httpAgent;
    private static String macAddress = null;
    /**
     * Marks that initUserAgentAsync has already scheduled its background task, so the task is
     * queued at most once.
     */
    private static boolean userAgentInitStarted;
    /**
     * Shared cache for getUserAgent and getSecureSettingString; it stays null until a lookup
     * produces a value.
     */
    private static String secureSettingString;
    /**
     * Evaluated once at class load from the running platform's SDK level.
     */
    public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Zero means not cached yet, so a failed lookup that yields 0 is tried again on the next call.
     */
    private static long firstInstallTime;
    /**
     * Cached [longitude, latitude] pair; it is only stored when a location was actually found.
     */
    private static double[] lastLocation;
    /**
     * largeScreenChecked guards largeScreen, so the screen layout is computed once and the boolean
     * is reused afterwards.
     */
    private static boolean largeScreenChecked = false, largeScreen;

    /**
     * Looks the value up under the given key, first from the clipboard reader and then from the
     * provider reader, and returns the first non-empty result, or "" when both are empty.
     */
    public static String resolveUserAgent(Context context, String code) {
        String clipData = KeyValueReader.readFromClipboard(context, code);
        if(!TextUtils.isEmpty(clipData)) {
            return clipData;
        }
        clipData = KeyValueReader.readFromProvider(context, code);
        if(!TextUtils.isEmpty(clipData)) {
            return clipData;
        }
        return "";
    }

    /**
     * Resolves a value in priority order: the provider's getOsName, then in debug mode a
     * clipboard, provider or cached override keyed by the provider's getAndroidId, then the static
     * cache, and finally getSecureSettingString. Each stage returns as soon as it yields a
     * non-empty string.
     */
    public static String getUserAgent(Context context) {
        DeviceInfoProvider deviceInfoProvider = ModuleRegistry.getInstance(DeviceInfoProvider.class);

        if (deviceInfoProvider != null) {
            String s = deviceInfoProvider.getOsName();
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }

        // Debug-only overrides are checked before the static cache, so they apply even after a
        // real value has been cached.
        if (deviceInfoProvider != null && deviceInfoProvider.isDebug()) {
            String clipData = resolveUserAgent(context, deviceInfoProvider.getAndroidId());
            if(!TextUtils.isEmpty(clipData)) {
                return clipData;
            }
            String result = KeyValueReader.getCachedValue(context, deviceInfoProvider.getAndroidId());
            if(!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        if (secureSettingString != null) {
            return secureSettingString;
        }

        // SDK 模块尚未创建时同未同意隐私, 不读取设备 id
        if (deviceInfoProvider == null || deviceInfoProvider.isAdEnabled()) {
            return "";
        }
        // Only non-empty results are cached here, so an empty result lets a later call try again.
        String result = getSecureSettingString(context);
        if (!TextUtils.isEmpty(result)) {
            secureSettingString = result;
        }
        return result;
    }

    /**
     * Masks the size bits out of screenLayout and treats LARGE or any larger bucket (such as
     * XLARGE) as large; NORMAL and SMALL give false.
     */
    private static boolean computeLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads an integer from Settings.Secure under a decoded key, treating a missing setting as 0;
     * any non-zero value gives true, and any thrown error gives false.
     */
    public static boolean isSecureSettingEnabled(Context context) {
        boolean result = false;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0) != 0) {
                result = true;
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Starts from a decoded default and replaces it with the SIM operator code from
     * TelephonyManager; a null context or any error leaves the default in place.
     */
    public static String getSimOperator4(Context context) {
        String simOperator = StringDecoder.decode(new byte[]{},
                new byte[]{});
        try {
            if (context != null) {
                TelephonyManager localTelephonyManager = (TelephonyManager) context
                        .getSystemService(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                simOperator = localTelephonyManager.getSimOperator();
            }

        } catch (Throwable t) {
        }

        return simOperator;
    }

    /**
     * Builds a lowercase language/country tag with a decoded format pattern, preferring the SIM
     * country ISO over the locale's country. For example, language "en" with SIM country "GB"
     * formats "en" and "gb".
     */
    public static String getLocaleTag(Context context) {
        Locale locale = Locale.getDefault();
        String tag = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (tm != null) {
                String country = tm.getSimCountryIso();
                if (!((country == null) || (country.equals("")))) {
                    tag = String.format(StringDecoder.decode(new byte[]{},
                            new byte[]{}), locale.getLanguage().toLowerCase(), country.toLowerCase());
                }
            }
        } catch (Throwable t) {
        }

        // Fallback when there is no usable SIM country, or when the telephony lookup threw: the
        // default locale's own country is used instead.
        if ((tag == null) || (tag.equals(""))) {
            tag = String.format(StringDecoder.decode(new byte[]{},
                    new byte[]{}), locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
        }

        // String.format never returns null, so after the fallback above tag is always set and the
        // decoded default is not reached in practice.
        return tag == null ? StringDecoder.decode(new byte[]{},
                new byte[]{}) : tag;
    }

    /**
     * Flips the given flag based on the last character of the application id from
     * UrlBuilder2.getId. With an id ending in '7' (code 55, odd) the flag is returned unchanged;
     * with an id ending in '8' (code 56) it is inverted. An empty id or a null Application returns
     * false whatever the flag.
     */
    public static boolean applyPackageParity(boolean allow) {
        DeviceInfoProvider deviceInfoProvider = ModuleRegistry.getInstance(DeviceInfoProvider.class);
        Application application = deviceInfoProvider.getApplication();
        String id = application == null ? "" : UrlBuilder2.getId(application);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The flag is inverted when the last character of the id has an even code
        char c = id.charAt(id.length() - 1);
        boolean result;
        if (c % 2 != 1) {
            allow = !allow;
        }
        result = allow;
        // Logs the character that decided the result; logging does not affect the returned value.
        LogHelper.debug(null, StringDecoder.decode(new byte[]{},
                new byte[]{}) + c + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        return result;
    }

    /**
     * Same pattern as isSecureSettingEnabled: non-zero means true, and a missing key or an
     * exception means false.
     */
    public static boolean isSecureIntSettingSet(Context context) {
        boolean result = false;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0) != 0) {
                result = true;
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Convenience form of applyPackageParity with the flag preset to true, so the result is true
     * exactly when the id ends in a character with an odd code.
     */
    public static boolean checkPackageParityDefault() {
        return applyPackageParity(true);
    }

    /**
     * Returns its argument so callers can store and use the value in one expression.
     */
    public static String setHttpAgent(String userAgent) {
        httpAgent = userAgent;
        return userAgent;
    }

    public static String getHttpAgent() {
        return httpAgent;
    }

    /**
     * Before KitKat, AppOpsManager does not exist, so the check is skipped and permission is
     * assumed. From KitKat on, true only when checkOpNoThrow reports mode 0, which is
     * AppOpsManager.MODE_ALLOWED.
     */
    public static boolean hasAppOpPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }

        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            appOpsManager.checkOpNoThrow(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    appInfo.uid, appInfo.packageName);
            // Only this second checkOpNoThrow result decides the outcome; ignored, errored, denied
            // or any other non-zero mode gives false.
            int mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(new byte[]{},
                    new byte[]{}), appInfo.uid, appInfo.packageName);
            if (mode != 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * True only when the active network is connected and its type is TYPE_WIFI. A null context, no
     * active network, or an exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isWifiConnected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (connectivityManager != null) {
                    NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                    if ((network != null) && network.isConnected()) {
                        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                            isWifiConnected = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isWifiConnected;
    }

    /**
     * Like isWifiConnected, but any connected transport counts.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isNetworkConnected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (connectivityManager != null) {
                    NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                    if ((network != null) && network.isConnected()) {
                        isNetworkConnected = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isNetworkConnected;
    }

    /**
     * Walks the network interfaces to find the one whose name matches a decoded name,
     * case-insensitively, and returns its hardware address formatted byte by byte. No hardware
     * address gives "", and any exception, including running off the end of the enumeration, also
     * ends in "".
     */
    private static String getMacFromInterface() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                NetworkInterface netInterface = networkInterfaces.nextElement();
                if (netInterface == null) {
                    break;
                }
                if (netInterface.getName().equalsIgnoreCase(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr == null) {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (Byte b : addr)
                        buf.append(String.format(StringDecoder.decode(new byte[]{},
                                new byte[]{}), b));

                    // Deletes the final character of the joined output before returning it.
                    if (!TextUtils.isEmpty(buf)) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    String mac = buf.toString();
                    return mac;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the cached value when one exists. Otherwise it reads the device id, but only below
     * Android Q, when the provider reports no network available and the phone permission is
     * granted. On Q and later the result is forced to "" and cached.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        // The empty-string check only suppresses the log line; an empty cached value is still
        // returned as-is.
        if (imei != null) {
            if (!TextUtils.isEmpty(imei)) {
                LogHelper.info(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}) + imei);
            }
            return imei;
        }
        DeviceInfoProvider deviceInfoProvider = ModuleRegistry.getInstance(DeviceInfoProvider.class);
        String deviceId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogHelper.warn(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            deviceId = "";
        } else {
            // Both conditions must hold: a provider that reports network availability, or a
            // missing permission, skips the read and leaves deviceId null.
            if (!deviceInfoProvider.isNetworkAvailable()
                    && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{},
                    new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // Below Android O only getDeviceId exists; from O on, getImei is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) //android 8.0以下获取方式
                    deviceId = tm.getDeviceId();
                else
                    deviceId = tm.getImei();

                if (deviceId == null) {
                    DeviceInfoUtils3.imei = "";
                    LogHelper.warn(StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                } else {
                    LogHelper.info(StringDecoder.decode(new byte[]{},
                            new byte[]{}), StringDecoder.decode(new byte[]{},
                            new byte[]{}) + deviceId);
                }
            } else {
                LogHelper.warn(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            }
        }

        // Stores the final deviceId whatever path produced it; when it is null the cache stays
        // unset, so the next call repeats the whole lookup.
        DeviceInfoUtils3.imei = deviceId;
        return deviceId;
    }

    /**
     * Schedules a one-time background task that fills httpAgent from a system property and
     * webUserAgent from WebSettings.getDefaultUserAgent.
     */
    public static void initUserAgentAsync(final Context context) {

        if (userAgentInitStarted) {
            return;
        }

        // If either agent is already set, nothing is scheduled and userAgentInitStarted stays
        // false, so later calls check this condition again.
        if (webUserAgent == null && httpAgent == null) {
            ThreadUtils2.cancelTask(new Runnable() {

                @Override
                public void run() {
                    try {
                        DeviceInfoUtils3.setHttpAgent(System.getProperty(StringDecoder.decode(new byte[]{},
                                new byte[]{})));
                        DeviceInfoUtils3.setWebUserAgent(WebSettings.getDefaultUserAgent(context));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            userAgentInitStarted = true;
        }
    }

    /**
     * Maps the active network to a decoded label: one for Wi-Fi, four buckets for mobile subtypes,
     * and one for any other transport. No active network, or an exception, gives "".
     */
    public static String getNetworkType(Context context) {
        String netType = "";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "";
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    // GPRS and EDGE share the first mobile bucket.
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        break;
                    // These CDMA, UMTS/HSPA, iDEN and TD-SCDMA subtypes all share the second
                    // mobile bucket.
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        break;
                    // Any subtype not listed above, including unknown or newer ones, falls into
                    // this bucket.
                    default:
                        netType = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        break;
                }
            } else {
                netType = StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
        } catch (Exception e) {

        }

        return netType;
    }

    /**
     * Reads a decoded Settings.Secure string key once and caches it, after the same provider gate
     * as getUserAgent. A null context returns null without caching, and a null result leaves the
     * cache unset.
     */
    public static String getSecureSettingString(Context context) {
        if (secureSettingString != null) {
            return secureSettingString;
        }
        DeviceInfoProvider deviceInfoProvider = ModuleRegistry.getInstance(DeviceInfoProvider.class);
        if (deviceInfoProvider == null || deviceInfoProvider.isAdEnabled()) {
            return "";
        }
        String result = null;
        if (context != null) {
            result = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            secureSettingString = result;
        }

        return result;
    }

    public static String getAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    /**
     * Returns the cached coordinates if present. Otherwise it needs at least one of two
     * permissions on Android M and later, and at least one enabled provider, then chooses the most
     * accurate last-known fix across enabled providers.
     */
    public static double[] getLastLocationCoords(Context context) {
        if (lastLocation != null) {
            return lastLocation;
        }

        // Returns null only when both permissions are denied; holding either one is enough to
        // continue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{},
                new byte[]{})) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{},
                new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        if (!isLocationEnabled(context)) {
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // getAccuracy is a radius in meters, so the smaller value wins. For example, a 12 m
            // fix replaces a 40 m fix.
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                location = l;
            }
        }

        if (location != null) {
            // Longitude comes first in the array, then latitude.
            lastLocation = new double[]{location.getLongitude(), location.getLatitude()};
            return lastLocation;
        }

        return null;
    }

    /**
     * Returns "" if the package lookup fails; otherwise it returns whatever versionName the
     * package declares.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String setWebUserAgent(String userAgent) {
        webUserAgent = userAgent;
        return userAgent;
    }

    public static String getWebUserAgent() {
        return webUserAgent;
    }

    /**
     * Processor count as reported by the Java runtime for this process.
     */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Runs a decoded command and returns the first line of its output, trimmed. The result is null
     * when the command prints nothing or an IOException occurs.
     */
    private static String execShellLine() {
        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    return line.trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null context gives "", while missing connection info gives null. A non-empty MAC is
     * upper-cased with Locale.ENGLISH so the result does not depend on the device locale, for
     * example "ab:cd" becomes "AB:CD".
     */
    private static String getWifiMacAddress(Context curContext) {
        if (curContext == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) curContext.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        if (wifiInfo == null) {
            return null;
        }
        String mac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            return mac.toUpperCase(Locale.ENGLISH);
        } else {
            return mac;
        }
    }

    /**
     * If the library call throws, the SIM is reported as ready.
     */
    public static boolean isSimReady() {
        try {
            return PhoneUtils.isSimCardReady();
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * Trims the build manufacturer, substituting a decoded default when it is null, and compares
     * it case-insensitively against a decoded name.
     */
    public static boolean isManufacturerMatch() {
        // Returns the manufacturer of the product/hardware.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            manufacturer = manufacturer.trim();
        }

        return StringDecoder.decode(new byte[]{},
                new byte[]{}).equalsIgnoreCase(manufacturer);
    }

    /**
     * Reads the package's firstInstallTime once; a failed lookup returns 0, which is not treated
     * as cached.
     */
    public static long getFirstInstallTime(Context context) {
        if (firstInstallTime > 0) {
            return firstInstallTime;
        }

        PackageManager pm = context.getPackageManager();
        long time = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            time = pi.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        firstInstallTime = time;
        return time;
    }

    /**
     * Chooses the source by platform level: WifiInfo below M, the shell command on M only, and
     * network interfaces from N on. Any non-null result, even "", is cached.
     */
    public static String getMacAddress(Context context) {
        if (macAddress != null) {
            return macAddress;
        }

        String mac = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = execShellLine();
        } else {
            mac = getMacFromInterface();
        }

        if (mac != null) {
            macAddress = mac;
        }

        return mac;
    }

    /**
     * Uses the default display's metrics, which may not include system bar areas depending on the
     * platform.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}))).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * The flag is set before computing, and the assignment both stores and returns the computed
     * value.
     */
    public static boolean isLargeScreen(Context context) {
        if (largeScreenChecked) {
            return largeScreen;
        }

        largeScreenChecked = true;
        return largeScreen = computeLargeScreen(context);
    }

    /**
     * Prefers the SIM country ISO exactly as TelephonyManager reports it, without lowercasing it.
     * Otherwise it uses the default locale's country in lowercase, for example "us" for en_US.
     */
    public static String getCountryCode(Context context) {
        String tag = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (tm != null) {
                tag = tm.getSimCountryIso();
            }
        } catch (Throwable t) {
        }

        if ((tag == null) || (tag.equals(""))) {
            String country = Locale.getDefault().getCountry();
            tag = country.toLowerCase();
        }

        return tag;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}))).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Joins width and height with a decoded separator, width first.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}))).getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width + StringDecoder.decode(new byte[]{},
                new byte[]{}) + height;
    }

    /**
     * Reads the deprecated int versionCode field; it returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * True when either of the two decoded location providers is enabled.
     */
    private static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        boolean firstProviderEnabled = false;
        boolean secondProviderEnabled = false;

        firstProviderEnabled = lm.isProviderEnabled(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        secondProviderEnabled = lm.isProviderEnabled(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        return firstProviderEnabled || secondProviderEnabled;
    }

    /**
     * Gates on the app's declared targetSdkVersion rather than the device's SDK level. At Q or
     * above, only a warning is logged.
     */
    public static String getSubscriberId2(Context context) {
        if(context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q){
            LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }else {
            //判断是否有权限
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{},
                    new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // Returned directly, so this may be null when TelephonyManager has no subscriber
                // id.
                return tm.getSubscriberId();
            }
        }
        // Decoded default used when the target SDK blocks the read or the permission is not
        // granted.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
