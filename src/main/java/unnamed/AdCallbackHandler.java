package unnamed;

/** The app's class that handles rewards (AdConfig.withRewardClass names it). */
public interface AdCallbackHandler {
}
