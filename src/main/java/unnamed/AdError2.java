/*
 * Subclass of TaggedValue that only forwards an optional code and message to its constructors.
 */
package unnamed;

public class AdError2 extends TaggedValue {
    public static final int DEFAULT_CODE = 0;

    public AdError2() {

    }

    public AdError2(int code) {
        super(code);
    }

    public AdError2(int code, String message) {
        super(code, message);
    }
}
