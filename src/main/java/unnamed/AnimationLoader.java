package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;

import java.util.zip.ZipInputStream;

/**
 * Lottie's composition factory (LottieCompositionFactory of the served com.airbnb.android:lottie) under the names that
 * MediaLoader calls: a composition from an address (kept in Lottie's cache), fetched at once, or read from a zip.
 */
public final class AnimationLoader {
    private AnimationLoader() {
    }

    public static LottieTask<LottieComposition> preload(Context context, String url) {
        return LottieCompositionFactory.fromUrl(context, url);
    }

    public static Result fetch(Context context, String url) {
        return new Result(LottieCompositionFactory.fromUrlSync(context, url));
    }

    public static LottieTask<LottieComposition> fromZipStream(ZipInputStream inputStream, String cacheKey) {
        return LottieCompositionFactory.fromZipStream(inputStream, cacheKey);
    }

    /** A fetched composition, or null where it failed. */
    public static final class Result {
        private final LottieResult<LottieComposition> result;

        Result(LottieResult<LottieComposition> result) {
            this.result = result;
        }

        public LottieComposition getResult() {
            return result.getValue();
        }
    }
}
