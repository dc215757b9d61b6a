/*
 * Forwards each event to a wrapped EventHandler2 and returns its result; with a null delegate it
 * returns false without forwarding.
 */
package unnamed;

import org.json.JSONObject;

public class DelegatingEventHandler implements EventHandler2 {

    private final EventHandler2 delegate;

    public DelegatingEventHandler(EventHandler2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean handle(String eventName, JSONObject properties) {
        return delegate != null && delegate.handle(eventName, properties);
    }

}
