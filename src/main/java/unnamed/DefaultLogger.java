package unnamed;

/** 默认的下载保存位置: 缓存目录 */
public class DefaultLogger extends DiskCacheFileProvider {
}
