/*
 * Converts between dp and px using a density cached by init. Before init the density is 1, so
 * values pass through unchanged.
 */
package unnamed;

import android.content.Context;

public final class DensityUtils2 {
    private static float density = 1.0f;

    private DensityUtils2() {
    }

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the cast rounds positive values. For example, 10 dp at density 2.75 is
        // 27.5 + 0.5, giving 28. Negative values truncate toward zero instead.
        return (int) (dpValue * density + 0.5f);
    }

    public static int dp(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int pxToDp(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    public static int toDp(float pxValue) {
        return pxToDp(pxValue);
    }
}
