package unnamed;

/** The hidden-string stand-in under another of the code's names for it: see {@link StringDecoder}. */
public final class S {

    private S() {
    }

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
