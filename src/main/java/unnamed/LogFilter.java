/*
 * Decides whether a log source string should be logged by checking it against a set of enabled
 * LogConfigE values. The single instance, held by InstanceHolder, starts with every config in
 * ALL_LOG_CONFIGS enabled. excludeConfigs rebuilds the enabled set as the full set minus the
 * configs it is given, so each call replaces earlier exclusions instead of adding to them.
 */
package unnamed;

import com.yao.guang.base.log.LogConfigE;

import java.util.HashSet;
import java.util.Set;

/**
 * 日志过滤器类
 * 
 * 该类用于控制日志的输出过滤，根据启用的日志配置决定是否输出特定类型的日志
 * 支持排除指定的日志配置
 */
public class LogFilter {

    /**
     * 所有支持的日志配置集合
     */
    private static final Set<LogConfigE> ALL_LOG_CONFIGS = new HashSet<>();

    static {
        // This fixed set is what both the constructor and excludeConfigs copy from; a config not
        // added here can never be enabled.
        ALL_LOG_CONFIGS.add(LogConfigE.USER_TAG);
        ALL_LOG_CONFIGS.add(LogConfigE.AD_LOAD);
        ALL_LOG_CONFIGS.add(LogConfigE.AUTO_AD_LOAD);
        ALL_LOG_CONFIGS.add(LogConfigE.HIGH_ECPM);
        ALL_LOG_CONFIGS.add(LogConfigE.AD_SOURCE);
        ALL_LOG_CONFIGS.add(LogConfigE.AD_STATIST_LOG);
        ALL_LOG_CONFIGS.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        ALL_LOG_CONFIGS.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        ALL_LOG_CONFIGS.add(LogConfigE.NET_REQUEST);
        ALL_LOG_CONFIGS.add(LogConfigE.INNER_SENSORS_DATA);
        ALL_LOG_CONFIGS.add(LogConfigE.WIND_CONTROL);
        ALL_LOG_CONFIGS.add(LogConfigE.BEHAVIOR);
        ALL_LOG_CONFIGS.add(LogConfigE.PUSH);
        ALL_LOG_CONFIGS.add(LogConfigE.AD_LOADER_INTERCEPT);
        ALL_LOG_CONFIGS.add(LogConfigE.AD_CACHE_NOTIFY);
        ALL_LOG_CONFIGS.add(LogConfigE.AD_CACHE_POOL);
    }

    /**
     * 当前启用的日志配置集合
     */
    private final Set<LogConfigE> enabledConfigs = new HashSet<>();

    /**
     * 获取日志过滤器实例
     * 
     * 使用静态内部类实现的单例模式，确保线程安全
     * 
     * @return LogFilter实例，不会为null
     */
    public static LogFilter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 判断日志源是否可记录
     * 
     * 日志源包含任一启用配置的值时可记录
     * 
     * @param loggerSource 日志源标识
     * @return true表示可以记录日志，false表示不应记录
     */
    public boolean isLoggable(String loggerSource) {
        // A null source is never logged, whatever is enabled.
        if (loggerSource == null) {
            return false;
        }
        for (LogConfigE config : enabledConfigs) {
            // Matching is by substring: a source that embeds a config's value anywhere, even
            // inside a longer tag, counts as a match, and the first match ends the loop.
            if (loggerSource.contains(config.getValue())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 排除指定的日志配置
     * 
     * 先将启用集合重置为全部配置，再从中移除指定的日志配置
     * 
     * @param excludedConfigs 需要排除的日志配置数组，可为null
     */
    public void excludeConfigs(LogConfigE[] excludedConfigs) {
        // Clearing first undoes exclusions from any earlier call, so passing null or an empty
        // array enables every config again.
        enabledConfigs.clear();
        enabledConfigs.addAll(ALL_LOG_CONFIGS);
        if (excludedConfigs != null) {
            for (LogConfigE config : excludedConfigs) {
                enabledConfigs.remove(config);
            }
        }

    }

    /**
     * 私有构造函数
     * 
     * 初始化启用所有日志配置
     */
    private LogFilter() {
        // Every config starts enabled, so until excludeConfigs is called, any source that contains
        // one of the values is logged.
        enabledConfigs.addAll(ALL_LOG_CONFIGS);
    }

    /**
     * 单例实例持有者类
     * 
     * 使用静态内部类实现线程安全的单例模式
     */
    public static class InstanceHolder {
        /**
         * 单例实例
         * 
         * 在类加载时创建实例，通过JVM类加载机制确保线程安全
         */
        private static final LogFilter INSTANCE = new LogFilter();

        /**
         * 私有构造函数
         * 
         * 防止外部实例化
         */
        private InstanceHolder() {
        }

        /**
         * 获取单例实例
         * 
         * @return LogFilter实例
         */
        public static LogFilter getInstance() {
            return INSTANCE;
        }
    }

}
