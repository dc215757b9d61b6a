/*
 * Base class for ad platform SDK modules. Subclasses supply an id and onInit. The class keeps a
 * volatile initialized flag that gates init, and gives defaults for version, extra text, silence
 * and the optional activity and event hooks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class BaseModule implements AdPlatformSdk {
    public abstract String getId();

    /**
     * The key defaults to the id, so unless a subclass overrides this, modules with the same id
     * report the same key.
     */
    public String getKey() {
        return getId();
    }

    public boolean isEnabled = true;

    public String getVersionName() {
        return null;
    }

    /** AdVersionRegistry 不知道平台 SDK 的版本时, 调试日志显示的内容 */
    public String getExtra() {
        // Defaults to the version name, which is null unless a subclass overrides getVersionName.
        return getVersionName();
    }

    public int getVersion() {
        return 0;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Private and volatile, so it changes only through markInitialized and resetInitialized, and a
     * write on one thread is seen by the next init on another.
     */
    private volatile boolean initialized;
    public void resetInitialized() {
        initialized = false;
    }

    public abstract void onInit(Context ctx, AdConfig adConfig);

    public void init(Context ctx, AdConfig adConfig) {
        // onInit runs only while the flag is false, and init itself never sets it.
        if (!isInitialized()) {
            onInit(ctx, adConfig);
        }
    }

    public void onEvent(String key) {

    }

    public void markInitialized() {
        initialized = true;
    }

    public interface InitCallback {
        void onResult(boolean success, String errorMessage);
    }

    public void initWithCallback(Context ctx, AdConfig adConfig, InitCallback callback) {
        // Unlike init, this skips the initialized check. Whenever a callback is given, it is told
        // success with a null message.
        onInit(ctx, adConfig);
        if (callback != null) {
            callback.onResult(true, null);
        }
    }

    public boolean isSilent() {
        return false;
    }
    public void reportState(boolean success) {
        LogHelper.warn(null,getId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Deprecated
    public boolean isAvailable(int type) {
        return true;
    }

    @Deprecated
    public boolean hasFeature(int type) {
        return false;
    }

    public void onActivityResumed(Activity activity) {

    }
}
