package unnamed;

/** 只关心部分事件时继承的空监听 */
public class AdLoadCallback implements AdListener {
}
