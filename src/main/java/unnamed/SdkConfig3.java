/*
 * Holds build constants: a version code, three strings produced by StringDecoder, and a debug flag
 * fixed to false.
 */
package unnamed;

public final class SdkConfig3 {
    public static final int VERSION_CODE = 30006;

    public static final String ENCODED_TEXT_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ENCODED_TEXT_TWO = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String ENCODED_TEXT_THREE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final boolean DEBUG_ENABLED = false;
}
