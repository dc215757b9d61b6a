/*
 * Delegates decrypt to StringDecoder.decode with the same byte arrays.
 */
package unnamed;

public final class StringFog {

    private StringFog() {
    }

    public static String decrypt(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
