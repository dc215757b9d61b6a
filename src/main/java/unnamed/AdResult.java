/*
 * Holds the outcome of one ad request: slot, request id, token, error code, ecpm, a price map, bid
 * info and an integer state. AdResultBuilder stages the values, and build() copies each one onto a
 * new AdResult through the public static setters. There are no instance setters, so after build()
 * the fields change only through those static helpers. The readiness and no-fill checks depend on
 * the state constant and on whether the price map is null or empty.
 */
package unnamed;

import java.util.Map;

public class AdResult {

    /**
     * The state codes run from 0 to 3. Because int fields start at 0, a result or builder whose
     * state is never set stays STATE_NONE.
     */
    public static final int STATE_NONE = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_FAILED = 2;

    public static final int STATE_CANCELLED = 3;

    /**
     * slot id
     */
    private String slotId;

    /**
     * 当前 ecpm
     */
    private Double ecpm;
    /**
     * 请求的id
     */
    private String requestId;
    /**
     * 错误码
     */
    private int errorCode;

    /**
     * A null map and an empty map are treated alike by isNoFill and hasPrices.
     */
    private Map<String, Double> prices;

    /**
     * Holds one of the STATE_ constants. Only STATE_READY lets isReady, isNoFill or hasPrices
     * return true.
     */
    private int state;

    private ItemStatus bidInfo;

    private String token;

    /**
     * 是否不填充：已就绪但没有价格数据
     */
    public boolean isNoFill() {
        // Any state other than STATE_READY returns false here even when there are no prices, so
        // failed or cancelled results are never reported as no-fill.
        return isReady() && (getPrices() == null || getPrices().size() == 0);
    }

    /**
     * @return 已就绪且有价格数据
     */
    public boolean hasPrices() {
        // For ready results this is the exact complement of isNoFill. For results that are not
        // ready, both methods return false.
        return isReady() && getPrices() != null && getPrices().size() != 0;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, Double> getPrices() {
        return prices;
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    /**
     * Same check as isReady, for callers that hold only a raw state code.
     */
    public static boolean isReadyState(int state) {
        return state == STATE_READY;
    }

    public int getState() {
        return state;
    }

    public ItemStatus getBidInfo() {
        return bidInfo;
    }

    public Double getEcpm() {
        return ecpm;
    }

    /**
     * Maps each of the four known state codes to a decoded label. Any other value, such as -1,
     * falls through to an empty string.
     */
    public static String stateName(int state) {
        if (state == STATE_NONE) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (state == STATE_READY) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (state == STATE_FAILED) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        if (state == STATE_CANCELLED) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return "";
    }

    public static AdResultBuilder builder() {
        return new AdResultBuilder();
    }

    /**
     * Each with method stores one value and returns the same builder, so calls can be chained in
     * any order. A later call for the same field overwrites the earlier one.
     */
    public static final class AdResultBuilder {
        private String token;
        private ItemStatus bidInfo;
        private int state;
        private Map<String, Double> prices;
        private String requestId;
        private Double ecpm;
        private String slotId;
        private int errorCode;

        private AdResultBuilder() {}

        public AdResultBuilder withEcpm(Double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public AdResultBuilder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public AdResultBuilder withBidInfo(ItemStatus bidInfo) {
            this.bidInfo = bidInfo;
            return this;
        }

        public AdResultBuilder withToken(String token) {
            this.token = token;
            return this;
        }

        public AdResultBuilder withErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public AdResultBuilder withPrices(Map<String, Double> prices) {
            this.prices = prices;
            return this;
        }

        public AdResultBuilder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdResultBuilder withState(int state) {
            this.state = state;
            return this;
        }

        /**
         * Fields that were never staged keep Java defaults: null references, errorCode 0 and state
         * STATE_NONE.
         */
        public AdResult build() {
            AdResult adResult = new AdResult();
            AdResult.setBidInfo(adResult, bidInfo);
            AdResult.setEcpm(adResult, ecpm);
            AdResult.setPrices(adResult, prices);
            AdResult.setErrorCode(adResult, errorCode);
            AdResult.setRequestId(adResult, requestId);
            AdResult.setToken(adResult, token);
            AdResult.setSlotId(adResult, slotId);
            AdResult.setState(adResult, state);
            return adResult;
        }

    }

    /**
     * The static setters write straight into the given instance and return the value just written.
     * build() ignores these return values.
     */
    public static Double setEcpm(AdResult adResult, Double ecpm) {
        adResult.ecpm = ecpm;
        return ecpm;
    }

    public static String setRequestId(AdResult adResult, String requestId) {
        adResult.requestId = requestId;
        return requestId;
    }

    public static ItemStatus setBidInfo(AdResult adResult, ItemStatus bidInfo) {
        adResult.bidInfo = bidInfo;
        return bidInfo;
    }

    public static String setToken(AdResult adResult, String token) {
        adResult.token = token;
        return token;
    }

    public static int setErrorCode(AdResult adResult, int errorCode) {
        adResult.errorCode = errorCode;
        return errorCode;
    }

    /**
     * Takes a raw Map. The builder passes its Map<String, Double> straight through, and the map is
     * stored by reference.
     */
    public static Map setPrices(AdResult adResult, Map prices) {
        adResult.prices = prices;
        return prices;
    }

    public static String setSlotId(AdResult adResult, String slotId) {
        adResult.slotId = slotId;
        return slotId;
    }

    /**
     * No range check is done, so any int is stored. stateName returns an empty string for values
     * outside 0 to 3.
     */
    public static int setState(AdResult adResult, int state) {
        adResult.state = state;
        return state;
    }

}
