package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 广告图片的加载选项: Universal Image Loader 的 {@link DisplayImageOptions}, 图片缓存在内存和磁盘.
 */
public class ImageOptions {

    private static final ImageOptions DEFAULT = new ImageOptions(new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build());

    public final DisplayImageOptions options;

    public ImageOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public static ImageOptions defaultOptions() {
        return DEFAULT;
    }
}
