/*
 * Neither callback carries a reason or a value, so any detail must come from elsewhere.
 */
package unnamed;

/** MediaLoader 的动画或占位图是否加载成功 */
public interface AdLoadListener {
    void success();

    void error();
}
