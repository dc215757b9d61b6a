/*
 * Holds SDK constants. DEBUG and the version code are compile-time values, while the three config
 * keys are computed by StringDecoder when the class initializes.
 */
package unnamed;

/**
 * SDK common constants
 */
public final class SdkConstants {
    /** Debug mode flag */
    public static final boolean DEBUG = false;
    /** SDK version code */
    public static final int SDK_VERSION_CODE = 1000200;

    public static final String CONFIG_KEY_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONFIG_KEY_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONFIG_KEY_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
