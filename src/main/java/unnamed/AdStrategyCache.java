/*
 * Fills catalog sections with strategy summaries. It looks first in the in-memory catalog from
 * AdCacheStore, then asks the AdStrategyManager listener to fetch each section still lacking data.
 * resolveItems and parseJsonItems follow the same path: match each section by label, hand the list
 * to the callback at once, then preload the misses. A successful fetch reaches
 * handleDownloadedStrategy, which parses a protobuf file from a folder under the external files
 * directory, converts it to a section and adds it to AdCacheStore. setListener must be called
 * before any preload that fetches, since the listener is used without a null check.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * 广告策略缓存：管理本地策略文件，并为各节补全策略数据
 */
public class AdStrategyCache {

    /**
     * 用于定位外部文件目录的Context
     */
    private final Context context;

    /**
     * 缓存文件夹
     */
    private static final String cacheDirName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Passed to getExternalFilesDir; with null, Android returns the app's top-level external files
     * directory rather than a typed subfolder.
     */
    private static final String fileType = null;

    /**
     * Set on the first getInstance call and reused afterwards; the private constructor leaves
     * getInstance as the only way to obtain one.
     */
    private static AdStrategyCache instance;

    /**
     * 监听器
     */
    private AdStrategyManager listener;

    private AdStrategyCache(Context context) {
        this.context = context;
    }

    /**
     * Builds the instance from SdkCore.getApplication() on first use, so the application must
     * already be available then.
     */
    public static AdStrategyCache getInstance() {
        if (instance == null) {
            instance = new AdStrategyCache(SdkCore.getApplication());
        }
        return instance;
    }

    /**
     * 从缓存目录中按key寻找指定节的数据
     */
    private ArrayList<Catalog.Summary> findItemsByKey(Catalog adLoaderCatalog, String key) {

        // A missing catalog gives null, the same result as a label that matches nothing, so
        // callers treat both as a cache miss.
        if (adLoaderCatalog == null) {
            return null;
        }

        // 遍历PinnedSection节
        if (adLoaderCatalog.getPinnedSections() != null && adLoaderCatalog.getPinnedSections().size() > 0) {
            // Pinned sections are searched first, so if a label appears in both lists the pinned
            // section's summaries are returned.
            for (Catalog.Section catalogSection : adLoaderCatalog.getPinnedSections()) {
                if (key.equals(catalogSection.getLabel())) {
                    return catalogSection.getSummaries();
                }
            }
        }

        // 遍历Section节
        if (adLoaderCatalog.getSections() != null && adLoaderCatalog.getSections().size() > 0) {
            for (Catalog.Section section : adLoaderCatalog.getSections()) {
                if (key.equals(section.getLabel())) {
                    return section.getSummaries();
                }
            }
        }

        // Null means no section had the label; a matching section with an empty list returns that
        // empty list instead, and callers log the two cases separately.
        return null;
    }

    /**
     * 为缺少数据的节加载策略，并在后台等待全部加载结束（最多30秒）后记录结果
     */
    private void preloadItems(List<Catalog.Section> sectionList, List<Catalog.Section> emptyItems) {
        if (emptyItems.size() == 0) {
            return;
        }

        // 每个待加载的节计数一次
        CountDownLatch downloadTextLatch = new CountDownLatch(emptyItems.size());

        // Taken before dispatching any fetch, so the logged elapsed time covers both sending the
        // requests and waiting for them.
        long beginTimestamp = System.currentTimeMillis();
        for (Catalog.Section item : emptyItems) {
            String title = item.getTitle();
            final String label = item.getLabel();
            sectionList.add(item);

            // Sections that already hold summaries count down at once without a fetch. Example:
            // three empty items, one already filled, gives a latch of 3 with one count here and
            // two left for callbacks.
            if (item.getSummaries() != null && item.getSummaries().size() > 0) {
                downloadTextLatch.countDown();
                continue;
            }

            // 加载广告策略
            listener.getString(label, title, new LoadCallback<String>() {
                @Override
                public void onError(String message) {
                    // A failed fetch still counts down, so an error never holds the waiter until
                    // the timeout.
                    downloadTextLatch.countDown();
                }

                @Override
                public void onSuccess(String filePath) {
                    // The count drops before the strategy is parsed and cached, so the waiter can
                    // finish before handleDownloadedStrategy has added the section to
                    // AdCacheStore.
                    downloadTextLatch.countDown();
                    handleDownloadedStrategy(label, title);
                }
            });
        }

        // 在后台等待加载结果并记录耗时
        ThreadUtils2.cancelTask(() -> {
            try {
                // await returns false if 30 seconds pass with the count above zero; getCount in
                // the log then shows how many fetches had not reported.
                boolean noTimeouted = downloadTextLatch.await(30, TimeUnit.SECONDS);
                String ret = noTimeouted == true ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{});
                long eslapsed = System.currentTimeMillis() - beginTimestamp;
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                        + ret + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + downloadTextLatch.getCount() + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + eslapsed + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (InterruptedException e) {
            }
        });
    }

    /**
     * 删除给定的文件
     */
    public boolean deleteFile(File srcFile) {
        // A null or missing file returns false without attempting the delete.
        if (srcFile == null || !srcFile.exists()) {
            return false;
        }
        try {
            // File.delete reports failure by returning false; the catch only covers thrown errors
            // such as a SecurityException, which are logged and also yield false.
            return srcFile.delete();
        } catch (Exception ex) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + srcFile.getAbsoluteFile());
        }
        return false;
    }

    /**
     * Forwards the section to AdCacheStore.removeAdLoaderListener and keeps nothing in this class.
     */
    public void storeItem(Catalog.Section item) {
        AdCacheStore.removeAdLoaderListener(item);
    }

    /**
     * 读取已下载的策略文件并加入内存缓存，读取失败时交由监听器处理
     */
    public void handleDownloadedStrategy(String label, String title) {
        // The label doubles as the file name inside the cache folder (see readStrategy and
        // getCacheFile).
        AdAutoStrategyProto.AdAutoStrategy strategyTables = null;
        // Read and parse errors are swallowed here, leaving null so that they take the same
        // fallback as a missing file.
        try {
            strategyTables = this.readStrategy(label);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (strategyTables == null || strategyTables.getAdAutoStrategyTablesList() == null || strategyTables.getAdAutoStrategyTablesList().size() <= 0) {
            LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + label);
            // When there is no strategy or it has no tables, the label and title go back to the
            // listener's storeString instead of being cached.
            listener.storeString(label, title);
            return;
        }
        Catalog.Section convertedSection = AdAutoStrategyConverter.convertStrategy(strategyTables);
        // 添加缓存（内存）
        convertedSection.setTitle(title);
        AdCacheStore.addAdLoaderListener(convertedSection);
    }

    public void setListener(AdStrategyManager listener) {
        this.listener = listener;
    }

    /**
     * 缓存文件夹+目标文件 -> file
     * android:getExternalFilesDir(String type)
     */
    public File getCacheFile(String fileName) {
        File parentFile = context.getExternalFilesDir(fileType);
        File cacheDirFile = new File(parentFile, cacheDirName);
        // The folder is created on demand so that writers of the returned file find its parent
        // directory.
        if (cacheDirFile.exists() == false) {
            cacheDirFile.mkdirs();
        }
        // The path is returned whether or not the file exists; readStrategy and getValidCacheFile
        // do the existence and readability checks.
        return new File(cacheDirFile, fileName);
    }

    /**
     * 为itemList中的每一节从缓存中填充数据，
     * 缓存中没有数据的节再单独加载。
     */
    @WorkerThread
    public void resolveItems(ArrayList<Catalog.Section> itemList, ResultCallback<List<Catalog.Section>> resultCallback) {
        // Empty or null input produces an empty list for the callback, whereas parseJsonItems
        // reports null in the same case.
        if (itemList == null || itemList.size() == 0) {
            if (resultCallback != null) {
                resultCallback.onResult(new ArrayList());
            }
            return;
        }
        List<Catalog.Section> emptyItems = new ArrayList<>();

        List<Catalog.Section> sectionList = new ArrayList<Catalog.Section>();
        // The cache is fetched once before the loop, so every label is matched against the same
        // catalog.
        Catalog adCatalog = AdCacheStore.getAdLoaderCache();
        for (int i=0 ;i<itemList.size(); i++) {
            Catalog.Section item = itemList.get(i);
            ArrayList<Catalog.Summary> itemCacheList = this.findItemsByKey(adCatalog, item.getLabel());
            // 缓存中有数据，直接填充
            if (itemCacheList != null &&  itemCacheList.size() > 0) {
                // A cache hit replaces the item's summaries with the cached list.
                item.setSummaries(itemCacheList);
                sectionList.add(item);
            }
            else {
                // 缓存中没有数据的节，稍后单独加载
                if (itemCacheList == null) {
                    LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getLabel()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else {
                    LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getLabel()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // Misses go into both lists, so the result keeps the input order, with misses
                // still lacking summaries until preloadItems fetches them.
                emptyItems.add(item);
                sectionList.add(item);
            }
        }
        // 回调返回结果
        resultCallback.onResult(sectionList);
        // Preloading starts only after the callback. Example: labels A, B, C with only A cached
        // deliver [A filled, B, C], and fetches for B and C start afterwards.
        if (emptyItems.size() > 0) {
            this.preloadItems(sectionList, emptyItems);
        }
    }

    /**
     * 从文件到Bean类结构体解析，使用PB框架
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategyFile(File cacheFile) throws Exception {
        // try-with-resources closes the stream even when parseFrom throws; parse and IO errors
        // propagate to the caller.
        try (FileInputStream inputStream = new FileInputStream(cacheFile)) {
            // The whole stream is read as a single AdAutoStrategy message.
            return AdAutoStrategyProto.AdAutoStrategy.parseFrom(inputStream);
        }
    }

    /**
     * 读取策略文件
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String fileName) throws Exception {
        File cacheFile = getCacheFile(fileName);
        // A missing or unreadable file yields null rather than an exception, so only IO or parse
        // failures throw.
        if (cacheFile.exists() && cacheFile.canRead()) {
            return parseStrategyFile(cacheFile);
        }
        return null;
    }

    @WorkerThread
    public void parseJsonItems(JSONArray availableItems, ResultCallback<List<Catalog.Section>> resultCallback) {
        if (availableItems == null || availableItems.length() == 0) {
            if (resultCallback != null) {
                resultCallback.onResult(null);
            }
            return;
        }
        List<Catalog.Section> emptyItems = new ArrayList<>();
        List<Catalog.Section> sectionList = new ArrayList<>();
        Catalog adCatalog = AdCacheStore.getAdLoaderCache();
        // Each array element is turned back into JSON text and parsed by fastjson into a new
        // Catalog.Section, then matched by label exactly as in resolveItems.
        for (int i=0; i < availableItems.length(); i++) {
            // JSON转化为结构体
            Catalog.Section section = JSON.parseObject(availableItems.optJSONObject(i).toString(), Catalog.Section.class);
            ArrayList<Catalog.Summary> itemCacheList = this.findItemsByKey(adCatalog, section.getLabel());
            if (itemCacheList != null &&  itemCacheList.size() > 0) {
                // 数据填充
                section.setSummaries(itemCacheList);
                sectionList.add(section);
            }
            else {
                if (itemCacheList == null) {
                    LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + section.getLabel()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else {
                    LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + section.getLabel()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                emptyItems.add(section);
                sectionList.add(section);
            }
        }
        // Results reach the callback before any fetch for the misses begins.
        resultCallback.onResult(sectionList);
        if (emptyItems.size() > 0) {
            this.preloadItems(sectionList, emptyItems);
        }
    }

    /**
     * 返回可读的缓存文件，不存在或不可读时返回null
     */
    public File getValidCacheFile(String fileName) {
        // Applies the same existence and readability check as readStrategy, but returns the file
        // itself instead of parsing it.
        File cacheFile = this.getCacheFile(fileName);
        if (cacheFile.exists() && cacheFile.canRead()) {
            return cacheFile;
        }
        return null;
    }

}
