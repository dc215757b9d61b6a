package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/** The page that the ads which bring no container of their own show in: the activity in front and its content. */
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
