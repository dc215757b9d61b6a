/*
 * For ad types 4 and 6 only, report asks ArpuTracker.queryArpu for the loader's position id, logs
 * the source type and the returned BigDecimal, and passes that value as a string to the callback
 * given to report.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;

public class BidPriceLoader implements AdRevenueReporter {
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public int getEventId() {
        return 7;
    }

    @Override
    public void setCallback(AdRevenueReporter.Callback2 callback) {

    }

    @Override
    public void report(AdLoader adLoader, AdRevenueReporter.Callback2 callback) {
        // A null loader returns with no callback at all, as do ad types other than 4 and 6.
        if (adLoader == null) return;
        int status = adLoader.getAdType();
        if (status == 6 || status == 4) {
            ArpuTracker.getInstance().queryArpu(adLoader.getPositionId(), (BigDecimal decimal) -> {
                String sourceType = String.valueOf(adLoader.getSourceType());
                String tag = logTag;
                LogHelper.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceType);
                LogHelper.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + decimal.toString());
                callback.onResult(decimal.toString());
            });
        }
    }
}
