package unnamed;

/** 只需部分事件时继承的广告监听 */
public abstract class AdLoadListener3 implements AdCallback4 {
}
