/*
 * Sizes and styles an Activity's status bar area. A status bar height is measured once by
 * initStatusBarHeight, cached in a static field shared by all activities, and used to add or
 * remove a top margin, padding or extra height on views. The other methods toggle the
 * light-status-bar flag and set the bar color or transparency by API level, using
 * SystemBarTintManager on API 19–20.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarUtils {


    /**
     * Casts the first child's params to FrameLayout.LayoutParams. The margin is assigned, not
     * added, so repeated calls stay at one bar height.
     */
    public static void adjustContentTopMargin(Activity activity) {
        int statusBarHeight = getStatusBarHeight(activity);

        // 获取根内容容器
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ViewGroup contentView = (ViewGroup) content;
            View rootView = contentView.getChildAt(0);

            if (rootView != null) { // 获取LayoutParams并调整顶部外边距
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) rootView.getLayoutParams();
                params.topMargin = statusBarHeight;
                rootView.setLayoutParams(params);
            }
        }
    }


    /**
     * ORs in only the light flag and keeps the other visibility bits. Below API 23 it does
     * nothing.
     */
    public static void setLightStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static boolean isLightStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            return (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        return false;
    }


    /**
     * Height in pixels. Zero means not yet measured, so getStatusBarHeight retries on every call
     * until a positive value is found.
     */
    private static int statusBarHeight;
    public static int getStatusBarHeight(Activity activity) {
        if (statusBarHeight <= 0) {
            initStatusBarHeight(activity);
        }
        return statusBarHeight;
    }

    /**
     * T erases to MarginLayoutParams, so params of another type throw ClassCastException, which is
     * caught and printed just like null params. The margin is written into the existing params
     * object.
     */
    public static <T extends ViewGroup.MarginLayoutParams> void applyStatusBarTopMargin(Activity activity, View target) {
        try {
            int statusBarHeight = getStatusBarHeight(activity);
            T layoutParams = (T) target.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * The new height is the bar height plus the given height, for example 72 + 48 = 120 px. A view
     * without params throws inside the try and stays unchanged.
     */
    public static void setViewHeightWithStatusBar(Activity activity, View v, int height) {
        try {
            int statusBarHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = statusBarHeight + height;
            v.setLayoutParams(layoutParams);
            v.requestLayout();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
    /**
     * First uses the top of the decor view's visible display frame. If that is not positive, it
     * falls back to a dimension resource found through getIdentifier. If getIdentifier returns 0,
     * getDimensionPixelSize throws Resources.NotFoundException out of this method.
     */
    public static void initStatusBarHeight(Activity activity) {
        if (statusBarHeight <= 0) {
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
            if (statusBarHeight <= 0) {
                Resources res = activity.getResources();
                int statusbarHeightId = res.getIdentifier(lIllllI.II1i(new byte[]{}, new byte[]{}),
                        lIllllI.II1i(new byte[]{}, new byte[]{}),
                        lIllllI.II1i(new byte[]{}, new byte[]{}));
                statusBarHeight = res.getDimensionPixelSize(statusbarHeightId);
            }
        }
    }

    public static void clearLightStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Passing 0 makes the view exactly as tall as the status bar.
     */
    public static void setViewStatusBarHeight(Activity activity, View target) {
        setViewHeightWithStatusBar(activity, target, 0);
    }

    /**
     * API 21+ colors the window's bar directly, API 19–20 uses a tint view, and anything older is
     * left unchanged.
     */
    public static void setStatusBarColor2(Activity activity, int colorInt) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(colorInt);
            } else {
                try {
                    SystemBarTintManager statusBarTint = new SystemBarTintManager(activity);
                    statusBarTint.setStatusBarTintEnabled(true);
                    statusBarTint.setStatusBarTintColor(colorInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * setSystemUiVisibility replaces all earlier flags, so a light status bar set before this call
     * is lost. On API 19–20 only the tint is switched off.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                try {
                    SystemBarTintManager statusBarTint = new SystemBarTintManager(activity);
                    statusBarTint.setStatusBarTintEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The visibility reset wipes the light flag, so setLightStatusBar must run after it. API 23+
     * uses defaultColor, and API 21–22 uses compactShadowColor, where the light flag is
     * unavailable. API 19–20 turns the window translucent and tints it with compactShadowColor.
     */
    public static void setStatusBarStyle(@NonNull Activity activity, boolean isLightMode,
                                         @ColorInt int defaultColor, @ColorInt int compactShadowColor) {
        Window window = activity.getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                window.setStatusBarColor(defaultColor);
                if (isLightMode) {
                    setLightStatusBar(activity);
                }
            } else {
                window.setStatusBarColor(compactShadowColor);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                SystemBarTintManager statusBarTint = new SystemBarTintManager(activity);
                statusBarTint.setStatusBarTintEnabled(true);
                statusBarTint.setTintColor(compactShadowColor);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Reverses adjustContentTopMargin by subtracting one bar height, but only if the margin is at
     * least that big. For example, 72 with a 72 px bar becomes 0, while 40 stays 40.
     */
    public static void removeStatusBarMargin(Activity activity) {
        int statusBarHeight = getStatusBarHeight(activity);

        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ViewGroup contentView = (ViewGroup) content;
            View rootView = contentView.getChildAt(0);

            if (rootView != null) {
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) rootView.getLayoutParams();
                if (params != null) {
                    if (params.topMargin >= statusBarHeight) {
                        params.topMargin -= statusBarHeight;
                        rootView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Replaces the top padding with the bar height rather than adding to it, and keeps the other
     * three sides.
     */
    public static void setStatusBarPadding(Activity activity, View contentView) {
        try {
            int statusBarHeight = getStatusBarHeight(activity);
            contentView.setPadding(contentView.getPaddingLeft(), statusBarHeight,
                    contentView.getPaddingRight(), contentView.getPaddingBottom());
            contentView.requestLayout();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
