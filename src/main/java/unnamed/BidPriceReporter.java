/*
 * Reports a bid price for an ad loader by asking ArpuTracker for the unit's ARPU and passing its
 * string form to the callback given to report. Only loaders whose ad type is 5 are handled; null
 * loaders and other types return without ever calling the callback.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 查询出价并通过回调返回
 */
public class BidPriceReporter implements AdRevenueReporter {

    private static final String TAG = lIllllI.II1i(new byte[]{},
            new byte[]{});

    @Override
    public void report(AdLoader adLoader, Callback2 callback) {
        if (adLoader == null) {
            return;
        }
        if (adLoader.getAdType() == 5) {
            String key = adLoader.getCacheKey();
            // The callback fires whenever queryArpu invokes this lambda, not before report
            // returns; key is captured only for logging.
            ArpuTracker.getInstance().queryArpu(adLoader.getAdUnitId(), arpu -> {
                // 通过回调返回出价
                LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + key);
                LogHelper.debug(TAG, lIllllI.II1i(new byte[]{},
                        new byte[]{}) + arpu.toString());
                callback.onResult(arpu.toString());
            });
        }
    }

    @Override
    public int getEventId() {
        return 6;
    }

    /**
     * The argument is ignored, so the callback has to be supplied to report on each call.
     */
    @Override
    public void setCallback(Callback2 callback) {

    }
}
