/*
 * Fluent holder of log format options. Each setter returns the same instance and so does build, so
 * nothing is copied and a setter called after build still changes what was built.
 */
package unnamed;

/** 日志适配器的输出格式: 线程信息, 栈方法数 (及偏移) 和 tag */
public class ConfigBuilder {
    /**
     * Defaults: thread info shown, two stack methods, offset 0, tag null. The fields are
     * package-private, so code in this package reads them directly.
     */
    boolean showThreadInfo = true;
    int methodCount = 2;
    int methodOffset;
    String tag;

    public static ConfigBuilder newBuilder() {
        return new ConfigBuilder();
    }

    public ConfigBuilder showThreadInfo(boolean showThreadInfo) {
        this.showThreadInfo = showThreadInfo;
        return this;
    }

    public ConfigBuilder methodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }

    public ConfigBuilder methodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    public ConfigBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public ConfigBuilder build() {
        return this;
    }
}
