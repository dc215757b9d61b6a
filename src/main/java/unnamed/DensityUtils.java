/*
 * Converts between dp and px with the system display density, read once at class load and falling
 * back to 1.0.
 */
package unnamed;

import android.content.res.Resources;

public class DensityUtils {
    private static float density;

    static {
        density = 1.0f;
        Resources resources = Resources.getSystem();
        if(resources != null)
        density = resources.getDisplayMetrics().density;
    }

    /**
     * Adding 0.5 before truncation rounds: 10dp at density 2.75 gives 28.
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }
}
