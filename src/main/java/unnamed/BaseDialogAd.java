/*
 * Base for content shown in a dialog: subclasses build the Dialog, while setAdInfo supplies the
 * presenter that show and release notify. Until setAdInfo runs, show and release skip the
 * presenter, though show still needs a non-null listener for its version-code call.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

public abstract class BaseDialogAd {
    public AdRequestBuilder adInfo;
    public UpdateInfo listener;
    private AdEventListener presenter;

    public abstract Dialog createDialog(Activity owner);

    public void setListener(UpdateInfo listener) {
        this.listener = listener;
    }

    public final void release() {
        if (this.presenter != null) {
            this.presenter.onDismiss();
        }
    }

    public final void show() {
        if (this.presenter != null) {
            this.presenter.onLoaded(this.listener);
        }
        // Runs whether or not a presenter exists, and throws if setListener was never called.
        IgnoredVersionStore.ignoreVersion(this.listener.getVersionCode());
    }

    public final void reportExposure() {
        TaskDispatcher.getInstance().runTask(this.listener, this.adInfo);
    }


    public final void setAdInfo(AdRequestBuilder adInfo) {
        this.adInfo = adInfo;
        // The presenter always comes from the ad info, so replacing the ad info replaces the
        // presenter too.
        this.presenter = adInfo.getUpdateChecker();
    }
}
