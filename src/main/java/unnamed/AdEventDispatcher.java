/*
 * Exposes the TaskDispatcher singleton under another name, and it holds no state and cannot be
 * instantiated.
 */
package unnamed;

public final class AdEventDispatcher {

    private AdEventDispatcher() {
    }

    public static TaskDispatcher getInstance() {
        return TaskDispatcher.getInstance();
    }
}
