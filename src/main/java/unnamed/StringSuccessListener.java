/*
 * Generic callback that receives one result of type T.
 */
package unnamed;

public interface StringSuccessListener<T> {
    void onSuccess(T info);
}
