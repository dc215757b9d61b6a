/*
 * Holds two shared string constants, each produced by StringDecoder at class initialization.
 */
package unnamed;

public class AdConstants4 {

    public static final String defaultKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String fallbackKey = StringDecoder.decode(new byte[]{}, new byte[]{});

}
