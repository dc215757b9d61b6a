/*
 * Static helpers for Android screen geometry, unit conversion, window flags, locale, settings
 * lookups and a few device queries. Screen dimensions come from measureScreenSize through
 * getScreenSize. The adjusted-height methods take one of those dimensions, check orientation and
 * DeviceChecker results, and subtract notch or navigation-bar sizes obtained from
 * NavigationBarUtils. Unit conversions add 0.5 before truncating. They use either a context's
 * metrics or the system density captured once at class load. Some settings keys and reflection
 * names are static fields decoded at class initialization, others are decoded at each call, and
 * the system-feature result is cached after the first query.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class ScreenUtils2 {
    private static final String unusedStringKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The secure and global settings keys are computed once when the class initializes, and each
     * is read by exactly one settings method below.
     */
    private static final String secureSettingKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String secureSettingKeyAlt = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String globalSettingKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String globalSettingKeyAlt = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Stays null until hasSystemNavigationFeature first runs, then holds that result for every
     * later call in the process.
     */
    private static Boolean cachedHasSystemFeature = null;

    public static boolean isAtLeastLollipop() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Removes the same two flags that setTranslucentFlags adds.
     */
    public static void clearTranslucentFlags(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Passing true resolves theme references so tv.data holds the final dimension; a theme
        // without the attribute yields 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static boolean isSecureSettingDisabled(Context context) {
        // A missing setting reads as the default 0, so absence counts as disabled and returns
        // true.
        int flag = Settings.Secure.getInt(context.getContentResolver(), secureSettingKeyAlt, 0);
        return (flag == 0);
    }

    /**
     * Read from system resources at class load, so the NoContext conversions ignore any
     * per-context density or configuration override.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    public static int pxToDp(Context context, int pxValue) {
        float f2 = pxValue / getDensity(context);
        // Adding 0.5 before the cast rounds half up for positive values: 75 px at density 2.0
        // gives 37.5 + 0.5, cast to 38. The cast truncates toward zero, so -75 gives -37.
        return (int) (f2 + 0.5D);
    }

    public static void setTranslucentFlags(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isNotFullscreen(Context context) {
        // A non-Activity context has no window to inspect, so it is reported as not fullscreen.
        if (!(context instanceof Activity))
            return true;
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        // 1024 is the bit value of FLAG_FULLSCREEN; only that bit is tested, and other flags do
        // not matter.
        return ((attrs.flags & 1024) != 1024);
    }

    public static int pxToDpNoContext(float pxValue) {
        return (int) (pxValue / density + 0.5F);
    }

    public static String getLocaleString(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale currentLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the first entry of the locale list is the primary locale; earlier
            // releases expose only the single locale field.
            currentLocale = config.getLocales().get(0);
        } else {
            currentLocale = config.locale;
        }
        // Builds language, then the decoded string, then country; a locale without a country
        // leaves the country part empty.
        return currentLocale.getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentLocale.getCountry();
    }

    private static int getStatusBarHeight(Context context) {
        // -1 marks a failed lookup, distinct from a real 0; getBottomBarHeight relies on this by
        // testing for values of at least 0.
        int result = -1;
        int resId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (resId > 0)
            result = context.getResources().getDimensionPixelSize(resId);
        return result;
    }

    public static boolean hasPermanentMenuKey2(Context context) {
        // Before Honeycomb a hardware menu key is assumed. API 11 to 13 return false, because the
        // ViewConfiguration query exists only from Ice Cream Sandwich.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return false;
    }

    // Starts from the display metrics, then prefers the sizes reported by reflection and the real display size.
    private static int[] measureScreenSize(Context context) {
        // Index 0 receives the first measured dimension (i) and index 1 the second (j).
        int[] arrayOfInt = new int[2];
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int i = dm.widthPixels;
        int j = dm.heightPixels;
        // Each reflective call can override the metrics values. If the first call succeeds and the
        // second throws, i is updated while j keeps the metrics height.
        try {
            Method localMethod = Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[0]);
            i = ((Integer) localMethod.invoke(display, new Object[0])).intValue();
            j = ((Integer) Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[0]).invoke(display, new Object[0])).intValue();
        } catch (Exception ignored) {
        }
        // getRealSize needs API 17. It fills localPoint before the reflective call, but if that
        // call throws, i and j are not reassigned and keep their earlier values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                Point localPoint = new Point();
                display.getRealSize(localPoint);
                Display.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[] { Point.class }).invoke(display, new Object[] { localPoint });
                i = localPoint.x;
                j = localPoint.y;
            } catch (Exception ignored) {
            }
        arrayOfInt[0] = i;
        arrayOfInt[1] = j;
        return arrayOfInt;
    }

    public static boolean isGlobalSettingEnabled(Context context) {
        // An absent global setting reads as 0 and yields false.
        int flag = Settings.Global.getInt(context.getContentResolver(), globalSettingKeyAlt, 0);
        return (flag != 0);
    }

    public static boolean hasNoNavigationKeys(Context context) {
        boolean hasMenuKeys = ViewConfiguration.get(context).hasPermanentMenuKey();
        // Key code 4 is KEYCODE_BACK; the result is true only when neither a permanent menu key
        // nor a back key is reported.
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
        return (!hasMenuKeys && !hasBackKey);
    }

    public static boolean isSecureSettingEnabled(Context context) {
        int flag = Settings.Secure.getInt(context.getContentResolver(), secureSettingKey, 0);
        return (flag != 0);
    }

    public static boolean isCountryLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale localLocale = null;
        localLocale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? config.getLocales().get(0) : config.locale;
        return (localLocale.getCountry()).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean hasNavigationBarSpace(Context context) {
        // Returns false whenever the reflective flag cannot be read. Past that, only brand group
        // one consults the secure setting, and every other brand returns true.
        if (!isSystemFlagEnabled())
            return false;
        if (DeviceChecker.isBrandGroupOne())
            return isSecureSettingEnabled(context);
        return true;
    }

    public static int getActivityContentHeight(Activity activity) {
        return getAdjustedScreenHeight(activity, NavigationBarUtils.hasNavigationBar(activity));
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getViewContentHeight(View view) {
        Context context = view.getContext();
        return getAdjustedScreenHeight(context, NavigationBarUtils.viewHasNavigationBar(view));
    }

    /**
     * Uses two lookup paths: a resource identifier for matching manufacturers, otherwise a
     * reflectively created object whose public field holds a resource id. Any failure on the
     * reflective path prints the trace and leaves 0.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (DeviceChecker.isManufacturerMatch()) {
            int resId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (resId > 0)
                result = context.getResources().getDimensionPixelSize(resId);
        } else {
            try {
                Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Object obj = c.newInstance();
                Field field = c.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The field value goes through toString and parseInt, so a non-numeric value
                // throws and is caught below, leaving 0.
                int i = Integer.parseInt(field.get(obj).toString());
                if (i > 0)
                    result = context.getResources().getDimensionPixelSize(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Starts from index 0 of getScreenSize and subtracts only in landscape. For example, with no
     * navigation bar, a brand match, a release below O and a notch height of 80, it subtracts 160.
     */
    public static int getAdjustedScreenHeight(Context context, boolean navigationFlag) {
        int[] screenSize = getScreenSize(context);
        int realHeight = screenSize[0];
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean i = (context.getResources().getConfiguration()).orientation == 2;
        if (!navigationFlag) {
            if (i && DeviceChecker.isBrandMatch() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                realHeight -= 2 * NavigationBarUtils.getNotchHeight(context);
        } else {
            // With a navigation bar, brand group two subtracts element 1 of the navigation bar
            // size array unless the secure setting reads as disabled.
            if (i && DeviceChecker.isBrandGroupTwo() && !isSecureSettingDisabled(context))
                realHeight -= (NavigationBarUtils.getNavigationBarSize(context))[1];
        }
        return realHeight;
    }

    public static int dpToPx(Context context, int f) {
        // Rounds half up: 16 dp at density 2.75 gives 44.0 + 0.5, cast to 44.
        return (int) (getDensity(context) * f + 0.5D);
    }

    /**
     * Settings.Global exists only from API 17, and the method does no version check itself, so
     * callers on older releases must not reach it.
     */
    @TargetApi(17)
    public static boolean isGlobalSettingZero(Context context) {
        int flag = Settings.Global.getInt(context.getContentResolver(), globalSettingKey, 0);
        return (flag == 0);
    }

    // Reads a boolean from a system singleton via reflection; false when unavailable.
    private static boolean isSystemFlagEnabled() {
        boolean flag = false;
        // setAccessible lets non-public methods be invoked, and the null receiver works because
        // the first method is static. A null Boolean result throws on unboxing, which is caught
        // and leaves false.
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method1 = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[0]);
            method1.setAccessible(true);
            Object instance = method1.invoke(null, new Object[0]);
            Method method2 = instance.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[0]);
            method2.setAccessible(true);
            flag = (Boolean)method2.invoke(instance, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private static int getAdjustedHeight(Context context, boolean navigationFlag) {
        // Reads index 1 of getScreenSize and adjusts only in portrait (orientation 1), subtracting
        // twice the notch height under the same brand and pre-O conditions as
        // getAdjustedScreenHeight.
        int realHeight = getScreenSize(context)[1];
        boolean i = ((context.getResources().getConfiguration()).orientation == 1);
        if (!navigationFlag && i && DeviceChecker.isBrandMatch() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            realHeight = realHeight - 2 * NavigationBarUtils.getNotchHeight(context);
        return realHeight;
    }

    public static int getViewAdjustedHeight(View view) {
        Context context = view.getContext();
        return getAdjustedHeight(context, NavigationBarUtils.viewHasNavigationBar(view));
    }

    public static boolean isFullscreen(Activity activity) {
        WindowManager.LayoutParams localLayoutParams = (activity.getWindow().getAttributes());
        // Tests the same FLAG_FULLSCREEN bit as isNotFullscreen, but requires an Activity, so
        // there is no non-Activity fallback.
        return ((localLayoutParams.flags & 1024) == 1024);
    }

    public static int spToPx(Context context, int spValue) {
        // scaledDensity includes the user's font scale, so sp results differ from dp once the
        // system font size is changed.
        return (int) (spValue * getScaledDensity(context) + 0.5D);
    }

    public static boolean isExternalStorageMounted() {
        // Compares the decoded constant against the current external storage state string.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Environment.getExternalStorageState());
    }

    public static int getScreenWidth(Context context) {
        return (getDisplayMetrics2(context)).widthPixels;
    }

    public static int getActivityAdjustedHeight(Activity activity) {
        return getAdjustedHeight(activity, NavigationBarUtils.hasNavigationBar(activity));
    }

    public static int getBottomBarHeight(Context context) {
        // Devices with a permanent menu key or a back key get 0; only key-less devices go on to
        // measure.
        if (!hasNoNavigationKeys(context)) {
            return 0;
        }
        int statusBarHeight = getStatusBarHeight(context);
        // A found status bar resource wins. Otherwise the full measured height minus the metrics
        // height is returned, for example 2340 - 2200 = 140.
        if (statusBarHeight >= 0) {
            return statusBarHeight;
        }
        int b = getScreenSize(context)[1];
        return b - getScreenHeightWithStatusBar(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Absent packages surface as NameNotFoundException rather than a null result, and both
            // cases return false.
            if (info != null)
                return true;
            return false;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int pxToSp(Context context, int pxValue) {
        float str = pxValue / getScaledDensity(context);
        return (int) (str + 0.5D);
    }

    public static final boolean hasSystemNavigationFeature(Context context) {
        PackageManager packageManager;
        // The first caller's context decides the cached value, and later contexts are not
        // consulted.
        if (cachedHasSystemFeature == null) {
            packageManager = context.getPackageManager();
            boolean s1 = packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean s2 = packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cachedHasSystemFeature = (s1 || s2);
        }
        return cachedHasSystemFeature;
    }

    public static int[] getScreenSize(Context context) {
        // Each call measures again and returns a fresh array.
        int[] screenSizes = measureScreenSize(context);
        return screenSizes;
    }

    public static float getScaledDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.scaledDensity;
    }

    public static int dpToPxNoContext(int f) {
        return (int) (f * density + 0.5F);
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns true whenever an active network is reported; its connection state is not
        // examined.
        return (info != null);
    }

    public static int getScreenHeightWithStatusBar(Context context) {
        int width = (getDisplayMetrics2(context)).heightPixels;
        // Despite its name, width holds the metrics height. When the manufacturer matches and the
        // global setting is on, the status bar height is added, and a failed lookup returns -1,
        // which reduces the result by one.
        if (DeviceChecker.isManufacturerMatch() && isGlobalSettingEnabled(context))
            width += getStatusBarHeight(context);
        return width;
    }
}
