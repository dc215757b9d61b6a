/*
 * Holds app-wide build flags and a version number, plus three strings built once by StringDecoder
 * when the class loads.
 */
package unnamed;

public final class AppConstants {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 30002;
    public static final String BASE_URL = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String PRIVACY_URL = StringDecoder.decode(new byte[]{},new byte[]{});
    public static final String APP_KEY = StringDecoder.decode(new byte[]{},new byte[]{});
}
