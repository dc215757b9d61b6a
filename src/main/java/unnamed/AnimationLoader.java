package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;

import java.util.zip.ZipInputStream;

/** Lottie 的 LottieCompositionFactory: 按地址加载 (进 Lottie 缓存), 立即获取, 或从 zip 读取 */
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
