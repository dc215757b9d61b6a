/*
 * Static alias that forwards both byte arrays to StringDecoder.decode unchanged.
 */
package unnamed;

public final class S {

    private S() {
    }

    public static String decode(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }
}
