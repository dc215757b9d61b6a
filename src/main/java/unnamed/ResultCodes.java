package unnamed;

/**
 * Shared result code constants.
 */
public class ResultCodes {

    /**
     * Success code.
     */
    public static final int successCode = 1;

    /**
     * Failure code.
     */
    public static final int failureCode = -999;
}
