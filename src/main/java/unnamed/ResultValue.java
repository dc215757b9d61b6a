/*
 * TaggedValue carrying any object, with result codes for success, failure and cancel, and an
 * optional content argument.
 */
package unnamed;

public class ResultValue extends TaggedValue<Object> {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_CANCEL = 2;

    public ResultValue(int tag) {
        super(tag);
    }

    public ResultValue(int tag, Object content) {
        super(tag, content);
    }
}
