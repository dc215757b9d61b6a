package unnamed;

/**
 * The debug switch of the app's settings: when it is on, values come from the stored overrides
 * (ExternalPropertyStore, PrefsStringStore, KeyValueStore) instead of the app's configuration.
 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    public static boolean isEnabled() {
        return DebugConfig.isDebug();
    }

    /** The switch as the keys of stored values take it (DeviceInfoHelper.getDeviceKey). */
    public static boolean getSwitchKey() {
        return isEnabled();
    }
}
