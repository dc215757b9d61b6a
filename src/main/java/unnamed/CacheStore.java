/*
 * Caches a Catalog in memory and in an MMKV store, keeping each section as a JSON string under its
 * own label, plus one joined string of all labels and a save time. setRecord keeps the catalog
 * behind a SoftReference and hands persistRecord to ThreadUtils2, which writes only the label list
 * and prunes stale entries. Section bodies are written by saveItem and updateItem through
 * persistItem. getCachedRecord serves the in-memory copy and falls back to loadRecord, which
 * rebuilds a catalog from the label list.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CacheStore {
    public static final String storeName = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    private static final String clearKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );


    public static final String idKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String timeKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    private static final String listKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * Concurrent map holding the catalog under idKey; the SoftReference lets it be collected under
     * memory pressure, after which getCachedRecord reloads it from MMKV.
     */
    private static final Map<String, SoftReference<Object>> cache = new ConcurrentHashMap<>();

    // Removes every key of the old list that is no longer part of the new list
    private static void removeStaleKeys(MMKV storage, String oldCsv, String newCsv) throws Exception {
        // An empty or null old list means nothing can be stale. Example: old labels a, b, c and
        // new labels b, c, d remove only a, both from MMKV and its AdStrategyCache file.
        if (TextUtils.isEmpty(oldCsv)) return;
        String[] oldKeys = oldCsv.split(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        String[] newKeys = newCsv.split(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        // Linear search of the new labels for each old label, so cost grows with the product of
        // the two list lengths.
        for (String key : oldKeys) {
            boolean exist = false;
            for (String newKey : newKeys) {
                if (key.equals(newKey)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                storage.remove(key);
                AdStrategyCache strategyCache = AdStrategyCache.getInstance();
                strategyCache.deleteFile(strategyCache.getValidCacheFile(key));
            }
        }
    }

    @WorkerThread
    private static void persistItem(MMKV storage, Catalog.Section section) {
        // Serialized with fastjson and stored under the section label, so a later save with the
        // same label overwrites it.
        String text = JSON.toJSONString(section);
        storage.encode(section.getLabel(), text);
    }

    public static Catalog getCachedRecord() {
        Object result = null;
        SoftReference<Object> ref = cache.get(idKey);
        if (ref != null) {
            result = ref.get();
        }

        if (result instanceof Catalog) {
            return (Catalog) result;
        }

        // Reached on first use or after the reference was cleared; a null result is not cached, so
        // every call retries the load until data exists.
        result = loadRecord();

        if (result != null) {
            cache.put(idKey, new SoftReference<>(result));
        }

        return (Catalog) result;
    }

    @WorkerThread
    private static void persistRecord(Catalog catalog) {
        if (catalog == null) {
            return;
        }

        MMKV storage = MmkvStore.getMmkv(storeName);
        storage.remove(clearKey);
        StringBuilder builder = new StringBuilder();
        // Regular sections come first, then pinned ones, and the joined label string follows that
        // order.
        List<Catalog.Section> flatList = new ArrayList<>();
        if (catalog.getSections() != null) {
            flatList.addAll(catalog.getSections());
        }
        if (catalog.getPinnedSections() != null) {
            flatList.addAll(catalog.getPinnedSections());
        }

        try {
            for (int i = 0; i < flatList.size(); i++) {
                builder.append(flatList.get(i).getLabel());
                if (i != flatList.size() - 1) {
                    builder.append(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                }
            }
            // 获得所有的 key
            String keys = builder.toString();
            // 取出上次保存的所有 keys
            String oldKeys = storage.decodeString(listKey);
            // 保存新的 keys
            storage.encode(listKey, keys);
            storage.encode(timeKey, System.currentTimeMillis());
            // The old list was read before listKey was overwritten, which is what lets
            // removeStaleKeys compare the two.
            removeStaleKeys(storage, oldKeys, keys);
            LogHelper.debug(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + keys);
        } catch (Exception e) {
            // Failures are logged and swallowed, so storage may hold the new label list without
            // pruning having finished.
            e.printStackTrace();
            LogHelper.warn(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + e);
        }

    }

    public static boolean hasRecords() {
        String id = null;
        try {
            MMKV storage = MmkvStore.getMmkv(storeName);
            // A missing or empty string counts as no records; on an exception the failure is
            // reported and false is returned.
            id = storage.decodeString(idKey, null);
            return !TextUtils.isEmpty(id);
        } catch (Exception e) {
            ErrorReport t = new ErrorReport();
            t.message = id;
            t.tag = StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            EventReporter3.reportBean(t);
        }
        return false;
    }

    // Rebuilds the record from the key list and the entries stored under each key
    private static Catalog loadRecord() {
        MMKV storage = MmkvStore.getMmkv(storeName);
        long time = System.currentTimeMillis();
        Catalog catalog = null;

        try {
            String allKeys = storage.decodeString(listKey);
            String[] list = null;

            if (!TextUtils.isEmpty(allKeys)) {
                list = allKeys.split(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
            }
            // No stored label list yields null rather than an empty catalog.
            if (list == null || list.length == 0) return null;

            catalog = new Catalog();
            ArrayList<Catalog.Section> pinnedSections = new ArrayList<>();
            // Every restored section goes into the pinned list, whichever list it came from when
            // saved, and the regular section list stays unset.
            catalog.setPinnedSections(pinnedSections);

            for (String k : list) {
                // Labels with no stored body are skipped. If parsing throws midway, the catalog is
                // still returned holding the sections parsed before the failure.
                String sub = storage.decodeString(k);
                if (!TextUtils.isEmpty(sub)) {
                    pinnedSections.add(JSON.parseObject(sub, Catalog.Section.class));
                }
            }
        } catch (Exception e) {
            ErrorReport t = new ErrorReport();
            t.message = e.getMessage();
            t.tag = StringDecoder.decode(
                    new byte[]{-59, -65, -125, -46, -66, -94, -35, -75, -103, -47, -68, -123, -44, -72, -95, -42, -103, -93, -43, -90, -111},
                    new byte[]{}
            );
            EventReporter3.reportBean(t);
        } finally {
            // Logs elapsed milliseconds whether loading succeeded or not.
            LogHelper.debug(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + (System.currentTimeMillis() - time));
        }
        return catalog;
    }

    public static void updateItem(final Catalog.Section section) {
        Catalog catalog = getCachedRecord();
        // A HashSet merges both lists, collapsing entries that Section's equals treats as the
        // same.
        Set<Catalog.Section> finalSections = new HashSet<>();
        if (catalog != null) {
            if (catalog.getSections() != null) {
                finalSections.addAll(catalog.getSections());
            }
            if (catalog.getPinnedSections() != null) {
                finalSections.addAll(catalog.getPinnedSections());
            }
        }

        // With no cached or stored catalog the update is dropped, unlike saveItem, which persists
        // regardless.
        if (finalSections.size() > 0) {
            for (Catalog.Section s : finalSections) {
                if (section.getLabel().equals(s.getLabel())) {
                    // Mutates the cached instance in place, so the in-memory catalog shows the new
                    // summaries before the background write runs; the incoming label and summaries
                    // must be non-null.
                    s.setSummaries(section.getSummaries());
                    ThreadUtils2.cancelTask(() -> persistItem(MmkvStore.getMmkv(storeName), s));
                    LogHelper.debug(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ) + s.getLabel() + StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ) + section.getSummaries().size());
                }
            }
        }
    }

    public static void saveItem(final Catalog.Section section) {
        // Writes without touching the in-memory catalog, so a cached catalog keeps its old
        // summaries; getSummaries must be non-null for the log line.
        ThreadUtils2.cancelTask(() -> persistItem(MmkvStore.getMmkv(storeName), section));
        LogHelper.debug(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + section.getLabel() + StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ) + section.getSummaries().size());
    }

    public static void setRecord(final Catalog catalog) {
        // Catalogs with no pinned sections are ignored even if regular sections exist.
        if (catalog == null || catalog.getPinnedSections() == null || catalog.getPinnedSections().isEmpty()) {
            return;
        }
        // The memory copy is updated at once, before the background persist finishes.
        cache.put(idKey, new SoftReference<>(catalog));
        ThreadUtils2.cancelTask(() -> persistRecord(catalog));
    }

}
