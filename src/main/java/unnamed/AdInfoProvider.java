package unnamed;

/** The app's callback for the device id query at the SDK's start (AdConfig.withInfoProvider). */
public interface AdInfoProvider {
    void onResult(boolean success, String deviceId);
}
