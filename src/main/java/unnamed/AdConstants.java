/*
 * Holds a nested group of string constants, each decoded once when the interface initializes.
 */
package unnamed;

public interface AdConstants {
    interface Labels {

        String label = StringDecoder.decode(new byte[]{},
                new byte[]{});

    }
}
