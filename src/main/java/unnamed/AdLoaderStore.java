package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * 缓存广告实例
 */
public interface AdLoaderStore extends AdAdapter {

  /** 默认 Key */
  String DEFAULT_KEY = StringDecoder.II1i(new byte[] {}, new byte[] {});

  /**
   * 指定广告，获取缓存的广告实例数量
   *
   * @param key 缓存广告实例前指定的 key，不指定则为 {@link #DEFAULT_KEY}
   * @param all true 如果需要同时获取已消费但是仍缓存中的
   * @return 广告实例数量
   */
  int getCount(String key, boolean all);

  /**
   * 缓存指定广告
   *
   * @param key 缓存广告实例前指定的 key，不指定则为 {@link #DEFAULT_KEY}
   * @param loader 要缓存的广告实例
   */
  void put(String key, AdLoader loader);

  /**
   * 获取指定 key 的缓存
   *
   * @param key 指定 key
   * @return 广告实例
   */
  AdLoader get(String key);

  /**
   * 判断是否指定 key 存在
   *
   * @param key 缓存广告时指定的 key
   * @return true 如果存在
   */
  boolean contains(String key);

  /**
   * 获取缓存中所有的 key 的广告实例
   *
   * @param key 缓存广告实例时指定的 key
   * @param exception 从缓存中排除这个广告实例
   * @param allowConsumed 是否获取已经被消费的但是仍在缓存中的
   * @return 广告实例数组
   */
  AdLoader[] getAll(String key, @Nullable AdLoader exception, boolean allowConsumed);

  /**
   * 从缓存中移除指定实例
   *
   * @param key 缓存广告实例时指定的 key
   */
  void remove(String key);

  /**
   * 替换缓存中的广告实例
   *
   * @param key 缓存广告实例时指定的 key
   * @param loader 广告实例
   */
  void replace(String key, AdLoader loader);

  /**
   * 获取指定广告
   *
   * @param key 缓存广告实例时指定的 key，不指定则为 {@link #DEFAULT_KEY}
   * @param exception 排除该实例
   * @param exceptionInterpreter 是否对 {@code exception} 做解读
   * @param store true 如果希望被取出后被缓存于调用者中
   * @return 符合条件的广告实例
   */
  AdLoader acquire(String key, @Nullable AdLoader exception, boolean exceptionInterpreter, boolean store);

  /**
   * 获取指定 key 的广告
   *
   * @param key 广告实例缓存时指定的
   * @param exceptionInterpreter 是否对 key 做解读
   * @return 找到的广告实例
   */
  AdLoader find(String key, boolean exceptionInterpreter);

  void registerLoader(String key, AdAdapter source);

  AdLoader getLoader(String key, String adType, int status);

  Set<CachedAdLoader> getLoaders(String key, boolean cleanExpired);

  void recycleLoader(String key, AdLoader loader);

  Set<CachedAdLoader> getSortedLoaders(String key);

  Collection<? extends SortedSet<CachedAdLoader>> getAllLoaderSets();

  @Override
  default void addLoader(String key, AdLoader loader) {
    put(key, loader);
  }

  @Override
  default Set<CachedAdLoader> loadersOf(String key) {
    return getSortedLoaders(key);
  }

  @Override
  default void put(String key, AdAdapter source) {
    registerLoader(key, source);
  }

  @Override
  default AdLoader createLoader(String key, String adType, int status) {
    return getLoader(key, adType, status);
  }

  @Override
  default Collection<? extends SortedSet<CachedAdLoader>> getPools() {
    return getAllLoaderSets();
  }

  default AdLoader takeLoader(String key, boolean recycle) {
    return find(key, recycle);
  }

  default AdLoader getBestByType(String key, boolean recycle) {
    return find(key, recycle);
  }

  default void cacheLoader(String key, AdLoader loader) {
    replace(key, loader);
  }

  default AdLoader[] fetchLoaders(String key, @Nullable AdLoader exception, boolean allowConsumed) {
    return getAll(key, exception, allowConsumed);
  }

  default AdLoader fetchLoader(String key, @Nullable AdLoader exception, boolean allowConsumed, boolean recycle) {
    return acquire(key, exception, allowConsumed, recycle);
  }

  default Set<CachedAdLoader> getCachedEntries(String key, boolean cleanExpired) {
    return getLoaders(key, cleanExpired);
  }

  default int count(String key, boolean all) {
    return getCount(key, all);
  }
}
