/*
 * Callback taking a named event with JSON data and returning a boolean.
 */
package unnamed;

import org.json.JSONObject;

public interface EventHandler2 {
    boolean handle(String eventName, JSONObject eventData);
}
