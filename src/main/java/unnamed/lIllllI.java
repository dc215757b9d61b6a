package unnamed;

/** The same hidden-string stand-in under the code's second name for it: see {@link StringDecoder}. */
public final class lIllllI {

    private lIllllI() {
    }

    public static String II1i(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
