/*
 * Shares one error-message key string and the integer error code 1008.
 */
package unnamed;

public class ApiConstants {

    public static final String errorMessageKey =  StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final int errorCode = 1008;
}
