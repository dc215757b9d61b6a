package unnamed;

/** The user's order that the server holds (InnerBuyManager.queryOrderInfo): its id, and its token once paid. */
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
