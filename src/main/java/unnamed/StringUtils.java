package unnamed;

/** The hidden-string stand-in under another of the code's names for it: see {@link StringDecoder}. */
public final class StringUtils {

    private StringUtils() {
    }

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }

    /** A hidden name given as text: left as it is, like every hidden string here. */
    public static String resolve(String input) {
        return input;
    }
}
