package unnamed;

/**
 * Where downloads are saved by default ({@link UpdateManager#getLogger()}): the cache directory's
 * {@link DiskCacheFileProvider}.
 */
public class DefaultLogger extends DiskCacheFileProvider {
}
