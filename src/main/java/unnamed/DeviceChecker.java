/*
 * Classifies the device from ROM properties, Build fields, screen size and a permission check.
 * When the class loads, a static block reads two properties into romType and romVersion, first
 * from a properties file under the system root (only below Android O) and then from a static
 * getter found by reflection, and lowercases them. The isRomType and version methods compare those
 * cached strings with constants, while the model, brand, board and manufacturer checks read Build
 * fields directly. The screen-size result is computed once and cached. The floating-window check
 * asks AppOpsManager through reflection on KitKat and later, and reads application flags on older
 * releases.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 设备类型和ROM的检测工具类
 */
@SuppressLint("PrivateApi") public class DeviceChecker {
    /**
     * romType and romVersion stay null when the lookup fails; otherwise they hold lowercased
     * values, so all comparisons with them are case-insensitive on the ROM side.
     */
    private static String romType;
    private static String romVersion;
    /**
     * Lowercased once when the class loads; every brand check is a substring test on this value.
     */
    private static final String brand = Build.BRAND.toLowerCase();
    private static final String reservedKeyOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String reservedKeyTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String reservedKeyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String versionMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String modelMarkerOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String modelMarkerTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String brandMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String[] boardWhitelist = {};
    /**
     * Cache for isLargeScreenCached: screenChecked turns true after the first computation, and
     * from then on largeScreen is returned as is.
     */
    private static boolean largeScreen;
    private static boolean screenChecked;

    static {
        DeviceChecker.screenChecked = false;
        DeviceChecker.largeScreen = false;
        final Properties props = new Properties();
        // The properties file is only read below Android O; from O onward props stays empty, so
        // every key is resolved through the reflective getter instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream =
                        new FileInputStream(new File(Environment.getRootDirectory(),
                                StringDecoder.decode(new byte[]{}, new byte[]{})));
                props.load(fileInputStream);
            } catch (Exception e) {
                AppLogger.logErrorThrowable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            } finally {
                // Runs whether or not loading succeeded, so the stream is not left open after a
                // read error.
                CommonUtils.closeQuietly(fileInputStream);
            }
        }
        try {
            final Class<?> spClass = Class.forName(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Looks up a static method that takes one String; getSystemProperty later invokes it
            // with a null receiver.
            final Method getMethod = spClass.getDeclaredMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Class[] { String.class });
            romType = getSystemProperty(props, getMethod,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            romVersion = getSystemProperty(props, getMethod,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e2) {
            // If the class or method cannot be found, both fields stay null, and every isRomType
            // check and hasRomType then return false.
            AppLogger.logErrorThrowable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e2);
        }
    }

    /**
     * 检测是否为大屏设备
     */
    private static boolean checkLargeScreen(Context context) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE both pass because XLARGE has
        // the higher value.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 是否为A类ROM
     */
    public static boolean isRomTypeA() {
        // The constant is on the left so a null romType simply gives false instead of throwing.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(DeviceChecker.romType);
    }

    /**
     * 是否为B类ROM
     */
    public static boolean isRomTypeB() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(DeviceChecker.romType);
    }

    /**
     * 是否为C类ROM
     */
    public static boolean isRomTypeC() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(DeviceChecker.romType);
    }

    /**
     * 是否为D类ROM
     */
    public static boolean isRomTypeD() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(DeviceChecker.romType);
    }

    /**
     * 是否为E类ROM
     */
    public static boolean isRomTypeE() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(DeviceChecker.romType);
    }

    /**
     * 是否为MODEL1类型
     */
    public static boolean isModelMatchOne() {
        final String model = Build.MODEL;
        // The model is lowercased but the marker is used as is, in a substring test.
        return model != null && model.toLowerCase().contains(DeviceChecker.modelMarkerOne);
    }

    /**
     * 是否为MODEL2类型
     */
    public static boolean isModelMatchTwo() {
        final String model = Build.MODEL;
        return model != null && model.toLowerCase().contains(DeviceChecker.modelMarkerTwo);
    }

    /**
     * 是否为BRAND类型1
     */
    public static boolean isBrandMatch() {
        return DeviceChecker.brand.contains(DeviceChecker.brandMarker);
    }

    /**
     * 是否为BRAND类型2
     */
    public static boolean isBrandGroupOne() {
        // Matches when the lowercased brand contains either of two markers.
        return DeviceChecker.brand.contains(
                StringDecoder.decode(new byte[]{}, new byte[]{}))
                || DeviceChecker.brand.contains(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 是否为BRAND类型3
     */
    public static boolean isBrandGroupTwo() {
        return DeviceChecker.brand.contains(
                StringDecoder.decode(new byte[]{}, new byte[]{}))
                || DeviceChecker.brand.contains(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 是否为BRAND类型4
     */
    public static boolean isBrandGroupThree() {
        return DeviceChecker.brand.contains(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 是否为BOARD类型或ROM版本带有标志
     */
    public static boolean isBoardOrRomMatch() {
        // True when Build.BOARD exactly equals an entry of boardWhitelist or the ROM version
        // contains versionMarker.
        return containsBoard(DeviceChecker.boardWhitelist) || isVersionMarked();
    }

    /**
     * ROM版本是否带有标志
     */
    public static boolean isVersionMarked() {
        // isEmpty covers both null and empty, so a missing version gives false.
        return !TextUtils.isEmpty(DeviceChecker.romVersion) && DeviceChecker.romVersion
                .contains(DeviceChecker.versionMarker);
    }

    /**
     * ROM版本是否不低于5.2.4（无法解析时视为满足）
     */
    public static boolean isRomVersionAtLeastV5() {
        boolean versionMatches = true;
        final String romVersion = DeviceChecker.romVersion;
        if (romVersion != null && !romVersion.equals("")) {
            final Pattern versionPattern =
                    Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final Matcher versionMatcher = versionPattern.matcher(DeviceChecker.romVersion);
            if (versionMatcher.find()) {
                final String versionString = versionMatcher.group();
                if (versionString != null && !versionString.equals("")) {
                    final String[] versionSplit =
                            versionString.split(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (versionSplit.length == 3) {
                        // Once exactly three parts exist, the version must prove it is high
                        // enough; a major version below 5 keeps this false.
                        versionMatches = false;
                        final int majorVersion = Integer.parseInt(versionSplit[0]);
                        if (majorVersion >= 5) {
                            if (majorVersion == 5) {
                                final int minorVersion = Integer.parseInt(versionSplit[1]);
                                if (minorVersion > 2) {
                                    versionMatches = true;
                                } else if (minorVersion == 2) {
                                    versionMatches = (Integer.parseInt(versionSplit[2]) >= 4);
                                } else {
                                    versionMatches = false;
                                }
                            } else {
                                versionMatches = true;
                            }
                        }
                    }
                }
            }
        }
        // Even a passing version also needs the board or version-marker check.
        return versionMatches && isBoardOrRomMatch();
    }

    /**
     * ROM主版本号是否小于8
     */
    public static boolean isRomVersionBelowV8() {
        boolean versionMatches = false;
        final String romVersion = DeviceChecker.romVersion;
        if (romVersion != null && !romVersion.equals("")) {
            final Pattern versionPattern =
                    Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final Matcher versionMatcher = versionPattern.matcher(DeviceChecker.romVersion);
            if (versionMatcher.find()) {
                final String versionString = versionMatcher.group();
                if (versionString != null && !versionString.equals("")) {
                    final String[] versionSplit = versionString
                            .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (versionSplit.length >= 1) {
                        final int majorVersion = Integer.parseInt(versionSplit[0]);
                        versionMatches = (majorVersion < 8);
                    }
                }
            }
        }
        return versionMatches && isBoardOrRomMatch();
    }

    /**
     * 是否是制造商类型匹配
     */
    public static boolean isManufacturerMatch() {
        // Exact match on the lowercased manufacturer, not a substring test like the brand checks.
        return Build.MANUFACTURER.toLowerCase().equals(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 是否有ROM类型
     */
    public static boolean hasRomType() {
        return !TextUtils.isEmpty(DeviceChecker.romType);
    }

    /**
     * Returns the file value when present; only when it is missing is the reflective getter
     * invoked. Any exception from that call is swallowed and leaves null. Non-null results are
     * lowercased.
     */
    @Nullable
    private static String getSystemProperty(final Properties properties, final Method getMethod,
            final String key) {
        String value = properties.getProperty(key);
        try {
            if (value == null) {
                value = (String) getMethod.invoke(null, key);
            }
        } catch (Exception ex) {
        }
        return (value != null) ? value.toLowerCase() : value;
    }

    /**
     * 是否悬浮窗是否启用
     */
    public static boolean isFloatWindowEnabled(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOpAllowed(context, 24);
        }
        boolean result = false;
        try {
            final int flags = context.getApplicationInfo().flags;
            if ((flags & 134217728) == 134217728) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @TargetApi(19)
    private static boolean checkAppOpAllowed(final Context context, final int op) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final AppOpsManager appOpsManager =
                    (AppOpsManager) context.getSystemService(
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                final Class c = appOpsManager.getClass();
                final Method method = c.getDeclaredMethod(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        int.class, int.class, String.class);
                final Object invoke =
                        method.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
                result = ((Integer) invoke == 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Null BOARD returns false; otherwise the entries are compared exactly and case-sensitively.
     */
    private static boolean containsBoard(final String[] validBoard) {
        final String board = Build.BOARD;
        if (board == null) {
            return false;
        }
        for (String bd : validBoard) {
            if (board.equals(bd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first call decides the result from its context; later calls ignore their context and
     * return the cached value.
     */
    public static boolean isLargeScreenCached(final Context context) {
        if (DeviceChecker.screenChecked) {
            return DeviceChecker.largeScreen;
        }
        DeviceChecker.largeScreen = checkLargeScreen(context);
        DeviceChecker.screenChecked = true;
        return DeviceChecker.largeScreen;
    }
}
