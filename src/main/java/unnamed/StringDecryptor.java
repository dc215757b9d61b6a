package unnamed;

/** The hidden-string stand-in under another of the code's names for it: see {@link StringDecoder}. */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
