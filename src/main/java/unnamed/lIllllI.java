/*
 * Static helper that passes a byte array and key to StringDecoder.decode.
 */
package unnamed;

public final class lIllllI {

    /**
     * Private constructor keeps the class from being instantiated.
     */
    private lIllllI() {
    }

    public static String II1i(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
