package unnamed;

/**
 * A callback with one result.
 */
public abstract class BooleanCallback<T> {

    public abstract void onResult(T t);
}
