/*
 * Static helpers that measure system UI from window insets and display sizes. The inset-based
 * checks return false or 0 when the decor view has no insets yet, for example before it is
 * attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    public static boolean hasNavigationBar(Activity activity) {
        return viewHasNavigationBar(activity.getWindow().getDecorView());
    }

    public static boolean viewHasNavigationBar(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        // Any stable bottom inset counts as a navigation bar, and null insets count as none.
        return insets != null && insets.getStableInsetBottom() > 0;
    }

    /**
     * Gives the difference between the real and the app-usable display size. For example, a real
     * size of 1080x2340 and a usable size of 1080x2214 give {0, 126}; a bar on the side in
     * landscape shows up in x instead.
     */
    public static int[] getNavigationBarSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point usable = new Point();
        Point real = new Point();
        display.getSize(usable);
        display.getRealSize(real);
        return new int[] {real.x - usable.x, real.y - usable.y};
    }

    public static boolean supportsCutoutMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static int getNotchHeight(Context context) {
        // Contexts that are not an Activity have no window here, so they report 0.
        return context instanceof Activity ? getNotchHeight((Activity) context) : 0;
    }

    public static int getNotchHeight(Activity activity) {
        // DisplayCutout exists only from API 28 (P), so older versions report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        // Returns the top safe inset of the cutout, or 0 when there is no cutout.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
