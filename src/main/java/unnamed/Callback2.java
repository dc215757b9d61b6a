package unnamed;

/** The success callback of the SDK's purchase and account calls; their errors go to a ResultCallback6. */
public interface Callback2<T> {
    void onSuccess(T result);
}
