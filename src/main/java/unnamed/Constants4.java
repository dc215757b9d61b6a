/*
 * Holds one shared text constant, built by StringDecoder when the interface is first loaded.
 */
package unnamed;

public interface Constants4 {
    String defaultText = StringDecoder.decode(new byte[]{}, new byte[]{});
}
