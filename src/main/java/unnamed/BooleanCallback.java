/*
 * Abstract callback with one method that receives a single value of type T.
 */
package unnamed;

public abstract class BooleanCallback<T> {

    public abstract void onResult(T t);
}
