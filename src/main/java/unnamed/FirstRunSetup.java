package unnamed;

/**
 * The start-up handling that runs at each launch before the SDK's pre-init: counts the launch
 * (AdShowLimiter reads the count).
 */
public class FirstRunSetup {

    public void setup() {
        AppPrefs.incrementLaunchCount();
    }
}
