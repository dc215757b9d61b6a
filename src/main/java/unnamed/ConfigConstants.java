/*
 * Holds a compile-time debug switch, set off, and two decoded URL strings shared as constants.
 */
package unnamed;

public final class ConfigConstants {
    public static final boolean DEBUG_ENABLED = false;

    public static final String PRIMARY_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SECONDARY_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
}
