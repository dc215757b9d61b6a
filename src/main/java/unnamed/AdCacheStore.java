/*
 * Persists ad display counters, ad-source settings and per-position configs in MMKV as fastjson
 * JSON, and also keeps a set of handled positions and a map of position configs in memory. The
 * counter getters never return null: when stored data is missing or unparsable they build a
 * default object, and they report parse failures through ErrorReport and EventReporter3. The
 * config getters can return null. Counter saves go through BackgroundExecutor, while most config
 * saves write on the calling thread. Position configs live in their own MMKV instance with one
 * entry per position id, and the ad-source map lives in another, while the rest share the instance
 * selected by SOURCE_SHOW_COUNTS_KEY. Loader-cache calls are forwarded to CacheStore.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheStore {
    /**
     * Every key and store id here comes from StringDecoder.decode; SOURCE_SHOW_COUNTS_KEY selects
     * the MMKV instance holding the counters, the show-count list and its time, the ad-source ID
     * configs and the high-eCPM config, while SOURCE_COUNTS_STORE and AD_SOURCE_CONFIG_KEY select
     * separate instances.
     */
    private static final String SOURCE_COUNTS_STORE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String SOURCE_SHOW_COUNTS_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String TYPE_SHOW_COUNTS_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CREATION_TIME_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String AD_SOURCE_CONFIG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String AD_SOURCE_ID_CONFIG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String HIGH_ECPM_CONFIG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String POSITION_CONFIG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String TYPE_SHOW_COUNTS_STORE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String SHOW_COUNTS_STORE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LIMIT_STG_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Per-type display counters saved as one JSON blob; the JSONField names fix the stored keys,
     * so renaming a Java field is harmless, but changing a name attribute makes the next load
     * leave that map null and getTypeShowCounts then replaces it with an empty one.
     */
    public static class TypeShowCounts {
        /**
         * 创建时间
         */
        @JSONField(
                name = "creationTime"
        )
        public long creationTime;

        /**
         * All three maps are keyed by Integer with Integer counts; ConcurrentHashMap allows
         * updates from several threads while a background save serializes the same instance.
         */
        @JSONField(
                name = "todayTypeShowCountMap"
        )
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        @JSONField(
                name = "todayTypeShowCountMapExcludeBingomobi"
        )
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;

        @JSONField(
                name = "totalTypeShowCountMap"
        )
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
    }


    /**
     * Per-source display counters keyed by String, saved under SHOW_COUNTS_STORE_KEY and rebuilt
     * empty by getSourceShowCounts when missing.
     */
    public static class SourceShowCounts {
        /**
         * 创建时间
         */
        @JSONField(
                name = "creationTime"
        )
        public long creationTime;

        @JSONField(
                name = "todaySourcesShowCountMap"
        )
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * Per-position display counters keyed by String, saved under POSITION_CONFIG_KEY in the shared
     * counter instance.
     */
    public static class AdPositionShowCounts {
        /**
         * 创建时间
         */
        @JSONField(
                name = "creationTime"
        )
        public long creationTime;

        @JSONField(
                name = "adPositionCurrentShowCountMap"
        )
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }


    /**
     * The write is handed to BackgroundExecutor.executeInBackground and serialization happens
     * inside the task, so changes made to the object before the task runs are included; a failure
     * is swallowed and the previous stored value stays.
     */
    public static void saveTypeShowCounts(TypeShowCounts typeShowCounts) {
        BackgroundExecutor.executeInBackground(() -> {
            try {
                MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
                mmkv.encode(TYPE_SHOW_COUNTS_STORE_KEY, JSON.toJSONString(typeShowCounts));
            } catch (Exception ignore) {
            }
        });
    }

    /**
     * Never returns null: missing or unparsable data yields a fresh object stamped with the
     * current time and three empty maps, so callers can increment counts without null checks.
     */
    public static TypeShowCounts getTypeShowCounts() {
        String content = null;
        TypeShowCounts typeShowCounts = null;
        try {
            content = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY).decodeString(TYPE_SHOW_COUNTS_STORE_KEY);
            typeShowCounts = JSON.parseObject(content, TypeShowCounts.class);
        } catch (Exception e) {
            ErrorReport rn = new ErrorReport();
            rn.content = content;
            rn.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter3.reportBean(rn);
        }
        if (typeShowCounts == null) {
            typeShowCounts = new TypeShowCounts();
            typeShowCounts.creationTime = System.currentTimeMillis();
            typeShowCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            typeShowCounts.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        // A blob saved with a null map, or before that map existed, parses with the field null;
        // each map is repaired on its own so partially valid data keeps its other counts and its
        // creation time.
        if (typeShowCounts.todayTypeShowCountMap == null) {
            typeShowCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCounts.totalTypeShowCountMap == null) {
            typeShowCounts.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCounts.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return typeShowCounts;
    }


    /**
     * Same background write as saveTypeShowCounts, under a different key in the same instance.
     */
    public static void saveSourceShowCounts(SourceShowCounts sourceShowCounts) {
        BackgroundExecutor.executeInBackground(() -> {
            try {
                MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
                mmkv.encode(SHOW_COUNTS_STORE_KEY, JSON.toJSONString(sourceShowCounts));
            } catch (Exception ignore) {
            }
        });
    }

    /**
     * Same recovery as getTypeShowCounts: never null, a fresh object with the current creationTime
     * when nothing parses, and a null map replaced by an empty one.
     */
    public static SourceShowCounts getSourceShowCounts() {
        SourceShowCounts sourceShowCounts = null;
        String content = null;
        try {
            content = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY).decodeString(SHOW_COUNTS_STORE_KEY);
            sourceShowCounts = JSON.parseObject(content, SourceShowCounts.class);
        } catch (Exception e) {
            ErrorReport rn = new ErrorReport();
            rn.content = content;
            rn.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter3.reportBean(rn);
        }
        if (sourceShowCounts == null) {
            sourceShowCounts = new SourceShowCounts();
            sourceShowCounts.creationTime = System.currentTimeMillis();
            sourceShowCounts.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        if (sourceShowCounts.todaySourcesShowCountMap == null) {
            sourceShowCounts.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        return sourceShowCounts;
    }

    @NonNull
    public static AdPositionShowCounts getAdPositionShowCountsCached() {
        String content = null;
        AdPositionShowCounts adPositionShowCounts = null;
        try {
            content = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY).decodeString(POSITION_CONFIG_KEY);
            // Unlike the other counter getters, empty or missing text skips parsing and goes
            // straight to the default object, so an absent entry produces no error report.
            if (!TextUtils.isEmpty(content)) {
                adPositionShowCounts = JSON.parseObject(content, AdPositionShowCounts.class);
            }
        } catch (Exception e) {
            ErrorReport rn = new ErrorReport();
            rn.content = content;
            rn.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter3.reportBean(rn);
        }
        if (adPositionShowCounts == null) {
            adPositionShowCounts = new AdPositionShowCounts();
            adPositionShowCounts.creationTime = System.currentTimeMillis();
            adPositionShowCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        if (adPositionShowCounts.adPositionCurrentShowCountMap == null) {
            adPositionShowCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return adPositionShowCounts;
    }

    /**
     * Background write of the per-position counters, read back by getAdPositionShowCountsCached.
     */
    public static void saveAdPositionShowCounts(AdPositionShowCounts sourceShowCounts) {
        BackgroundExecutor.executeInBackground(() -> {
            try {
                MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
                mmkv.encode(POSITION_CONFIG_KEY, JSON.toJSONString(sourceShowCounts));
            } catch (Exception ignore) {
            }
        });
    }

    /**
     * Returns the timestamp written by saveShowCountList; MMKV's decodeLong yields 0 when that key
     * was never written.
     */
    public static long getSourceShowCreationTime() {
        return MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY).decodeLong(CREATION_TIME_KEY);
    }

    /**
     * Empty input returns early, so a blank value cannot replace stored configs. Otherwise the
     * text is decrypted with ConfigJsonHelper.decrypt and stored under AD_SOURCE_ID_CONFIG_KEY,
     * which getAdSourceIdConfigs parses as a JSON array. If decryption throws, nothing is written.
     */
    public static void saveAdSourceConfigs(String encodedConfigContent) {

        if (TextUtils.isEmpty(encodedConfigContent)) {
            return;
        }
        try {
            MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
            String decodeContent = ConfigJsonHelper.decrypt(encodedConfigContent);
            mmkv.encode(AD_SOURCE_ID_CONFIG_KEY, decodeContent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds a map keyed by upper-cased platform; entries with a null platform are skipped and
     * later entries win, so "abc" followed by "ABC" leaves only the second under "ABC". Any
     * failure returns whatever was collected so far, never null.
     */
    public static Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        Map<String, AdSourceIDConfig> adSourceIDConfigMap = new HashMap<>();
        try {
            MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
            String adSourceIdConfigsWrote = mmkv.decodeString(AD_SOURCE_ID_CONFIG_KEY);
            List<AdSourceIDConfig> configList = JSON.parseArray(adSourceIdConfigsWrote, AdSourceIDConfig.class);
            if (configList != null) {
                for (AdSourceIDConfig config : configList) {
                    String platform = config.platform;
                    if (platform != null) {
                        adSourceIDConfigMap.put(platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return adSourceIDConfigMap;
    }



    /**
     * Stored in its own MMKV instance whose id equals the entry key; failures are swallowed.
     */
    public static void saveAdSourceConfigMap(Map<String, String> adSourceConfigContentMap) {
        try {
            MMKV mmkv = MmkvStore.getMmkv(AD_SOURCE_CONFIG_KEY);
            mmkv.encode(AD_SOURCE_CONFIG_KEY, JSON.toJSONString(adSourceConfigContentMap));
        } catch (Exception ignore) {
        }
    }

    /**
     * May return null, both when nothing was stored and when parsing fails, in which case the raw
     * text is reported.
     */
    public static Map<String, String> getAdSourceConfigMap() {
        String content = null;
        Map<String, String> adSourceConfigContentMap = null;
        try {
            MMKV mmkv = MmkvStore.getMmkv(AD_SOURCE_CONFIG_KEY);
            content = mmkv.decodeString(AD_SOURCE_CONFIG_KEY, null);
            adSourceConfigContentMap = JSON.parseObject(content, new TypeReference<HashMap<String, String>>() {
            });

        } catch (Exception e) {
            ErrorReport rn = new ErrorReport();
            rn.content = content;
            rn.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter3.reportBean(rn);
        }
        return adSourceConfigContentMap;
    }


    /**
     * Held only in memory, so the handled set starts empty again each time the process starts.
     */
    private static final Set<String> handledPositions = new HashSet<>();

    public static boolean isPositionHandled(String positionId) {
        return handledPositions.contains(positionId);
    }

    public static void addHandledPosition(String s) {
        handledPositions.add(s);
    }


    /**
     * In-memory fallback for position configs, filled only through cachePositionConfig.
     */
    private static final Map<String, PositionConfigBean> positionConfigCache = new HashMap<>();

    /**
     * The persisted config wins: the MMKV copy is parsed first and this map is consulted only when
     * that yields null, so an in-memory entry is hidden once a config for the same id has been
     * saved.
     */
    public static PositionConfigBean getPositionConfig(String positionId) {
        PositionConfigBean positionConfigBean = getPositionConfigFromCache(positionId);
        if (positionConfigBean != null) {
            return positionConfigBean;
        }
        return positionConfigCache.get(positionId);
    }

    public static void cachePositionConfig(String s, PositionConfigBean positionConfigBean) {
        positionConfigCache.put(s, positionConfigBean);
    }

    /**
     * Reads only the persisted config, not the in-memory map; returns its stgId when limitStg is
     * null or empty, and null when no config is persisted or limitStg is set.
     */
    public static String getStgIdIfUnlimited(String positionId) {
        PositionConfigBean positionConfig = AdCacheStore.getPositionConfigFromCache(positionId);
        if (positionConfig != null && TextUtils.isEmpty(positionConfig.getLimitStg())) {
            return positionConfig.getStgId();
        }
        return null;
    }


    /**
     * Synchronous write, one MMKV entry per position id in the SOURCE_COUNTS_STORE instance; the
     * JSON is also logged through LogHelper.debug, and failures are dropped without a report.
     */
    public static void savePositionConfig(String positionId, PositionConfigBean positionConfig) {
        try {
            MMKV mmkv = MmkvStore.getMmkv(SOURCE_COUNTS_STORE);
            String content = JSON.toJSONString(positionConfig);
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + content);
            mmkv.encode(positionId, content);
        } catch (Exception e) {
        }
    }

    /**
     * The write is passed to ThreadUtils2.cancelTask; the callback is posted to the main thread in
     * finally, so it runs even when serialization or the write throws.
     */
    public static void savePositionConfigAsync(String positionId, PositionConfigBean positionConfig, Runnable runnable) {
        ThreadUtils2.cancelTask(() -> {
            try {
                MMKV mmkv = MmkvStore.getMmkv(SOURCE_COUNTS_STORE);
                String content = JSON.toJSONString(positionConfig);
                mmkv.encode(positionId, content);
            } catch (Exception e) {
            } finally {
                ThreadUtils2.postToMainThread(runnable);
            }
        });

    }


    public static PositionConfigBean getPositionConfigFromCache(String positionId) {
        String content = null;
        PositionConfigBean positionConfig = null;
        try {
            MMKV mmkv = MmkvStore.getMmkv(SOURCE_COUNTS_STORE);
            content = mmkv.decodeString(positionId, null);
            // A missing entry returns null at once, with no error report and no cache flag.
            if (content == null) {
                return null;
            }
            positionConfig = JSON.parseObject(content, PositionConfigBean.class);
        } catch (Exception e) {
            // The report carries the position id as well as the raw text, since entries in this
            // instance are keyed per position.
            ErrorReport rn = new ErrorReport();
            rn.key = positionId;
            rn.content = content;
            rn.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter3.reportBean(rn);
        }
        if (positionConfig != null) {
            // Only a successfully parsed bean gets the flag; after a parse failure null is
            // returned.
            positionConfig.setConfigFromCache(true);
        }
        return positionConfig;
    }


    /**
     * Synchronous write to the shared counter instance; failures are swallowed.
     */
    public static void saveHighEcpmPositionConfig(HighEcpmPositionConfigBean highEcpmPositionsConfig) {
        try {
            MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
            String content = JSON.toJSONString(highEcpmPositionsConfig);
            mmkv.encode(HIGH_ECPM_CONFIG_KEY, content);
        } catch (Exception e) {
        }
    }

    /**
     * May return null when nothing is stored or parsing fails; failures are reported with the raw
     * text.
     */
    public static HighEcpmPositionConfigBean getHighEcpmPositionConfig() {
        String content = null;
        HighEcpmPositionConfigBean highEcpmPositionConfigBean = null;
        try {
            MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
            content = mmkv.decodeString(HIGH_ECPM_CONFIG_KEY, null);
            highEcpmPositionConfigBean = JSON.parseObject(content, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            ErrorReport rn = new ErrorReport();
            rn.content = content;
            rn.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter3.reportBean(rn);
        }
        return highEcpmPositionConfigBean;
    }

    /**
     * These loader-cache methods forward straight to CacheStore and keep no state in this class.
     */
    public static void setAdLoaderCache(Catalog adCacheSource) {
        CacheStore.setRecord(adCacheSource);
    }

    /**
     * A null object, or one with a null or empty sourceList, is ignored so a previously saved list
     * is not replaced; otherwise the JSON and the current time are written together, the time
     * being what getSourceShowCreationTime returns.
     */
    public static void saveShowCountList(AdConfig2 adConfig2) {
        if (adConfig2 == null || adConfig2.sourceList == null || adConfig2.sourceList.isEmpty()) {
            return;
        }
        try {
            MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
            mmkv.encode(TYPE_SHOW_COUNTS_KEY, JSON.toJSONString(adConfig2));
            mmkv.encode(CREATION_TIME_KEY, System.currentTimeMillis());
        } catch (Exception ignore) {
        }
    }

    /**
     * May return null; unlike the counter getters there is no default object.
     */
    public static AdConfig2 getShowCountList() {
        String content = null;
        AdConfig2 adConfig2 = null;
        try {
            MMKV mmkv = MmkvStore.getMmkv(SOURCE_SHOW_COUNTS_KEY);
            content = mmkv.decodeString(TYPE_SHOW_COUNTS_KEY, null);
            adConfig2 = JSON.parseObject(content, AdConfig2.class);
        } catch (Exception e) {
            ErrorReport rn = new ErrorReport();
            rn.content = content;
            rn.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter3.reportBean(rn);
        }
        return adConfig2;
    }


    public static boolean isAdCacheReady() {
        return CacheStore.hasRecords();
    }

    public static void addAdLoaderListener(Catalog.Section section) {
        CacheStore.updateItem(section);
    }

    public static void removeAdLoaderListener(Catalog.Section section) {
        CacheStore.saveItem(section);
    }

    public static Catalog getAdLoaderCache() {
        return CacheStore.getCachedRecord();
    }
}
