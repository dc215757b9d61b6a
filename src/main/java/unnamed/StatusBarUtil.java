/*
 * Sets the status bar color and its light style through reflection. Members are looked up by
 * decoded names once in the static block, and any missing one is left null or 0.
 * setActivityStatusBarColor prefers a reflected Activity method. Otherwise it chooses the light
 * style when weighted brightness is under 50. It then either writes the color into a reflected
 * window-attributes int field or falls back to the light-style path alone. The light style goes
 * through a reflected Activity method, a private attributes flag before API 23, or the decor
 * view's system-UI visibility bits.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtil {
    private static Method setStatusBarColorMethod;
    private static Method setLightStatusBarMethod;
    private static Field windowFlagsField;
    /**
     * Stays 0 if the reflected View constant is missing, which makes setSystemUiLightStatus change
     * nothing.
     */
    private static int lightStatusBarFlag;

    static {
        try {
            setStatusBarColorMethod = Activity.class.getMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            setLightStatusBarMethod = Activity.class.getMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.TYPE);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            windowFlagsField = WindowManager.LayoutParams.class.getField(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            lightStatusBarFlag = View.class.getField(
                    StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a bit mask from the named field of params and sets or clears it in another decoded int
     * field. Returns true only when the stored flags really change; any failure is printed and
     * yields false.
     */
    private static boolean updateFlagField(WindowManager.LayoutParams params, String fieldName,
                                           boolean setValue) {
        boolean modified = false;
        try {
            Field field = params.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            int bit = field.getInt(params);
            Field flagsField = params.getClass().getDeclaredField(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            flagsField.setAccessible(true);

            int oldFlags = flagsField.getInt(params);
            int flags;
            if (setValue) {
                // For example, with bit 0x10 and old flags 0x01, setting gives 0x11 and is
                // written. Clearing gives 0x01, unchanged, so nothing is written.
                flags = bit | oldFlags;
            } else {
                flags = ~bit & oldFlags;
            }
            if (oldFlags != flags) {
                flagsField.setInt(params, flags);
                modified = true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return modified;
    }

    private static void applyLightStatusBar(Activity activity, boolean set,
                                            boolean tryWindowFlags) {
        // A found Activity method always wins; tryWindowFlags only governs the window fallback.
        if (setLightStatusBarMethod != null) {
            try {
                setLightStatusBarMethod.invoke(activity, set);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else if (tryWindowFlags) {
            setLightStatusBar(activity.getWindow(), set);
        }
    }

    public static void setWindowStatusBarColor(Window window, int statusBarColor) {
        try {
            setWindowFlags(window, statusBarColor);
            // Runs only above API 22 and always requests the light style, whatever the color.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                //亮的状态栏
                setSystemUiLightStatus(window.getDecorView(), true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setSystemUiLightStatus(View view, boolean setValue) {
        int oldSystemUiValue = view.getSystemUiVisibility();
        int newSystemUiValue;
        if (setValue) {
            //亮的状态栏
            newSystemUiValue = lightStatusBarFlag | oldSystemUiValue;
        } else {
            //暗的状态栏
            newSystemUiValue = ~lightStatusBarFlag & oldSystemUiValue;
        }
        if (newSystemUiValue != oldSystemUiValue) {
            view.setSystemUiVisibility(newSystemUiValue);
        }
    }

    /**
     * Writes the given int into the reflected attributes field. It calls setAttributes only when
     * the value differs, so an unchanged value causes no window update.
     */
    private static void setWindowFlags(Window window, int statusBarColor) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (windowFlagsField != null) {
            try {
                if (windowFlagsField.getInt(params) != statusBarColor) {
                    windowFlagsField.set(params, statusBarColor);
                    window.setAttributes(params);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    public static void setLightStatusBar(Window window, boolean setValue) {
        // Before API 23 the style is a private attributes flag updated by name. From API 23 the
        // decor view's visibility bits are used and the reflected attributes field is reset to 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowManager.LayoutParams params = window.getAttributes();
            updateFlagField(params,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), setValue);
        } else {
            View view = window.getDecorView();
            if (view != null) {
                //亮的状态栏
                setSystemUiLightStatus(view, setValue);
                setWindowFlags(window, 0);
            }
        }
    }


    public static void setActivityStatusBarColor(Activity activity, int statusBarColor) {
        if (setStatusBarColorMethod != null) {
            try {
                setStatusBarColorMethod.invoke(activity, statusBarColor);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // For example, pure red 0xFF0000 gives (255*38)>>7 = 75, so false; 0x202020 gives
            // (32*128)>>7 = 32, so true.
            boolean lightStatusBar = isColorBelowThreshold(statusBarColor, 50);
            if (windowFlagsField != null) {
                // lightStatusBar is also passed as tryWindowFlags, so without the Activity method
                // the window fallback runs only when the light style is wanted.
                applyLightStatusBar(activity, lightStatusBar, lightStatusBar);
                setWindowStatusBarColor(activity.getWindow(), statusBarColor);
            } else {
                setLightStatusBarCompat(activity, lightStatusBar);
            }
        }
    }

    public static boolean isColorBelowThreshold(int color, int threshold) {
        return compute(color) < threshold;
    }

    public static void setLightStatusBarCompat(Activity activity, boolean setValue) {
        applyLightStatusBar(activity, setValue, true);
    }

    // 按 RGB 加权计算颜色亮度
    public static int compute(int color) {
        int r = ((color & 0xff0000) >> 16);
        int g = ((color & 0xff00) >> 8);
        int b = (color & 0xff);
        // The weights 38, 75 and 15 sum to 128, so the shift by 7 divides by 128 and keeps the
        // result in 0..255. Alpha bits are masked off beforehand.
        return (r * 38 + g * 75 + b * 15) >> 7;
    }
}
