/*
 * Holds update data and a slot set by bind, which returns this for chaining; dispatchEvent, called
 * after bind, passes both to the dispatcher instance; subclasses build views.
 */
package unnamed;

import android.app.Activity;

public abstract class AdRequestBase {
    public UpdateInfo adData;
    public AdRequestBuilder adSlot;

    public final AdRequestBase bind(AdRequestBuilder adSlot,
                                    UpdateInfo updateinfo) {
        this.adData = updateinfo;
        this.adSlot = adSlot;
        return this;
    }

    public final void dispatchEvent() {
        TaskDispatcher.getInstance().runTask(adData, adSlot);
    }

    public abstract DownloadCallback createAdView(UpdateInfo updateinfo, Activity activity);
}
