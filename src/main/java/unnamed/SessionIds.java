/*
 * Creates one random UUID when the class loads, and every call in the process returns that same
 * id.
 */
package unnamed;

import java.util.UUID;

public final class SessionIds {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private SessionIds() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
