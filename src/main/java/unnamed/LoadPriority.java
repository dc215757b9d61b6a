/*
 * Wraps an int priority through TaggedValue. The constants 1 to 3 name the levels, and
 * AbstractPositionAdLoader only takes its strategy-wait path when its priority equals LEVEL_ONE.
 */
package unnamed;

/**
 * [广告 - 加载级联] 请求优先级值对象
 */
public class LoadPriority extends TaggedValue {

    /**
     * 一级优先级
     */
    public static final int LEVEL_ONE = 1;
    /**
     * 二级优先级
     */
    public static final int LEVEL_TWO = 2;
    /**
     * 三级优先级
     */
    public static final int LEVEL_THREE = 3;

    public LoadPriority(int taggedValue) {
        super(taggedValue);
    }

}
