/*
 * Provides window helpers for immersive display. applyImmersive first sets short-edges cutout
 * layout on API 28 and later, then applies light bar flags. The flags are applied only on API 26
 * and 27 for one decoded brand, and only when a system value read by reflection matches a decoded
 * string. In that case a Window method looked up by reflection is called with
 * FLAG_STATUS_BAR_LIGHT | FLAG_NAV_BAR_LIGHT, which is 0x300. Notch height comes from
 * NavigationBarUtils and is cached in a static field by getNotchHeight.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class StatusBarUtils4 {

    public static final int FLAG_STATUS_BAR_LIGHT = 0x00000100;
    public static final int FLAG_NAV_BAR_LIGHT = 0x00000200;
    public static final int FLAG_FULLSCREEN_LAYOUT = 0x00000400;

    /**
     * A value of -1 means not yet computed; any computed result, including 0, is cached.
     */
    private static int mNotchHeight = -1;

    public static void applyImmersive(final Activity activity) {
        applyCutoutLayout(activity);
        applyStatusBarStyle(activity);
    }

    public static void applyStatusBarStyle(final Activity activity) {
        setLightStatusBarFlags(activity.getWindow());
    }

    public static void applyStatusBarFlags(final Window window) {
        setLightStatusBarFlags(window);
    }

    public static void setLightStatusBarFlags(final Window window) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {// Android 8.0 / 8.1
            // String.equals makes this brand comparison case-sensitive.
            if (Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String propertyValue = getReflectedValue(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // On any reflection failure getReflectedValue returns its second argument, so the
                // comparison then runs against that default.
                if (propertyValue.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    try {
                        final Method method = Window.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
                        // A failed lookup or invoke is printed and swallowed, leaving the window
                        // unchanged.
                        method.invoke(window, FLAG_STATUS_BAR_LIGHT | FLAG_NAV_BAR_LIGHT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean hasNotch(final Activity activity) {
        // Asks NavigationBarUtils on every call instead of using the value cached by
        // getNotchHeight.
        return NavigationBarUtils.getNotchHeight(activity) > 0;
    }

    private static String getReflectedValue(String key, String defaultValue) {
        try {
            Class clz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = clz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            // The class object is passed as the receiver, and Method.invoke ignores the receiver
            // when the method is static.
            return (String) method.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static void applyCutoutLayout(final Activity activity) {
        final Window window = activity.getWindow();
        enableCutoutLayout(window);
    }

    public static void enableCutoutLayout(final Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The edited LayoutParams take effect only once they are written back with
            // setAttributes.
            window.setAttributes(lp);
        }
    }

    public static int getNotchHeight(final Activity activity) {
        if (activity == null) {
            // A null activity returns 0 without touching the cache, so a later call with an
            // activity still computes the height.
            return 0;
        }
        if (mNotchHeight == -1) {
            // The first activity's result is kept for the rest of the process and returned for
            // every later activity.
            mNotchHeight = NavigationBarUtils.getNotchHeight(activity);
        }
        return mNotchHeight;
    }

}
