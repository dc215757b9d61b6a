package unnamed;

/** AdConfigManager3 应用全局配置后发出 (AdCacheEventHandler 订阅); 没有配置时为 null */
public class ConfigReadyEvent {
    private final AdConfig2 config;

    public ConfigReadyEvent(AdConfig2 config) {
        this.config = config;
    }

    public AdConfig2 getConfig() {
        return config;
    }
}
