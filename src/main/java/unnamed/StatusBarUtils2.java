/*
 * Applies status bar colour, translucency, display-cutout layout and dark status-bar icons across
 * API levels and device ROM types, choosing paths through DeviceChecker checks and reflection.
 * setLightStatusBarMode tries three dark-icon strategies in order and records the first that
 * succeeds in statusBarMode. Later calls to it reuse that mode, and isLightStatusBarEnabled uses
 * it to undo the change. The status bar height and the light-bar flag are looked up once and
 * cached in static fields. statusBarAlpha must be set before the first height query for it to
 * affect the fallback height.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 这里提供了沉浸式状态栏的化简支持
 */
public class StatusBarUtils2 {

  /* 状态栏高度 */
  private static int statusBarHeight = -1;
  /* 未设置时为 -1，否则用于换算默认状态栏高度 */
  public static float statusBarAlpha = -1;
  public static float navBarAlpha = -1;

  /* 无黑白色状态栏文字风格 */
  private static final int STYLE_NONE = 0;
  /* 黑白色状态栏文字风格 MIUI */
  private static final int MODE_MIUI = 2;
  /* 黑白色状态栏文字风格 Flyme */
  private static final int MODE_FLYME = 1;
  /* 黑白色状态栏文字风格 M */
  private static final int MODE_ANDROID_M = 3;
  /* 已生效的模式 */
  private static int statusBarMode = STYLE_NONE;

  /* 浅色状态栏 */
  private static Integer lightStatusBarFlag;

  /** 设置状态栏黑色字体 */
  public static boolean setFlymeStatusBarDarkMode(Window window, boolean dark) {
    // Reflectively loads a class, reads a static int constant from it, then looks up a two-int
    // method on the window's runtime class. To set dark text it passes the flag twice; to clear it
    // passes 0 and the flag. A null window or any reflection failure returns false, so true means
    // the invoke completed.
    boolean result = false;
    if (window != null) {
      Class<? extends Window> clazz = window.getClass();
      try {
        int darkFlag;
        Class<?> layoutParams = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Field darkFlagField = layoutParams.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        darkFlag = darkFlagField.getInt(layoutParams);
        Method extraFlagField = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class, int.class);
        if (dark) {
          extraFlagField.invoke(window, darkFlag, darkFlag);//设置黑色字体
        } else {
          extraFlagField.invoke(window, 0, darkFlag);//清除黑色字体
        }
        result = true;
      } catch (Exception ignore) {
        // unused
      }
    }
    return result;
  }

  /** Android M 设置黑色字体 */
  @TargetApi(23)
  private static boolean setAndroidMStatusBarDarkMode(Window window, boolean dark) {
    // With dark false, LAYOUT_STABLE becomes the base value, so the light-status-bar bit is
    // dropped when the visibility is rewritten.
    int result = dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    // setSystemUiVisibility replaces the whole bitmask, so the layout and fullscreen flags already
    // set are merged back in first. This method always returns true.
    window.getDecorView().setSystemUiVisibility(buildDarkModeFlags(window, result));
    // On ROM type B the reflective path is applied as well, so both mechanisms are set together.
    if (DeviceChecker.isRomTypeB()) {
      setFlymeStatusBarDarkMode(window, dark);
    }
    return true;
  }

  /**
   * 保留当前已设置的系统 UI 标志
   */
  @TargetApi(23)
  private static int buildDarkModeFlags(Window window, int flags) {
    // Only the listed flags carry over from the current decor visibility. For example, with
    // FULLSCREEN and HIDE_NAVIGATION set and dark true, the result is LIGHT_STATUS_BAR, FULLSCREEN
    // and HIDE_NAVIGATION. A light bit from earlier is not in the list, so dark false clears it.
    flags = mergeSystemUiFlag(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    flags = mergeSystemUiFlag(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
    flags = mergeSystemUiFlag(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    flags = mergeSystemUiFlag(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    flags = mergeSystemUiFlag(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    flags = mergeSystemUiFlag(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    return flags;
  }

  /**
   * 如果存在，就合并 flag，否则返回目标flag
   *
   * @param mergeFlag 需要合并的 flag
   * @return 合并后的flag
   */
  public static int mergeSystemUiFlag(Window window, int flags, int mergeFlag) {
    // Every bit of mergeFlag must already be set, not just some of them; this matters only for
    // multi-bit masks.
    if ((window.getDecorView().getSystemUiVisibility() & mergeFlag) == mergeFlag) {
      flags |= mergeFlag;
    }
    return flags;
  }

  /**
   * 设置状态栏颜色，部分机型改为半透明状态栏
   */
  @TargetApi(19)
  public static void setStatusBarColor(Window window, @ColorInt int colorResId) {
    if (!canSetStatusBarColor()) {
      return;
    }
    // Cutout setup runs before the colour branches, so it still applies when a branch below stops
    // early.
    if (NavigationBarUtils.supportsCutoutMode()) {
      enableCutoutMode(window);
    }
    // This is an if/else-if chain, so only one branch runs. In the first two branches the bar is
    // only made translucent and the colour argument is ignored.
    if (DeviceChecker.isRomVersionBelowV8()) {
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    } else if (DeviceChecker.hasRomType() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      return;
    }
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // This overwrites the whole visibility mask and drops any LIGHT_STATUS_BAR bit set earlier.
      // Dark icons must therefore be applied after this call, not before.
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      // When light bars are allowed on M and later, the bar is forced transparent and the passed
      // colour is ignored. Otherwise the passed colour, a colour int despite the parameter name,
      // is used.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isLightStatusBarAllowed()) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorResId);
      }
    }
  }


  @TargetApi(28)
  private static void enableCutoutMode(final Window window) {
    View contentView = window.getDecorView();
    // If the decor view is not attached yet, it has no root insets, so the cutout check waits
    // until attach.
    if (contentView == null) {
      return;
    }
    if (ViewCompat.isAttachedToWindow(contentView)) {
      setCutoutModeForView(window, contentView);
    } else {
      contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          // The listener removes itself first so the cutout setup runs only once per call.
          v.removeOnAttachStateChangeListener(this);
          applyDisplayCutoutMode(window, v);
        }
        @Override
        public void onViewDetachedFromWindow(View v) {
        }
      });
    }
  }

  @TargetApi(28)
  private static void setCutoutModeForView(Window window, View view) {
    // Short-edges mode is set only when insets exist and report a cutout; otherwise the window
    // attributes stay unchanged.
    if (view.getRootWindowInsets() == null) {
      return;
    }
    if (view.getRootWindowInsets().getDisplayCutout() == null) {
      return;
    }
    WindowManager.LayoutParams params = window.getAttributes();
    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    window.setAttributes(params);
  }

  /** 获取当前状态栏的高度 */
  public static int getStatusBarHeight(Context context) {
    // -1 means not computed yet. The first result, including 0 on large screens, is cached for
    // every later call whatever context is passed.
    if (statusBarHeight == -1) {
      initStatusBarHeight(context);
    }
    return statusBarHeight;
  }

  /** 初始化状态栏的高度 */
  private static void initStatusBarHeight(Context context) {
    // Instantiates a class by reflection and reads an int field holding a dimension resource id.
    // On a board/ROM match it tries an alternative field first and falls back to the default field
    // if that lookup fails. Any failure leaves the height at -1.
    int statusBarHeight1 = -1;
    Class<?> c;
    Object obj = null;
    Field field;
    Field field_cutout_height;
    try {
      c = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
      obj = c.newInstance();
      if (DeviceChecker.isBoardOrRomMatch()) {
        field = null;
        try {
          field = c.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      } else {
        field = null;
      }
      if (field != null) {
        field_cutout_height = field;
      } else {
        field_cutout_height = c.getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }

      int i = Integer.parseInt(field_cutout_height.get(obj).toString());
      statusBarHeight1 = context.getResources().getDimensionPixelSize(i);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    // The cached height is 0 only on a large screen whose reported height is above 25dp. Otherwise
    // a value of zero or less, including -1 after a failure, is replaced by the fallback.
    if (!DeviceChecker.isLargeScreenCached(context) || statusBarHeight1 <= ScreenUtils2.dpToPx(context, 25)) {
      if (statusBarHeight1 <= 0) {
        if (statusBarAlpha == -1) {
          statusBarHeight1 = ScreenUtils2.dpToPx(context,
              DEFAULT_HEIGHT_DP);
        } else {
          // statusBarAlpha acts as a pixels-per-dp multiplier with rounding. For example, 2.75 ×
          // 25 = 68.75, plus 0.5 truncates to 69 px.
          statusBarHeight1 = (int) ((statusBarAlpha * DEFAULT_HEIGHT_DP) + 0.5f);
        }
      }
      statusBarHeight = statusBarHeight1;
    } else {
      statusBarHeight = 0;
    }
  }


  private static boolean canSetStatusBarColor() {
    // Colouring needs KitKat or later. On brand-matched devices it also needs Oreo or later;
    // otherwise setStatusBarColor does nothing.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (!DeviceChecker.isBrandMatch() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
  }

  public static void setStatusBarColorForActivity(Activity act, @ColorInt int colorRes){
    setStatusBarColor(act.getWindow(), colorRes);
  }

  private static final int DEFAULT_HEIGHT_DP = 25;

  public static void setTransparentStatusBarForActivity(Activity act) {
    setTransparentStatusBar(act.getWindow());
  }

  /** 半透明黑色状态栏 */
  public static void setTransparentStatusBar(Window window) {
    // 0x40000000 is an ARGB colour: black at alpha 0x40, about 25% opacity.
    setStatusBarColor(window, 0x40000000);
  }

  public static void applyDisplayCutoutMode(Window window, View view) {
    setCutoutModeForView(window, view);
  }

  /**
   * 通过 LayoutParams 设置状态栏深色图标
   */
  public static boolean setDarkIconByLayoutParams(Window window, boolean darkIcon) {
    boolean success = false;
    if (window != null) {
      // The system UI visibility path always runs first, whatever happens with the reflection
      // below. So a success recorded as MODE_MIUI also has the M flags applied.
      setAndroidMStatusBarDarkMode(window, darkIcon);
      try {
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (attrs != null) {
          Field flags = WindowManager.LayoutParams.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
          Field viewFlags = WindowManager.LayoutParams.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
          flags.setAccessible(true);
          viewFlags.setAccessible(true);
          // Reads a static int bit and an int field on the window's attributes, sets or clears
          // that bit, and writes the attributes back. The result is true only if every reflective
          // step succeeds.
          int bit = flags.getInt(null);
          int value = viewFlags.getInt(attrs);
          if (darkIcon) {
            value |= bit;
          } else {
            value &= ~bit;
          }
          viewFlags.setInt(attrs, value);
          window.setAttributes(attrs);
          success = true;
        }
      } catch (Exception ignore) {
        // unused
      }
    }
    return success;
  }

  @SuppressWarnings("unused")
  public static void setNavBarAlpha(float navAlpha) {
    navBarAlpha = navAlpha;
  }

  @SuppressWarnings("unused")
  public static void setStatusBarAlpha(float alpha) {
    statusBarAlpha = alpha;
  }

  public static boolean isFullScreen(Activity ctx) {
    try {
      // Only the window's FLAG_FULLSCREEN attribute is checked, not the system UI visibility
      // flags. An exception, for example from a null activity, gives false.
      if ((ctx.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean isLightStatusBarAllowed() {
    // On the two matched models this returns false, and setStatusBarColor then uses the passed
    // colour instead of transparent.
    if (DeviceChecker.isModelMatchOne() || DeviceChecker.isModelMatchTwo()) {
      return false;
    }
    return true;
  }

  public static Integer getLightStatusBarFlag(Context context) {
    // Only a found flag is cached. If no library name matches or the field lookup fails, the
    // result is null and the scan runs again on the next call.
    if (lightStatusBarFlag != null) {
      return lightStatusBarFlag;
    }
    final PackageManager pm = context.getPackageManager();
    final String[] features = pm.getSystemSharedLibraryNames();
    String value = null;
    // Each shared library name is tested for an exact match, then a prefix match. A later matching
    // entry overwrites the field name picked by an earlier one.
    for (String feature : features) {
      if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(feature)) {
        value = StringDecoder.decode(new byte[]{}, new byte[]{});
      } else if (feature.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
        value = StringDecoder.decode(new byte[]{}, new byte[]{});
      }
    }
    if (value != null) {
      try {
        Field field = View.class.getField(value);
        if (field != null && field.getType() == int.class) {
          StatusBarUtils2.lightStatusBarFlag = field.getInt(null);
        }
      } catch (Exception ignored) {
        // unused
      }
    }
    return StatusBarUtils2.lightStatusBarFlag;
  }

  /**
   * 设置状态栏黑色字体，返回是否设置成功
   *
   * @param activity 这里为了跟设置 activity 对应
   */
  public static boolean setLightStatusBarMode(Activity activity) {
    if (activity == null) {
      return false;
    }
    // Returns false for the second matched model before any mode is tried or reused.
    if (DeviceChecker.isModelMatchTwo()) {
      return false;
    }
    // Once a mode is recorded it is reused. If the reuse fails, this returns false but keeps the
    // recorded mode.
    if (statusBarMode != STYLE_NONE) {
      return setDarkModeByType(activity, statusBarMode);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (isDarkModeSupported() &&
          setFlymeStatusBarDarkMode(activity.getWindow(), true)) {
        statusBarMode = MODE_FLYME;
      } else if (setDarkIconByLayoutParams(activity.getWindow(), true)) {
        statusBarMode = MODE_MIUI;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setAndroidMStatusBarDarkMode(activity.getWindow(), true);
        // The M path is recorded and reported as successful unconditionally, because
        // setAndroidMStatusBarDarkMode always returns true.
        statusBarMode = MODE_ANDROID_M;
      } else {
        return false;
      }
      return true;
    }
    return false;
  }

  private static boolean setDarkModeByType(Activity activity, int statusBarMode) {
    // The parameter shadows the field. An unrecognised mode returns false.
    if (statusBarMode == MODE_FLYME) {
      return setFlymeStatusBarDarkMode(activity.getWindow(), true);
    } else if (statusBarMode == MODE_MIUI) {
      return setDarkIconByLayoutParams(activity.getWindow(), true);
    } else if (statusBarMode == MODE_ANDROID_M) {
      return setAndroidMStatusBarDarkMode(activity.getWindow(), true);
    }
    return false;
  }

  /**
   * 与 setLightStatusBarMode 配合使用，按已生效的模式清除黑色字体
   */
  public static boolean isLightStatusBarEnabled(Activity window) {
    // Despite its name, this clears dark icons using the recorded mode. STYLE_NONE means nothing
    // was applied, so it returns true without changes. A null activity gives false.
    if (window == null) {
      return false;
    }
    if (statusBarMode == STYLE_NONE) {
      return true;
    }
    if (statusBarMode == MODE_FLYME) {
      return setFlymeStatusBarDarkMode(window.getWindow(), false);
    }

    if (statusBarMode == MODE_MIUI) {
      return setDarkIconByLayoutParams(window.getWindow(), false);
    }

    if (statusBarMode == MODE_ANDROID_M) {
      return setAndroidMStatusBarDarkMode(window.getWindow(), false);
    }
    return true;
  }

  private static boolean isDarkModeSupported() {
    // The reflective path is tried first for ROM type B only below M; on M and later, type B
    // reaches it through setAndroidMStatusBarDarkMode instead. Types A, C, D and E use it at any
    // API level.
    return (DeviceChecker.isRomTypeB() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
        DeviceChecker.isRomTypeA() ||
        DeviceChecker.isRomTypeC() ||
        DeviceChecker.isRomTypeD() ||
        DeviceChecker.isRomTypeE();
  }

}
