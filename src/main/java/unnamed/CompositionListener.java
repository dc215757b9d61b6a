package unnamed;

import com.airbnb.lottie.LottieOnCompositionLoadedListener;

/**
 * Lottie's listener of a loaded composition (served com.airbnb.android:lottie) under the name that MediaLoader uses.
 */
public interface CompositionListener extends LottieOnCompositionLoadedListener {
}
