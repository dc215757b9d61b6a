package unnamed;

/** The app's network settings for the SDK (AdConfig.withAdNetworkConfig). */
public interface AdNetworkConfig {
}
