/*
 * Tracks ad shows per day, summing each show's eCPM and deriving a daily ARPU. Each change is
 * saved as a JSON snapshot in MMKV and sent to a callback when it differs from the last value.
 * report passes the loader's eCPM through recordEcpm and withDecimal into saveRecord, which
 * updates the shared counters under a write lock. queryArpu reads them under a read lock. The
 * single instance restores the last snapshot when it is built.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ArpuTracker implements AdRevenueReporter {

    private static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String tempKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String dateKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String snapshotKey = StringDecoder.decode(new byte[]{},
            new byte[]{});


    /**
     * The instance is created when InstanceHolder is first initialized; the JVM runs that
     * initialization once.
     */
    public static ArpuTracker getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        private static final ArpuTracker instance = new ArpuTracker();

        private InstanceHolder() {
        }

        public static ArpuTracker get() {
            return instance;
        }
    }

    /**
     * When no date is stored yet, it writes today's date and returns true. Otherwise it compares
     * the stored date with today's formatted date.
     */
    private boolean isCacheDayToday() {
        String lastCacheDay = store.getString(dateKey, null);
        if (TextUtils.isEmpty(lastCacheDay)) {
            store.putString(dateKey,dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return lastCacheDay.equals(dateFormat.format(System.currentTimeMillis()));

    }

    /**
     * A null or empty day counts as not today, which makes saveRecord reset the counters.
     */
    private boolean isDateToday(String cacheDay) {
        if (TextUtils.isEmpty(cacheDay)) {
            return false;
        }
        return cacheDay.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * Guards showCount, totalEcpm, arpu and cacheDay.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());

    private final MMKV store = ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}));
    private int showCount = 0;
    /**
     * The constructor sets both to zero when the snapshot gives nothing, so saveRecord can add to
     * them.
     */
    private BigDecimal totalEcpm, arpu;
    private String cacheDay;

    /**
     * 记录广告收益
     */
    private void recordEcpm(final String needAdUnitId, double ecpm, AdRevenueReporter.Callback2 callback) {
        // BigDecimal.valueOf goes through Double.toString, so 1.1 stays 1.1 rather than its long
        // binary expansion.
        withDecimal(ecpm, decimal -> saveRecord(needAdUnitId, callback, decimal));
    }

    /**
     * 保存广告收益
     *
     * @param needAdUnitId 当前广告单元ID
     * @param callback     广告收益回调
     * @param thisShowEcpm 当前广告收益
     */
    private void saveRecord(final String needAdUnitId, AdRevenueReporter.Callback2 callback,
            BigDecimal thisShowEcpm) {
        lock.writeLock().lock();
        try {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + needAdUnitId);
            LogHelper.debug(logTag,
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + thisShowEcpm);
            // On the first record, or on a new day, the counters restart from zero before this
            // show is added.
            if (!isDateToday(cacheDay)) {
                showCount = 0;
                totalEcpm = new BigDecimal(0);
                arpu = new BigDecimal(0);
            }
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + showCount);
            LogHelper.debug(logTag,
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + totalEcpm.toString());
            LogHelper.debug(logTag,
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + arpu.toString());
            this.showCount++;
            this.totalEcpm = totalEcpm.add(thisShowEcpm);
            LogHelper.debug(logTag,
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + showCount);
            LogHelper.debug(logTag,
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + totalEcpm.toString());
            // Worked example: a totalEcpm of 12.5 becomes 1250, then 1.250 at scale 3.
            // RoundingMode.UP rounds away from zero, so a total of 0.00001 gives 0.001 rather than
            // 0.000.
            BigDecimal dailyArpu = totalEcpm.multiply(BigDecimal.valueOf(100L))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogHelper.debug(logTag,
                          StringDecoder.decode(new byte[]{}, new byte[]{}) + dailyArpu.toString());
            // 同一天时，ARPU 有变化才回调
            if (isCacheDayToday()) {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // compareTo ignores scale, so 1.25 and 1.250 count as equal and give no callback.
                if (dailyArpu.compareTo(arpu) != 0) {
                    LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (callback != null) {
                        callback.onResult(dailyArpu.toString());
                    }
                }
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The new ARPU is stored whether or not the callback fired.
            this.arpu = dailyArpu;
            this.cacheDay = dateFormat.format(System.currentTimeMillis());
            // The snapshot is rewritten on every record, so the constructor can restore the latest
            // state.
            String jsonStr = ArpuSnapshot.serialize(showCount, totalEcpm.toString(), arpu.toString(), cacheDay);
            store.putString(snapshotKey, jsonStr);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void withDecimal(double ecpm, DecimalCallback callback) {
        callback.onDecimal(BigDecimal.valueOf(ecpm));
    }

    /** 当天到目前为止的 ARPU (当天还没有展示广告时为 0), 广告单元展示时查询 */
    public void queryArpu(String adUnitId, DecimalCallback callback) {
        lock.readLock().lock();
        try {
            // On a day other than cacheDay this returns zero but leaves the stored fields
            // untouched.
            callback.onDecimal(isDateToday(cacheDay) ? arpu : BigDecimal.ZERO);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public int getEventId() {
        return 10;
    }

    @Override
    public void report(AdLoader adLoader, AdRevenueReporter.Callback2 callback) {
        // A null loader is ignored and the callback is not called.
        if (adLoader == null) {
            return;
        }
        recordEcpm(adLoader.getAdUnitId(), adLoader.getEcpm(), callback);
    }

    /**
     * Empty; callbacks arrive per call through report.
     */
    @Override
    public void setCallback(AdRevenueReporter.Callback2 callback) {
    }

    /**
     * Unlike queryArpu, this applies no day check, so it returns an earlier day's value until the
     * next report.
     */
    public BigDecimal getArpu() {
        return arpu;
    }

    private ArpuTracker() {
        String jsonStr = store.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(jsonStr)) {
            // parse json and set field
            ArpuSnapshot snapshot = JSON.parseObject(jsonStr, ArpuSnapshot.class);
            if (snapshot != null) {
                showCount = snapshot.showCount;
                totalEcpm = new BigDecimal(snapshot.accumulativeEcpm);
                arpu = new BigDecimal(snapshot.accumulativeArpu);
                cacheDay = snapshot.cacheDay;
            }
        }
        // These defaults apply when there is no stored string or parsing yields null.
        if (totalEcpm == null) {
            totalEcpm = new BigDecimal(0);
        }
        if (arpu == null) {
            arpu = new BigDecimal(0);
        }
    }

    public interface DecimalCallback {
        void onDecimal(BigDecimal decimal);
    }

    public static class ArpuSnapshot {
        /**
         * These JSON keys form the stored format. Changing them stops older snapshots from
         * restoring into these fields.
         */
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDay;

        private ArpuSnapshot() {
        }

        public static String serialize(int showCount, String accumulativeEcpm, String accumulativeArpu, String cacheDay) {
            ArpuSnapshot snapshot = new ArpuSnapshot();
            snapshot.showCount = showCount;
            snapshot.accumulativeEcpm = accumulativeEcpm;
            snapshot.accumulativeArpu = accumulativeArpu;
            snapshot.cacheDay = cacheDay;
            return JSON.toJSONString(snapshot);
        }
    }
}
