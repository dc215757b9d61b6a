/*
 * Forwards decode to StringDecoder, and resolve returns its input unchanged, including null.
 */
package unnamed;

public final class StringUtils {

    private StringUtils() {
    }

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }

    public static String resolve(String input) {
        return input;
    }
}
