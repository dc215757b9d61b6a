/*
 * Holds the settings an app supplies for one ad request, and once a component is attached it reads
 * the loaded result back from it. Setters store into private fields, and several differently named
 * setters write the same field, so the last call wins. getPlatformId and getEcpm read through the
 * attached component and fall back to null and 0 until setComponent has run.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

/** 应用对一个广告的要求: context, 广告位, 展示容器和事件监听 */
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

    /** 广告加载所用的 context */
    public Context getAdCore() {
        // Returns whichever of setContext, setActivity or setAppId ran last, because all three
        // write this one field.
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Stores the activity as the plain context, so it replaces any application context set
     * earlier.
     */
    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public void setAppId(Application application) {
        this.context = application;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * setUnitId, setKey and setAdId all write placementId, so they are interchangeable and the
     * last one called wins.
     */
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

    /**
     * Package-private, so only code in this package attaches the component that getPlatformId and
     * getEcpm read.
     */
    void setComponent(AdComponent component) {
        this.component = component;
    }

    public String getPlatformId() {
        return component == null ? null : component.getInfo().getPlatformId();
    }

    public double getEcpm() {
        // Reads the component info's loader key as the eCPM, and returns 0 while no component is
        // attached.
        return component == null ? 0 : component.getInfo().getLoaderKey();
    }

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
