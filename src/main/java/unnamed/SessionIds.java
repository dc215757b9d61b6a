package unnamed;

import java.util.UUID;

/**
 * The id of this run of the app, made once per process.
 */
public final class SessionIds {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private SessionIds() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
