package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;

public class BidPriceLoader implements AdRevenueReporter {
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public int getPriority() {
        return 7;
    }

    @Override
    public void prepare(AdRevenueReporter.Callback2 callback) {

    }

    @Override
    public void reportBidPrice(AdLoader adLoader, AdRevenueReporter.Callback2 callback) {
        if (adLoader == null) return;
        int status = adLoader.getStatus();
        if (status == 6 || status == 4) {
            ArpuTracker.getInstance().withDecimal(adLoader.getPositionId(), (BigDecimal decimal) -> {
                String sourceType = adLoader.getSourceType();
                String tag = logTag;
                LogHelper.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceType);
                LogHelper.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + decimal.toString());
                callback.onBidPrice(decimal.toString());
            });
        }
    }
}
