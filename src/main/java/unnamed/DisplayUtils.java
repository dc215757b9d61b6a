package unnamed;

import android.content.Context;

/** Sizes in dp to pixels on the given context's display. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
