package unnamed;

/** Posted by AdConfigManager3 when the global config was applied (AdCacheEventHandler subscribes); null if none. */
public class ConfigReadyEvent {
    private final AdConfig2 config;

    public ConfigReadyEvent(AdConfig2 config) {
        this.config = config;
    }

    public AdConfig2 getConfig() {
        return config;
    }
}
