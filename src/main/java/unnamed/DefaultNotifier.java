package unnamed;

import android.content.Context;

/**
 * The default install step: the system's installer for the downloaded package ({@link AppHelper#installApk}).
 */
public class DefaultNotifier extends BaseAdLoader {

    @Override
    public void loadAd(Context context, String posId, UpdateInfo updateInfo) {
        AppHelper.installApk(posId, context);
    }
}
