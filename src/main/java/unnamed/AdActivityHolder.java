/*
 * Static helpers that find the top activity through SdkCore and its android.R.id.content view,
 * which holds the setContentView content. Both return null when there is no top activity, and the
 * banner container is the same view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/** 没有自带容器的广告展示所在的页面: 前台 Activity 和它的内容视图 */
public final class AdActivityHolder {

    private AdActivityHolder() {
    }

    public static Activity getActivity() {
        return SdkCore.getTopActivity();
    }

    public static ViewGroup getContainer() {
        Activity activity = getActivity();
        return activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
    }

    public static ViewGroup getBannerContainer() {
        return getContainer();
    }
}
