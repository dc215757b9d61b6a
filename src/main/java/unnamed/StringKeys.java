/*
 * Holds four shared string constants, each computed once by StringDecoder.decode when the
 * interface is initialized.
 */
package unnamed;

public interface StringKeys {
    String keyPrimary = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keySecondary = StringDecoder.decode(new byte[]{},
            new byte[]{});
    String keyTertiary = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyQuaternary = StringDecoder.decode(new byte[]{}, new byte[]{});
}
