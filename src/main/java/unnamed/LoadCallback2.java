package unnamed;

import com.airbnb.lottie.LottieListener;

public interface LoadCallback2<T> extends LottieListener<T> {
    void onLoaded(T result);

    @Override
    default void onResult(T result) {
        onLoaded(result);
    }
}
