/*
 * Has a single static method that forwards both arrays to StringDecoder.decode.
 */
package unnamed;

public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
