package unnamed;

import android.widget.ImageView;

import java.util.List;

/**
 * 将结果的第一张图片显示到 ImageView
 */
public class ImageResultHandler extends AspectRatioBase {

    private ImageView imageView;

    public ImageResultHandler(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResult(NativeAdRender<?> result) {
        if (imageView == null) {
            return;
        }
        List<String> imageUrls = result.getClickUrls();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            String imageUrl = imageUrls.get(0);
            ImageLoader.getInstance().display(imageUrl, imageView, ImageOptions.defaultOptions());
        }
    }
}
