/*
 * Thin holder for Universal Image Loader display options; DEFAULT is built once and shared.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

    /**
     * The default caches decoded bitmaps in memory and downloaded files on disk.
     */
    private static final ImageOptions DEFAULT = new ImageOptions(new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build());

    public final DisplayImageOptions options;

    public ImageOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static ImageOptions defaultOptions() {
        return DEFAULT;
    }
}
