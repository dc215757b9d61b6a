package unnamed;

/** SDK 购买和账号调用的成功回调, 错误交给 ResultCallback6 */
public interface Callback2<T> {
    void onSuccess(T result);
}
