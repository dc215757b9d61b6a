/*
 * Exposes one decoded string constant through the nested Strings interface.
 */
package unnamed;

public interface Constants3 {
    interface Strings {
        String text = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
