/*
 * Converts dp to px with Math.round. For example, 3 dp at density 1.5 is 4.5, which rounds to 5.
 */
package unnamed;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
