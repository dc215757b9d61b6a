/*
 * Immutable holder for a product id, a product name and an extra string, all fixed at
 * construction; no argument is checked.
 */
package unnamed;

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
