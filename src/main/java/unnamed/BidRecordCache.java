/*
 * Keeps one bid record per slot id in memory, persists the whole map to MMKV as one JSON string,
 * and turns a stored record into parameters for later bid requests. The single instance comes from
 * InstanceHolder and loads the saved map when it is created. recordBid, markShowed and the expiry
 * removal in buildBidInfo each change the map and then call scheduleSave, so the stored JSON
 * follows the map. Records older than 24 hours are dropped when buildBidInfo reaches them and are
 * overwritten by recordBid.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.yao.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BidRecordCache {

    private static final String logTag = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    private static final String cacheKeyPrefix = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    /**
     * 存储竞价记录的key
     */
    private static final String storageKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    /**
     * Keyed by slot id (showBaseId or baseRationAlid); the concurrent skip-list map allows reads
     * and writes from several threads.
     */
    private final Map<Integer, BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();

    /**
     * Backing store for storageKey, opened through ProcessStorage under a decoded name.
     */
    private final MMKV storage = ProcessStorage.openStorage(
            StringDecoder.decode(new byte[]{},
                    new byte[]{}));

    /**
     * Private so that only InstanceHolder creates the instance; loading here makes saved records
     * available from the first getInstance call.
     */
    private BidRecordCache() {
        loadRecords();
    }

    private boolean hasConfig() {
        return AdLoaderFactory.loadConfig(StringDecoder.decode(
                new byte[]{},
                new byte[]{})) != null;
    }

    private void loadRecords() {
        // The empty default means nothing has been saved yet, so parsing is skipped.
        String string = storage.decodeString(storageKey, "");
        if (!TextUtils.isEmpty(string)) {
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + string);
            // The anonymous TypeReference keeps the generic type, so keys come back as Integer and
            // values as BidRecordBean rather than plain JSON objects.
            Map<Integer, BidRecordBean> map = JSON.parseObject(string, new TypeReference<Map<Integer, BidRecordBean>>() {
            });
            if (map == null || map.isEmpty()) {
                return;
            }
            bidRecords.putAll(map);
        }
    }

    /**
     * 竞价数据是否过期
     */
    private boolean isExpired(BidRecordBean record) {
        // The limit is 86,400,000 ms. The comparison is strict, so a record exactly 24 hours old
        // is still fresh, and a requestTime in the future never expires.
        return System.currentTimeMillis() - record.requestTime > 24 * 60 * 60 * 1000L;
    }

    public static BidRecordCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Every path that changes bidRecords ends here, and the work it hands over is saveRecords.
     */
    private void scheduleSave() {
        ThreadUtils2.cancelTask(() -> saveRecords());
    }

    /**
     * 保存竞价数据
     */
    private void saveRecords() {
        // The whole map is serialised and written under one key each time, replacing the previous
        // snapshot.
        String string = JSON.toJSONString(bidRecords);
        LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + string);
        storage.encode(storageKey, string);
    }

    /**
     * 构建需要设置的竞价数据
     *
     * @param showBaseId 段位id
     * @param isWin      是否赢得竞价
     */
    public ArrayMap<String, String> buildBidInfo(int showBaseId, boolean isWin) {
        // Returns null when the slot has no record or its record has expired; otherwise it returns
        // a new map of string parameters.
        BidRecordBean record = bidRecords.get(showBaseId);

        if (record == null) {
            return null;
        }

        // An expired record is removed and the removal is saved, so it is never used again.
        if (isExpired(record)) {
            bidRecords.remove(showBaseId);
            scheduleSave();
            return null;
        }

        ArrayMap<String, String> params = new ArrayMap<>();

        // Exactly one source-type entry is added, chosen by matching sourceType against four
        // constants. A default value is used when none matches, which includes a null sourceType.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(record.sourceType)) {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(record.sourceType)) {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(record.sourceType)) {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(record.sourceType)) {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Price is (ecpm + max price) × 100, truncated to int. For example, ecpm 10.0 with max
        // price 2.5 gives "1250".
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ((int)((record.ecpm + AdConfigManager3.getInstance().getMaxPrice().doubleValue()) * 100)) + "");
        // The win and showed flags are each encoded as one of two strings.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isWin ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.isShowed ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
        return params;
    }

    /**
     * 标记竞胜数据已展示
     */
    public void markShowed(String sourceSessionId, String sdkSSPKey, int baseRationAlid) {
        LogHelper.verboseLong(logTag,
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        sdkSSPKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseRationAlid + StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceSessionId);
        // Only a record whose stored session id equals sdkSSPKey is marked; sourceSessionId is
        // used only in the log. The bean is changed in place, so the map already holds the update
        // when it is saved.
        BidRecordBean bidRecordBean = bidRecords.get(baseRationAlid);
        if (bidRecordBean != null) {
            if (sdkSSPKey != null && sdkSSPKey.equals(bidRecordBean.sessionId)) {
                bidRecordBean.isShowed = true;
                scheduleSave();
            }
        }
    }

    /**
     * 记录竞价结果
     */
    public void recordBid(boolean newBid,
                          String sdkSSPKey,
                          String sourceSessionId,
                          String sourceType,
                          String sourceId,
                          int baseRationAlid,
                          double ecpm,
                          String sourceName,
                          boolean isShowed,
                          long requestTime) {
        LogHelper.verboseLong(logTag,
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        sourceSessionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpm + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseRationAlid +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceType + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        sourceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceName + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        newBid + StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkSSPKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + isShowed +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + requestTime);
        // Calls missing either id are ignored; newBid appears only in the log.
        if (sourceSessionId == null || sourceId == null) {
            return;
        }
        BidRecordBean oldRecord = bidRecords.get(baseRationAlid);
        // The old record is serialised only when logging is enabled, which avoids the JSON work
        // otherwise.
        if (oldRecord != null && LogHelper.isEnabled()) {
            LogHelper.verboseLong(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(oldRecord));
        }
        // The record is replaced when there is none, it has expired, the session key differs
        // (TextUtils.equals treats two nulls as equal), or the new ecpm is strictly higher. For
        // example, with 5.0 stored for key k, a 4.0 bid for k is dropped and a 4.0 bid for another
        // key replaces it. An equal 5.0 bid for k keeps the old record along with its showed flag.
        if (oldRecord == null || isExpired(oldRecord) || !TextUtils.equals(sdkSSPKey, oldRecord.sessionId) || oldRecord.ecpm < ecpm) {
            bidRecords.put(baseRationAlid, new BidRecordBean(sdkSSPKey, sourceSessionId, sourceType, sourceId, baseRationAlid, ecpm, sourceName, isShowed, requestTime));
            scheduleSave();
        }
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialised, which the JVM does
     * once, on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final BidRecordCache INSTANCE = new BidRecordCache();

        private InstanceHolder() {
        }

        public static BidRecordCache getInstance() {
            return INSTANCE;
        }
    }
}
