/*
 * Holds one string constant, nested in Keys, that StringDecoder produces when the interface is
 * initialized.
 */
package unnamed;

public interface Constants6 {

    interface Keys {
        String VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

}
