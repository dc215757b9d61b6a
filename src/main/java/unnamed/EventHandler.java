/*
 * Abstract contract for a handler that reports readiness and enablement and handles UpdateInfo
 * messages.
 */
package unnamed;

public abstract class EventHandler {

    public abstract boolean isReady();

    public abstract boolean handle(UpdateInfo message);

    public abstract boolean isEnabled();

}
