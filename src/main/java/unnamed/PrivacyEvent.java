package unnamed;

/**
 * Posted by AppPrefs.setPrivacyAgreed: whether the user agreed to the privacy policy (SplashScreen subscribes).
 */
public class PrivacyEvent {
    public final boolean agreed;

    public PrivacyEvent(boolean agreed) {
        this.agreed = agreed;
    }
}
