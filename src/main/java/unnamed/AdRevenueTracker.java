/*
 * Keeps a running count of ad shows and a running revenue sum, saved as a JSON snapshot in MMKV so
 * the totals survive restarts. The constructor restores the snapshot. report passes a loader's
 * position id and eCPM to requestRevenue, which drops the event when the user service's expiry
 * time is more than a day old and otherwise hands a BigDecimal to recordRevenue. recordRevenue
 * updates the totals under a write lock, derives a scaled value, notifies the callback when that
 * value changes, and writes the new snapshot back.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdRevenueReporter {

    private static final String storeKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Guards showCount, accumulatedRevenue and lastEcpm so concurrent recordRevenue calls cannot
     * interleave their read, update and save steps.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    private int showCount = 0;
    /**
     * Sum of every revenue value passed to recordRevenue since the snapshot was started; it is
     * never null after construction.
     */
    private BigDecimal accumulatedRevenue;
    /**
     * The last value derived in recordRevenue, compared with the next one to decide whether the
     * callback fires; it is saved in and restored from the snapshot's accumulativeARPU field.
     */
    private BigDecimal lastEcpm;

    public AdRevenueTracker() {
        store = ProcessStorage.openStorage(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        String revenueJson = store.decodeString(StringDecoder.decode(
                new byte[]{},
                new byte[]{}), null);
        // A missing or empty entry, or JSON that parses to null, leaves the totals at their
        // defaults of zero shows and zero amounts.
        if (!TextUtils.isEmpty(revenueJson)) {
            RevenueSnapshot snapshot = JSON.parseObject(revenueJson, RevenueSnapshot.class);
            if (null != snapshot) {
                showCount = snapshot.showCount;
                accumulatedRevenue = new BigDecimal(snapshot.accumulativeEcpm);
                lastEcpm = new BigDecimal(snapshot.accumulativeArpu);
            }
        }
        if (null == accumulatedRevenue) {
            accumulatedRevenue = new BigDecimal(0);
        }
        if (null == lastEcpm) {
            lastEcpm = new BigDecimal(0);
        }
    }

    private void requestRevenue(String posId, double revenue, Callback2 callback) {
        UserService service = ModuleRegistry.getInstance(UserService.class);
        if (null != service) {
            long expireTime = service.getExpireTime();
            // 86400000 ms is 24 hours; once more than that has passed since getExpireTime, nothing
            // is counted or saved. With no UserService registered the check is skipped and the
            // revenue is still recorded.
            if (System.currentTimeMillis() - expireTime > 86400000L) {
                LogHelper.debug(logTag, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                return;
            }
        }
        ArpuTracker.getInstance().withDecimal(revenue, v -> recordRevenue(posId, service, callback, v));
    }

    private void recordRevenue(String posId, UserService service, Callback2 callback,
                               BigDecimal revenue) {
        lock.writeLock().lock();
        try {
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + posId);
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + revenue);
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + showCount);
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + accumulatedRevenue.toString());
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + lastEcpm.toString());
            showCount++;
            accumulatedRevenue = accumulatedRevenue.add(revenue);
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + showCount);
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + accumulatedRevenue.toString());
            // Scales the sum by 100/1000 to three decimals, rounding away from zero: a sum of
            // 12.3456 gives 1234.56 / 1000 = 1.23456, kept as 1.235.
            BigDecimal ecpm = accumulatedRevenue.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + ecpm.toString());
            // The callback fires only when a UserService exists, its expiry is at most 24 hours
            // old, and the value differs from the previous one; compareTo ignores scale, so 1.2
            // and 1.200 count as equal.
            if (null != service) {
                long expireTime = service.getExpireTime();
                if (System.currentTimeMillis() - expireTime <= 86400000L) {
                    if (ecpm.compareTo(lastEcpm) != 0) {
                        LogHelper.debug(logTag, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                        if (null != callback) {
                            callback.onResult(ecpm.toString());
                        }
                    }
                } else {
                    LogHelper.debug(logTag, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                }
            }
            LogHelper.debug(logTag, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            // lastEcpm and the snapshot are updated even when the callback did not fire, so an
            // unchanged value is not reported again on the next show.
            lastEcpm = ecpm;
            String json = RevenueSnapshot.toJson(showCount, accumulatedRevenue.toString(),
                    lastEcpm.toString());
            store.encode(storeKey, json);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void report(AdLoader loader, Callback2 callback) {
        requestRevenue(loader.getPositionId(), loader.getEcpm(), callback);
    }

    @Override
    public void setCallback(Callback2 callback) {

    }

    @Override
    public int getEventId() {
        return 10029;
    }

    /**
     * JSON shape of the saved state; the JSONField names are the keys fastjson writes and reads,
     * so renaming them would stop existing snapshots from loading.
     */
    public static class RevenueSnapshot {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        private RevenueSnapshot() {
        }

        /**
         * recordRevenue passes the running sum as the eCPM field and the last derived value as the
         * ARPU field, both already formatted as strings.
         */
        public static String toJson(int showCount, String ecpm, String arpu) {
            RevenueSnapshot snapshot = new RevenueSnapshot();
            snapshot.showCount = showCount;
            snapshot.accumulativeEcpm = ecpm;
            snapshot.accumulativeArpu = arpu;
            return JSON.toJSONString(snapshot);
        }
    }
}
