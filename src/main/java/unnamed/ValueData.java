/*
 * Pairs a string value and an integer code with an expiry time set one day after construction.
 */
package unnamed;

public class ValueData {
    public String value;
    public int code;
    public long expiresAt;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, which fits in an int before it is added to the
        // long clock value.
        this.expiresAt = System.currentTimeMillis() + 1000 * 60 * 60 * 24; // 24 hours
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiresAt +
                '}';
    }
}
