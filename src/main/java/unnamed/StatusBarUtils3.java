/*
 * Static helpers that style an activity's status bar and measure its height, branching on API
 * level. Marshmallow and later can switch the bar to dark icons, Lollipop and later color the bar
 * directly, and KitKat falls back to a translucent bar with an optional tint view. The measured
 * height is cached in one static field shared by every caller, so only the first successful lookup
 * does the work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarUtils3 {
    private static final int DEFAULT_ACTION_BAR_HEIGHT_DP = 36;
    /**
     * This is zero until a lookup succeeds; any value above zero is returned as is by later calls.
     */
    private static int cachedStatusBarHeight;

    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing keeps the flags already set and only adds dark icons, which need API 23.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void adjustViewHeight(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context.getResources());
            // A view without layout params is left unchanged.
            if (layoutParams != null) {
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the translucent flag is cleared so the bar color applies,
            // content is laid out under the bar, and color 0 makes the bar fully transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * i2 is the bar color on API 23 and later, where contentDark can also switch on dark icons; i3
     * is the color from Lollipop up to Marshmallow and the KitKat tint.
     */
    public static void setStatusBarColor(@NonNull Activity activity, boolean contentDark, int i2, int i3) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(i2);
                if (contentDark) {
                    setLightStatusBar(activity);
                }
            } else {
                window.setStatusBarColor(i3);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                SystemBarTintManager systemBarTintManager = new SystemBarTintManager(activity);
                // Any failure from the tint manager is swallowed, leaving the bar translucent.
                systemBarTintManager.setStatusBarTintEnabled(true);
                systemBarTintManager.setStatusBarTintColor(i3);
            } catch (Exception ex) {
            }
        }
    }

    // Tries reflection first, then the resource identifier, then a default height
    public static int getStatusBarHeight(Resources resources) {
        if (resources == null) {
            // Null resources give the default height without touching the cache.
            return getDefaultStatusBarHeight();
        }
        if (cachedStatusBarHeight <= 0) {
            try {
                Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Object newInstance = cls.newInstance();
                // The reflected field value is parsed as a resource id and its pixel size is
                // stored; any exception is printed and the next fallback runs.
                cachedStatusBarHeight = resources.getDimensionPixelSize(Integer.parseInt(cls.getField(StringDecoder.decode(new byte[]{}, new byte[]{})).get(newInstance).toString()));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Each fallback runs only while the cache is still not positive, so a -1 from the
        // identifier lookup falls through to the default.
        if (cachedStatusBarHeight <= 0) {
            cachedStatusBarHeight = getStatusBarHeightFromResources(resources);
        }
        if (cachedStatusBarHeight <= 0) {
            cachedStatusBarHeight = getDefaultStatusBarHeight();
        }
        return cachedStatusBarHeight;
    }

    public static void setStatusBarMode(Activity activity, boolean isDark) {
        if (activity == null) {
            return;
        }
        // The flag is inverted. A dark request gives contentDark false and color 0 before
        // Marshmallow. A light request asks for dark icons and passes the constant as the
        // pre-Marshmallow color. The Marshmallow-and-later color is 0 either way.
        boolean z = !isDark;
        setStatusBarColor(activity, z, 0, z ? 855638016 : 0);
    }

    private static int getStatusBarHeightFromResources(Resources resources) {
        int identifier = resources.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getIdentifier returns 0 when no match exists, which maps to -1.
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return -1;
    }

    private static int getDefaultStatusBarHeight() {
        return DensityUtils.dpToPx(36.0f);
    }

    public static void setFullScreen(Window window) {
        int i2 = Build.VERSION.SDK_INT;
        if (i2 < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (i2 >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static int getStatusBarHeightCompat(Resources resources) {
        // Below KitKat the result is 0, with no lookup or caching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getStatusBarHeight(resources);
        }
        return 0;
    }
}
