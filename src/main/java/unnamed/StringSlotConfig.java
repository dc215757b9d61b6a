/*
 * Specializes TaggedValue to String values, built with no tag, a tag, or a tag and a value.
 */
package unnamed;

/**
 * 字符串类型的带标签值
 */
public class StringSlotConfig extends TaggedValue<String> {
    public static final int DEFAULT_CODE = 0;


    public StringSlotConfig() {

    }

    public StringSlotConfig(int tag) {
        super(tag);
    }

    public StringSlotConfig(int tag, String value) {
        super(tag, value);
    }
}
