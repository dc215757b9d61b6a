package unnamed;

/** What a purchase buys (InnerBuyManager.purchase): the product's id and name, and the caller's extra data. */
public class PurchaseParams {
    private final String productId;
    private final String productName;
    private final String extra;

    public PurchaseParams(String productId, String productName, String extra) {
        this.productId = productId;
        this.productName = productName;
        this.extra = extra;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtra() {
        return extra;
    }
}
