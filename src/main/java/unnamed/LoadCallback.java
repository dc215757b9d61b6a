package unnamed;

/**
 * 自定义回调
 */
public interface LoadCallback<T> {

    /**
     * 加载成功
     *
     * @param item 数据
     */
    void onSuccess(T item);

    /**
     * 加载失败
     *
     * @param error 错误
     */
    void onError(String error);

    default void onFailure(String error) {
        onError(error);
    }
}
