package unnamed;

/**
 * Times the app's use while it is in the foreground (UsageTimer).
 */
public interface UsageTracker {

    void resume();

    void pause();

    void stop();

    void startTiming();
}
