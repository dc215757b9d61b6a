package unnamed;

import com.airbnb.lottie.LottieOnCompositionLoadedListener;

public interface CompositionListener extends LottieOnCompositionLoadedListener {
}
