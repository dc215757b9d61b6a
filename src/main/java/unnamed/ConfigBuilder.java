package unnamed;

/**
 * The format of a log adapter's lines: thread info, how many stack methods (from which offset), and the tag.
 */
public class ConfigBuilder {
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
