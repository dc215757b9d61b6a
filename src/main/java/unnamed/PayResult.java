/*
 * Mutable pair of an integer result code and a message string.
 */
package unnamed;

public class PayResult {
    public int code;
    public String message;
}
