/*
 * Public mutable string fields for one payment request, all null until set.
 */
package unnamed;

public class PayParams {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
