package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

/**
 * What the app asks of one ad (AdComponent): the context and the ad position, the container it shows in, and the
 * listener of its events. Callers set the context and the position under several names.
 */
public class AdConfig3 {
    private Context context;
    private String placementId;
    private ViewGroup container;
    private boolean autoLoad;
    private String source;
    private String timestamp;
    private AdComponent component;
    private AdViewProvider viewProvider;
    private boolean expanded;
    private AdStateListener3 listener;

    /** The context that the ad loads with. */
    public Context getAdCore() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public void setAppId(Application application) {
        this.context = application;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setUnitId(String unitId) {
        this.placementId = unitId;
    }

    public void setKey(String key) {
        this.placementId = key;
    }

    public void setAdId(String adId) {
        this.placementId = adId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /** The ad made with this config, which tells its loaded ad's network and eCPM. */
    void setComponent(AdComponent component) {
        this.component = component;
    }

    /** The network of the loaded ad. */
    public String getPlatformId() {
        return component == null ? null : component.getInfo().getPlatformId();
    }

    public double getEcpm() {
        return component == null ? 0 : component.getInfo().getLoaderKey();
    }

    /** The app's own native layout, if it renders the ad itself. */
    public AdViewProvider getViewProvider() {
        return viewProvider;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public AdStateListener3 getListener() {
        return listener;
    }

    public void setListener(AdStateListener3 listener) {
        this.listener = listener;
    }
}
