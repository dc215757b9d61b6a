/*
 * Groups two pairs of integer constants, zero and one, under nested interfaces for status checks.
 */
package unnamed;

public class StatusCodes {
    public interface ResultCodes {
        public static final int VALUE_ZERO = 0;
        public static final int VALUE_ONE = 1;
    }

    public interface StateCodes {
        public static final int VALUE_ZERO = 0;
        public static final int VALUE_ONE = 1;
    }
}
