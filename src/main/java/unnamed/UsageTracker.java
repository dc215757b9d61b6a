/*
 * Contract of four no-argument lifecycle calls for timing usage; each implementation decides what
 * each call does.
 */
package unnamed;

public interface UsageTracker {

    void resume();

    void pause();

    void stop();

    void startTiming();
}
