/*
 * Keeps the ad load timeout and a call count, backed by one MMKV store fetched from MmkvProvider
 * when the instance is built. updateConfig parses a JSON array of AdController2.AdConfig entries
 * into the in-memory timeout, then writes the raw JSON to storage on a TaskRunner thread.
 * getTimeout parses that stored JSON when no matching entry has been seen in this process, and
 * returns 12 seconds when still nothing matches. The count is read from storage once, then kept in
 * memory and written through on every save. The single instance is reached through the nested
 * Holder class.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class AdConfigManager2 {

    /**
     * 默认超时时间12s
     */
    private static final int defaultTimeout = 12 * 1000;
    /**
     * 广告配置存储key
     */
    private static final String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 广告配置缓存key
     */
    private static final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 次数存储key
     */
    private static final String countKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public final String tag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * -1 means no matching config has been parsed yet; getTimeout uses it both to decide whether
     * to reload from storage and to pick the default.
     */
    private int cachedTimeout = -1;
    /**
     * null means storage has not been read yet; after the first getCount it holds the stored
     * value, or -1 when none was stored.
     */
    private Integer cachedCount = null;

    private final MMKV storage = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));

    private AdConfigManager2() {
    }

    /**
     * 解析广告配置
     *
     * @param configs 广告配置
     */
    private void parseConfigs(List<AdController2.AdConfig> configs) {
        // Every config is scanned and the break only leaves the user-group loop, so when several
        // configs match, the last one wins; with no match the previous value stays. timeout is in
        // seconds, e.g. 5 becomes 5000 ms.
        for (AdController2.AdConfig config : configs) {
            for (String userGroup : config.splitUserGroups()) {
                if (AdCodeUtils.containsOwnCode(userGroup)) {
                    this.cachedTimeout = config.timeout * 1000;
                    break;
                }
            }
        }
    }

    public static AdConfigManager2 getInstance() {
        return Holder.getInstance();
    }

    /**
     * 存储广告配置到本地
     *
     * @param config 广告配置
     */
    private void saveToStorage(String config) {
        try {
            storage.encode(cacheKey, config);
        } catch (Exception e) {
        }
    }

    /**
     * 更新广告配置
     *
     * @param config 广告配置
     */
    public void updateConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }

        // A parse failure is swallowed and leaves the timeout as it was, yet the raw string is
        // still persisted below.
        try {
            List<AdController2.AdConfig> configs = JSON.parseArray(config, AdController2.AdConfig.class);
            if (configs != null) {
                parseConfigs(configs);
            }
        } catch (Exception e) {
        }

        TaskRunner.getInstance().execute(() -> {
            // 存储配置到本地
            saveToStorage(config);
        });
    }

    /**
     * 保存调用次数
     *
     * @param count 调用次数
     */
    public void saveCount(int count) {
        this.cachedCount = count;
        storage.encode(countKey, count);
    }

    /**
     * 获取调用次数
     *
     * @return 调用次数
     */
    public int getCount() {
        if (cachedCount == null) {
            cachedCount = storage.decodeInt(countKey, -1);
        }
        return cachedCount;
    }

    /**
     * 获取广告超时时间
     *
     * @return 毫秒
     */
    public int getTimeout() {
        // The reload runs only while no match is known, so after updateConfig sets a value the
        // stored copy is not read again; an empty or unparsable stored string leaves -1 in place.
        if (cachedTimeout == -1) { // 还没检查过
            String data = storage.decodeString(cacheKey, "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    List<AdController2.AdConfig> configs = JSON.parseArray(data, AdController2.AdConfig.class);
                    if (configs != null) {
                        parseConfigs(configs);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        if (cachedTimeout == -1) {
            // 没有配置
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            return defaultTimeout;
        }
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedTimeout
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        return cachedTimeout;
    }

    /**
     * 持有者
     */
    public static final class Holder {

        /**
         * 实例化
         */
        private static final AdConfigManager2 INSTANCE = new AdConfigManager2();

        private Holder() {
        }

        public static AdConfigManager2 getInstance() {
            return INSTANCE;
        }
    }
}
