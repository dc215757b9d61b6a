/*
 * Holds result codes and the state of one ad response, such as priority, retry count, expiry,
 * cache entry and request identity, with an enable switch that may be left unset.
 */
package unnamed;

import java.util.List;

public class AdResponseBean {

    public interface ResultCode {
        int CODE_SUCCESS = 200;
        int CODE_TIMEOUT = -2;
        int CODE_SERVER_ERROR = 500;
        int CODE_UNKNOWN = -1;
    }

    public int priority;
    public int retryCount;
    public int expireTime = 1;
    public boolean defaultEnabled = true;
    public Boolean enabled;
    public boolean hot;
    public CacheEntry adInfo;
    public boolean cached;
    public String requestId;

    public String adPosId;
    public long timestamp;
    public List<String> urls;

    /**
     * 是否可用
     */
    public boolean isEnabled() {
        // A non-null enabled value wins; when enabled was never set, defaultEnabled decides, which
        // starts as true.
        if (enabled != null) return enabled;
        return defaultEnabled;
    }
}
