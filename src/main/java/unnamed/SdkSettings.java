/*
 * Holds a label fixed at construction, plus a mutable chain config and scale. It also has four
 * string constants that StringDecoder computes once, when the class loads.
 */
package unnamed;

public class SdkSettings {
    public static final String ENCODED_KEY_1 = StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String ENCODED_KEY_2 = StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String ENCODED_KEY_3 = StringDecoder.decode(new byte[] {}, new byte[] {});

    public static final String ENCODED_KEY_4 = StringDecoder.decode(new byte[] {}, new byte[] {});

    public final String label;

    public AbstractAdChain config;

    public double scale;

    public SdkSettings(final String label) {
        this.label = label;
    }
}
