/*
 * Holds two string constants that StringDecoder produces when the interface initializes.
 */
package unnamed;

public interface KeyConstants {

        String primaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secondaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
}
