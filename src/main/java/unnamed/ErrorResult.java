/*
 * Holds a numeric code and a message, filled either through the setters or the two-argument
 * constructor.
 */
package unnamed;

public class ErrorResult {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Joins decoded literals with the code and the message, then closes with a quote and a
        // brace; a null message is concatenated as the text null.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + '\'' + '}';
    }

    public ErrorResult() {
    }

    public ErrorResult(int error_code, String message) {
        this.code = error_code;
        this.message = message;
    }
}
