/*
 * Holds app-wide constants: three strings decoded once when the class loads, a numeric version
 * code, and a debug switch fixed to false.
 */
package unnamed;

public final class AppConstants5 {
    public static final String appTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String appKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String appSecret = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int versionCode = 5010005;

    public static final boolean debugMode = false;
}
