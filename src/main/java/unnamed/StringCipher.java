/*
 * Both methods forward unchanged to StringDecoder.decode, so they give identical results for the
 * same arguments.
 */
package unnamed;

public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
