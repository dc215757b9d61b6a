/*
 * Color helpers on packed ARGB ints. They format a color through a decoded format string, blend
 * two colors channel by channel, or replace a color's alpha with a scaled value.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils {
  public static String toColorString(@ColorInt int color) {
    return String.format(StringDecoder.decode(new byte[] {  }, new byte[] {  }), color);
  }

  /**
   * Ignores the color's own alpha: a factor of 0.5 gives (int)(255 * 0.5) = 127, so the result
   * alpha is 0x7F.
   */
  public static int withAlpha(@ColorInt int color, float alphaFactor) {
    return applyAlpha(color, alphaFactor, true);
  }

  public static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {
    ratio = CommonUtils.clampFloat(ratio, 0f, 1f);
    int alpha1       = Color.alpha(color1);
    int alpha2       = Color.alpha(color2);
    // Each channel is interpolated and truncated toward zero: red 255 to 0 at ratio 0.5 gives
    // (int)(-127.5) + 255 = 128.
    int alphaResult  = (int) ((alpha2 - alpha1) * ratio) + alpha1;
    int red1         = Color.red(color1);
    int red2         = Color.red(color2);
    int redResult    = (int) ((red2 - red1) * ratio) + red1;
    int green1       = Color.green(color1);
    int green2       = Color.green(color2);
    int greenResult  = (int) ((green2 - green1) * ratio) + green1;
    int blue1        = Color.blue(color1);
    int blue2        = Color.blue(color2);
    int blueResult   = (int) ((blue2 - blue1) * ratio) + blue1;
    return Color.argb(alphaResult, redResult, greenResult, blueResult);
  }

  /**
   * alphaFactor is not clamped. It must stay within 0..1 so the alpha fits the top 8 bits before
   * the RGB bits are OR-ed back in.
   */
  public static int applyAlpha(@ColorInt int color, float alphaFactor, boolean compatMode) {
    int alpha          = compatMode ? 0xFF : Color.alpha(color);
    int alphaResult    = (int) (alpha * alphaFactor);
    return alphaResult << 24 | (0x00FFFFFF & color);
  }
}
