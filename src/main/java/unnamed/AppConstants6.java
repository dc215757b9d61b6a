/*
 * Holds app-wide constants: three strings decoded by StringDecoder when the class loads, a debug
 * flag fixed off, and a numeric version code.
 */
package unnamed;

public final class AppConstants6 {
    public static final String BASE_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String API_SECRET = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CHANNEL_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final boolean IS_DEBUG = false;
    public static final int VERSION_CODE = 5010006;
}
