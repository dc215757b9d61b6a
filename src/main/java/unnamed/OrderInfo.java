/*
 * Mutable holder pairing a numeric order id with a token; these start at 0 and null until set.
 */
package unnamed;

public class OrderInfo {
    private long orderId;
    private String token;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
