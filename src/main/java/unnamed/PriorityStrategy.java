/*
 * Two lookups keyed by the same name, one building an AdLoaderSet and one returning an int.
 */
package unnamed;

/** 按广告类型创建加载通道, 同时加载的数目取自全局配置 */
public interface PriorityStrategy {

    AdLoaderSet createLoader(String name);

    int resolvePriority(String name);
}
