/*
 * Process-wide singleton that reports the time kept by ServerClock2; getTime and currentTimeMillis
 * return the same value.
 */
package unnamed;

public final class ServerClock {
    private static final ServerClock INSTANCE = new ServerClock();

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return ServerClock2.getServerTimeMillis();
    }

    public long getTime() {
        return currentTimeMillis();
    }
}
