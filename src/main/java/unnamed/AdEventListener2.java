package unnamed;

/** The app's listener for the SDK's privacy step (AdConfig.withEventListener): told when it has finished. */
public interface AdEventListener2 {
    void onFinish();
}
