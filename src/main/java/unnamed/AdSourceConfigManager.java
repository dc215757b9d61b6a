/*
 * Holds a map of ad source id configs, keyed by advertise id and loaded from AdCacheStore.
 * initDefault or initWithContext must run before getInstance, which throws IllegalStateException
 * while no instance exists. clearConfigs empties the current map and then reloads it through
 * initDefault.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigManager {

    private static AdSourceConfigManager instance;

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    private Map<String, AdSourceIDConfig> sourceConfigs;

    private AdSourceConfigManager() {
        sourceConfigs = new HashMap<>();
    }

    public static void clearConfigs() {
        if (instance != null) {
            // Empties the map object currently held; initDefault then replaces the reference with
            // a fresh load.
            instance.sourceConfigs.clear();
        }
        initDefault();
    }

    public static AdSourceConfigManager getInstance() {
        if (null == instance) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        return instance;
    }

    public static void initDefault() {
        initWithContext(null);
    }

    @Deprecated
    public static void initWithContext(Context context) {
        // The instance is created on the first call, but every call reloads sourceConfigs from the
        // store and discards the previous map reference.
        if (null == instance) {
            instance = new AdSourceConfigManager();
        }
        instance.sourceConfigs = AdCacheStore.getAdSourceIdConfigs();
        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}) + instance.sourceConfigs.toString());
    }


    public AdSourceIDConfig getConfig(String advertiseId) {
        if (sourceConfigs == null) {
            return null;
        }
        // Returns null both when no map was loaded and when the id is absent.
        if (!sourceConfigs.containsKey(advertiseId)) {
            return null;
        }
        return sourceConfigs.get(advertiseId);
    }

    public Map<String, AdSourceIDConfig> getAllConfigs() {
        // A null map yields a new, detached empty HashMap. Otherwise the live map is returned, so
        // changes a caller makes affect later getConfig lookups.
        if (sourceConfigs == null) {
            return new HashMap<>();
        }
        return sourceConfigs;
    }
}
