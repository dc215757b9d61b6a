/*
 * Holds two remote settings, a JSON list of splash timeouts per user group and a channel mapping,
 * and persists each one to the default MMKV store when it is set. getTimeout parses the config
 * lazily, matches entries against AdCodeUtils.getDeviceDigit, and caches a single result.
 * getChannelUrl scans the in-memory mapping for a key that AdCodeUtils.containsOwnCode accepts.
 * The outer INSTANCE and the holder's INSTANCE are the same object.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.bean.FirstSplashTimeoutBean;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.List;

public class SplashTimeoutConfig {
    public static final String CACHE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final SplashTimeoutConfig INSTANCE = SingletonHolder.getInstance();
    private String cachedConfig;
    /**
     * -1 means not yet computed, and -2 means no timeout was found, which is the value hasTimeout
     * checks. setCachedConfig does not reset this field, so a config set after the first
     * getTimeout call leaves the result unchanged.
     */
    private int cachedTimeout = -1;
    private String channelMapping;
    private final int defaultTimeout = -2;
    private final MMKV kvStore = MMKV.defaultMMKV();

    public static class SingletonHolder {
        private static final SplashTimeoutConfig INSTANCE = new SplashTimeoutConfig();

        private SingletonHolder() {
        }

        public static SplashTimeoutConfig getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Compares the device digit as text against each entry produced by the split. Empty input or
     * any exception gives false. For example, digit 3 matches an entry of 3 but not 03.
     */
    private boolean containsCurrentUserGroup(String optChanelIds) {
        if (TextUtils.isEmpty(optChanelIds)) {
            return false;
        }
        String currentUserGroups = String.valueOf(AdCodeUtils.getDeviceDigit());
        try {
            for (String userGroup : optChanelIds.split(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (currentUserGroups.equals(userGroup)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static SplashTimeoutConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the timeout of the first configured entry matching the current user group,
     * or -2 when none is configured. The result is cached after the first lookup.
     */
    public int getTimeout() {
        if (this.cachedTimeout == -1) {
            if (TextUtils.isEmpty(this.cachedConfig)) {
                // When nothing has been set in memory, the stored copy is read instead.
                this.cachedConfig = this.kvStore.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!TextUtils.isEmpty(this.cachedConfig)) {
                List splashTimeoutBeans = null;
                try {
                    // A parse failure is swallowed and leaves the list null, which is handled the
                    // same as finding no match.
                    splashTimeoutBeans = JSON.parseArray(this.cachedConfig, FirstSplashTimeoutBean.class);
                } catch (Exception e) {
                }
                if (splashTimeoutBeans != null) {
                    int deviceDigit = AdCodeUtils.getDeviceDigit();
                    Iterator it = splashTimeoutBeans.iterator();
                    while (it.hasNext()) {
                        FirstSplashTimeoutBean bean = (FirstSplashTimeoutBean) it.next();
                        // The first entry whose userGroup equals the device digit wins, and
                        // entries with a null group are skipped. A matching entry with a null
                        // timeout gets 5.
                        if (bean.userGroup != null && bean.userGroup.intValue() == deviceDigit) {
                            if (bean.timeout == null) {
                                this.cachedTimeout = 5;
                            } else {
                                this.cachedTimeout = bean.timeout.intValue();
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (this.cachedTimeout == -1) {
            // Storing -2 makes later calls skip the lookup even when nothing matched.
            this.cachedTimeout = -2;
        }
        return this.cachedTimeout;
    }

    public void setCachedConfig(String cachedConfig) {
        if (!TextUtils.isEmpty(cachedConfig)) {
            this.cachedConfig = cachedConfig;
            this.kvStore.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedConfig);
        }
    }

    public void setChannelMapping(String channelMapping) {
        if (!TextUtils.isEmpty(channelMapping)) {
            this.channelMapping = channelMapping;
            this.kvStore.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), channelMapping);
        }
    }

    public String getChannelUrl() {
        // This reads only the field, so it returns null until setChannelMapping has run on this
        // instance, even if a mapping was persisted earlier.
        if (this.channelMapping != null) {
            for (String entry : this.channelMapping.split(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // Each entry is split into a key and a value. Entries without a value are skipped,
                // and any parts after the second are ignored. The first key that containsOwnCode
                // accepts decides the result.
                String[] parts = entry.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (parts.length > 1) {
                    String key = parts[0];
                    String value = parts[1];
                    if (AdCodeUtils.containsOwnCode(key)) {
                        return value;
                    }
                }
            }
        }
        return null;
    }

    public boolean hasTimeout() {
        // Returns true for any found timeout, including the default of 5.
        return getTimeout() != -2;
    }

    private SplashTimeoutConfig() {
    }
}
