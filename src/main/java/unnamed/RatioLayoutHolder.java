/*
 * Image ad view for a RatioLayout container. When aspectRatio is positive, it is applied to the
 * layout before the base class handles the render result.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.pack.view.RatioLayout;

/**
 * 支持自定义宽高比的布局容器
 */
public class RatioLayoutHolder extends ImageAdView {

    public RatioLayoutHolder(@NonNull RatioLayout container) {
        super(container);
    }

    @Override
    public void onResult(@NonNull NativeAdRender<?> result) {
        if (aspectRatio > 0F && container instanceof RatioLayout) {
            ((RatioLayout) container).setRatio(aspectRatio);
        }
        super.onResult(result);
    }

}
