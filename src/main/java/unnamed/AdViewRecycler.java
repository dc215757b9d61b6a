/*
 * Static helpers for ad views that do nothing when given null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** 样式视图里用的视图操作: 从父布局取下, 显示, 隐藏 */
public class AdViewRecycler {

    public static void recycle(View view) {
        // Checking the parent's type also covers a detached view, whose parent is null.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }
}
