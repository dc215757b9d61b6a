package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the hidden-string helper: each call stands for one string literal of the code. It does not decode:
 * it gives the bytes back as a string and ignores the key (every array in this copy is empty, so the result is "").
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String openItemRealName(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String obfuscate(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String II1i(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
