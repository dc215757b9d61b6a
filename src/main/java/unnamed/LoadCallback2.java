package unnamed;

import com.airbnb.lottie.LottieListener;

/**
 * Lottie's result listener (LottieListener of the served com.airbnb.android:lottie) under the name and method that
 * MediaLoader uses.
 */
public interface LoadCallback2<T> extends LottieListener<T> {
    void onLoaded(T result);

    @Override
    default void onResult(T result) {
        onLoaded(result);
    }
}
