/*
 * Turns a byte array into text by reading it as UTF-8. The other four methods all call decode with
 * the same arguments, so each entry point returns the same string.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        // Malformed UTF-8 sequences become replacement characters rather than throwing, as
        // String's byte constructor does.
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
