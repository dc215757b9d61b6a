package unnamed;

/** SDK 配置应答可保留多久: 是否限时, 到何时为止 */
public class CacheEntry {
    public boolean valid;
    public long timestamp;
}
