/*
 * Integer-typed TaggedValue with two named state constants, on and off.
 */
package unnamed;

public class IntParam extends TaggedValue<Integer> {
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;

    public IntParam(int tag) {
        super(tag);
    }
}
