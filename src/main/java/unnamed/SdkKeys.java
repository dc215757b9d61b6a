/*
 * Holds two decoded constant key names, for an app id and a position id.
 */
package unnamed;

public class SdkKeys {
    public interface KeyNames {
        String appIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String posIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
