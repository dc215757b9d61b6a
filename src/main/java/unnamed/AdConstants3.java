/*
 * Holds compile-time flags and three strings that StringDecoder computes once, when the class is
 * initialised.
 */
package unnamed;

public final class AdConstants3 {
    public static final boolean DEBUG_ENABLED = false;
    public static final int SDK_VERSION_CODE = 30006;

    public static final String PRIMARY_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SECONDARY_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TOKEN_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
}
